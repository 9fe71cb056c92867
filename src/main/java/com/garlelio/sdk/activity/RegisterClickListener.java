/*
 * Click handler on the login screen that opens the registration screen and finishes the login
 * screen, so going back does not return to it.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    RegisterClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CGRegisterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
