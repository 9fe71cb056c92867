/*
 * Click handler on the login screen that opens the forgotten-password screen and finishes the
 * login screen, so it is removed from the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    ForgetPasswordClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CGForgetFragmentActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
