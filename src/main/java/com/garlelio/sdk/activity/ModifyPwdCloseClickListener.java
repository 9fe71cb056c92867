/*
 * Close handler for the password-change screen that finishes the screen and then asks the SDK's
 * game bar manager to show the bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;

final class ModifyPwdCloseClickListener implements View.OnClickListener {

    final CGModifyPwdActivity activity;

    ModifyPwdCloseClickListener(CGModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        TorveRiaSDK.getInstance().getGameBarManager().show();
    }
}
