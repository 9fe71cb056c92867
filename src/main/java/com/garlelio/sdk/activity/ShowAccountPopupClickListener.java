/*
 * Click handler on the login screen that passes the click to the activity's initPopView; it keeps
 * no state beyond the activity reference.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class ShowAccountPopupClickListener implements View.OnClickListener {

    final CGLoginPortraitActivity activity;

    ShowAccountPopupClickListener(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.initPopView();
    }
}
