/*
 * Deletes one saved account from CGLoginActivity's drop-down, chosen by the list position given
 * when the listener was built. It removes the account from the database by user name, then from
 * the in-memory list, and refreshes the adapter. It then refills the login fields from the new
 * first entry, or clears them and hides the drop-down button when no accounts remain.
 */
package com.garlelio.sdk.activity;

import android.os.Environment;
import android.view.View;

import com.garlelio.sdk.util.FileUtil;

import java.io.File;

final class UserHistoryDeleteClickListener implements View.OnClickListener {

	UserHistoryDeleteClickListener(CGLoginActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	final CGLoginActivity activity;
	private final int position;

	public void onClick(View v) {
		// 判断sd卡是否存在
		if (FileUtil.isExistSdcard()) {
			File mDbFile = new File(Environment.getExternalStorageDirectory() + "/torveria/sdk.db");
			mDbFile.exists();
		}
		// The database delete reads the user name first, because remove(position) on the next line
		// drops the entry.
		activity.dbHelper.deleteUser(activity.mUserHistorys.get(position).getUserName());
		activity.mUserHistorys.remove(position);
		activity.mDropDownAdapter.notifyDataSetChanged();

		// An empty list leaves nothing to pick, so both fields are cleared and the drop-down
		// button is hidden.
		if (activity.mUserHistorys.size() == 0) {
			activity.vLoginUserNameEt.setText("");
			activity.vLoginPasswordEt.setText("");
			activity.vPopAcountIb.setVisibility(View.GONE);
		} else {
			// Otherwise the fields fall back to the new first entry, for example the former second
			// entry when position 0 was deleted.
			activity.vLoginUserNameEt.setText(activity.mUserHistorys.get(0).getUserName());
			activity.vLoginPasswordEt.setText(activity.mUserHistorys.get(0).getUserPassword());
			activity.vPopAcountIb.setVisibility(View.VISIBLE);
		}
	}
}
