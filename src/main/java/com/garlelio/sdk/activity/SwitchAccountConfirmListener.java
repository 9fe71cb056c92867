/*
 * Asks for confirmation before switching accounts, showing the dialog only when gameCallbacks is
 * set; the confirm button goes to SwitchAccountYesListener and the cancel button to
 * SwitchAccountNoListener.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.widget.AlertDialog;

final class SwitchAccountConfirmListener implements View.OnClickListener {
	final CGAccountManageActivity activity;
	
	SwitchAccountConfirmListener(CGAccountManageActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// With no gameCallbacks the click does nothing, so SwitchAccountYesListener is only
		// reachable after gameCallbacks was found set.
		if (TorveRiaSDK.gameCallbacks != null) {
			new AlertDialog(activity).builder()
				.setTitle(
						activity.getString(ResourceUtil.getStringId(activity,
								"ui_user_button_switch_account")))
				.setMsg(activity.getString(ResourceUtil.getStringId(activity,
								"details_tourist_pay_success")))
				.setPositiveButton(activity.getString(ResourceUtil.getStringId(activity,
								"alert_button_confirm_switch")), 
						new SwitchAccountYesListener(this))
				.setNegativeButton(activity.getString(ResourceUtil.getStringId(activity,
								"alert_button_cancel_switch")), 
						new SwitchAccountNoListener(this))
						.show();
		}
	}
	
	
}
