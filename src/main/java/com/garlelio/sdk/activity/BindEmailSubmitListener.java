/*
 * Validates the email typed on the bind-email screen and, if it passes, asks the user to confirm
 * it in an AlertDialog whose buttons lead to BindEmailConfirmListener or BindEmailCancelListener.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.StringUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class BindEmailSubmitListener implements View.OnClickListener {

	final CGBindEmailConfirmActivity activity;
	
	BindEmailSubmitListener(CGBindEmailConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// The trimmed text is checked in order: empty input and a failed format check each show a
		// toast and stop there.
		final String email = activity.emailEdit.getText().toString().trim();
		if (email.equals("")) {
			Toast.makeText(activity, 
					ResourceUtil.getStringId(activity,"ui_bind_email_input_email"), 
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtil.emailFormat(email)) {
			Toast.makeText(activity, 
					ResourceUtil.getStringId(activity,"error_001_not_email"), 
					Toast.LENGTH_SHORT).show();
		} else {
			// The message wraps the email in 【】 between two string resources, as
			// part1【email】part2, and the validated email is handed to the confirm listener so the
			// bind request uses this value.
			new AlertDialog(activity).builder()
				.setTitle(activity.getString(ResourceUtil.getStringId(activity,
								"ui_bind_email_title")))
				.setMsg(activity.getString(ResourceUtil.getStringId(activity,
								"details_submit_bind_email_1"))
								+ "\u3010"+activity.emailEdit.getText().toString().trim()+"\u3011"
								+ activity.getString(ResourceUtil.getStringId(activity,
								"details_submit_bind_email_2")))
				.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity,
								"alert_button_confirm")), 
								new BindEmailConfirmListener(this, email))
				.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity,
								"alert_button_cancel")), 
								new BindEmailCancelListener(this))
								.show();
		}
	}
	
}
