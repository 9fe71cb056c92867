/*
 * Removes one remembered account from the portrait login screen. It deletes the account from the
 * local database and from the drop-down list, then refills or clears the account fields from what
 * remains.
 */
package com.garlelio.sdk.activity;

import android.os.Environment;
import android.view.View;

import com.garlelio.sdk.util.FileUtil;

import java.io.File;

final class PortraitUserHistoryDeleteClickListener implements android.view.View.OnClickListener {

    final CGLoginPortraitActivity activity;
    private final int position;

    PortraitUserHistoryDeleteClickListener(CGLoginPortraitActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        boolean hasSDCard = FileUtil.isExistSdcard();
        File dbFile = null;
        if (hasSDCard) {
            dbFile = new File(Environment.getExternalStorageDirectory() + "/torveria/" + "sdk.db");
            dbFile.exists();
        }
        // position is fixed when the listener is made and must still point to the same entry in
        // mUserHistorys when the click happens.
        activity.dbHelper.deleteUser(activity.mUserHistorys.get(position).getUserName());
        activity.mUserHistorys.remove(position);
        // The adapter is refreshed after the removal so the drop-down no longer shows the deleted
        // account.
        activity.mDropDownAdapter.notifyDataSetChanged();
        // If the list is now empty, both fields are cleared and the drop-down button is hidden.
        // Otherwise the first remaining entry fills both fields.
        if (activity.mUserHistorys.size() == 0) {
            activity.vLoginUserNameEt.setText("");
            activity.vLoginPasswordEt.setText("");
            activity.vPopAcountIb.setVisibility(View.GONE);
        } else {
            activity.vLoginUserNameEt.setText(activity.mUserHistorys.get(0).getUserName());
            activity.vLoginPasswordEt.setText(activity.mUserHistorys.get(0).getUserPassword());
            activity.vPopAcountIb.setVisibility(View.VISIBLE);
        }
    }

}
