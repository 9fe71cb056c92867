/*
 * Close button handler for the login pause screen; it only finishes that activity and changes no
 * stored setting or ad flag.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class LoginPauseCloseListener implements View.OnClickListener {

    final CGLoginPauseActivity activity;

    LoginPauseCloseListener(CGLoginPauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
