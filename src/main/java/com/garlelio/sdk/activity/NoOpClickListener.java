/*
 * Click handler that does nothing; a view can use it to handle clicks without any action on the
 * login screen.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    NoOpClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // do nothing.
    }
}
