/*
 * Confirm button of the password-changed dialog. It reaches the activity through the result
 * handler that built the dialog, returns to account management and finishes the password screen.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class ModifyPwdDialogConfirmListener implements View.OnClickListener {

    final ModifyPwdResultHandler handler;

    ModifyPwdDialogConfirmListener(ModifyPwdResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // 返回账户管理
        handler.activity.startActivity(new Intent(handler.activity, CGAccountManageActivity.class));
        handler.activity.finish();
    }

}
