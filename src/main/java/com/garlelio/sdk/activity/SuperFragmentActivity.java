package com.garlelio.sdk.activity;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens that host fragments: the same progress dialog as SuperActivity's.
 */
public class SuperFragmentActivity extends FragmentActivity {
	private Dialog mPdDialog;

	public void showMPdDialog() {
		if (mPdDialog == null) {
			mPdDialog = SuperActivity.createProgressDialog(this);
		}
		if (!isFinishing()) {
			mPdDialog.show();
		}
	}

	public void dismissMPdDialog() {
		if (mPdDialog != null && mPdDialog.isShowing()) {
			mPdDialog.dismiss();
		}
	}
}
