/*
 * Click handler on the password-change screen that opens the account management screen, then
 * finishes the current screen so it is dropped from the back stack.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.view.View;

final class AccountManageClickListener implements View.OnClickListener {

    final CGModifyPwdActivity activity;

    AccountManageClickListener(CGModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, CGAccountManageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
