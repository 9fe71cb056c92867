/*
 * Validates the card payment form and then starts the order. The serial must be non-empty only
 * while its row isn't GONE, the PIN must be non-empty, the network must be up, and a logged-in
 * user and game callbacks must exist. Only after all of these pass is the progress dialog shown
 * and cardPay called.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.Toast;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 点卡支付提交：检查序列号（仅在显示时）、密码和网络后下单，结果回到宿主的onFinished
 */
final class SubmitClickListener implements View.OnClickListener {

	final CGCardPayFragement fragment;

	SubmitClickListener(CGCardPayFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String serial = fragment.serialEdit.getText().toString().trim();
		View serialRow = fragment.getView().findViewById(ResourceUtil.getId(fragment.activity, "ll_serial"));
		String pin = fragment.pinEdit.getText().toString().trim();
		// When the serial row is GONE, an empty serial is accepted and passed to cardPay as an
		// empty string; e.g. serial "" with PIN 1234 passes this check.
		if ((serialRow.getVisibility() != View.GONE && serial.equals("")) || pin.equals("")) {
			Toast.makeText(fragment.activity, ResourceUtil.getStringId(fragment.activity, "error_205_card_serial_pin_error"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetWorkUtil.isNetworkConnect(fragment.activity)) {
			Toast.makeText(fragment.activity, ResourceUtil.getStringId(fragment.activity, "error_net_not_connected"), Toast.LENGTH_SHORT).show();
			return;
		}
		UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		// Returns silently, with no toast and no progress dialog, when no user is logged in or no
		// game callbacks are set.
		if (TorveRiaSDK.gameCallbacks == null || user == null) {
			return;
		}
		// The dialog is shown only after every check has passed, so none of the early returns
		// leaves a dialog to dismiss.
		fragment.activity.showMPdDialog();
		TorveRiaSDK.getInstance().getOrderManager().cardPay(user.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), serial, pin, fragment.channel, fragment.cardType, "");
	}
}
