/*
 * Gives each SDK screen a single progress dialog, created the first time it is shown and then
 * reused for every later show and dismiss.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * Base of the SDK's screens: the progress dialog shown while a request is on its way.
 */
public class SuperActivity extends Activity {
	private Dialog mPdDialog;

	public void showMPdDialog() {
		if (mPdDialog == null) {
			// Only this class attaches the back-key listener; the dialog in SuperFragmentActivity
			// has none.
			mPdDialog = createProgressDialog(this);
			mPdDialog.setOnKeyListener(new DialogBackKeyListener(this));
		}
		// Nothing is shown once the activity is finishing, because its window is going away.
		if (!isFinishing()) {
			mPdDialog.show();
		}
	}

	public void dismissMPdDialog() {
		// This does nothing if the dialog was never created or is already hidden.
		if (mPdDialog != null && mPdDialog.isShowing()) {
			mPdDialog.dismiss();
		}
	}

	/** The dialog of layout cg_common_progress_dialog_view, its image turning (anim phone_progress_round). */
	static Dialog createProgressDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(
				ResourceUtil.getLayoutId(activity, "cg_common_progress_dialog_view"), null);
		view.findViewById(ResourceUtil.getId(activity, "phone_common_progress_dialog_loading_iv"))
				.startAnimation(AnimationUtils.loadAnimation(activity,
						ResourceUtil.getAnimId(activity, "phone_progress_round")));
		dialog.setContentView(view);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
