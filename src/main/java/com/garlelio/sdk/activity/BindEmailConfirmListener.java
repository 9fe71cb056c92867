/*
 * Positive-button listener for the bind-email confirmation: shows the progress dialog, then asks
 * the user manager to bind the stored email, sending the user id and the SHA digest of the
 * lowercased password.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.StringUtil;

final class BindEmailConfirmListener implements View.OnClickListener {
	
	private final String email;
	final BindEmailSubmitListener owner;
	
	BindEmailConfirmListener(BindEmailSubmitListener owner, String email) {
		this.owner = owner;
		this.email = email;
	}
	
	@Override
	public final void onClick(View v) {
		owner.activity.showMPdDialog();
		TorveRiaSDK.getInstance().getUserManager()
				.bindEmail(owner.activity.userInfo.getUserId(),
						CryptogramUtil.encryptSHA(StringUtil.
								toLowerCase(owner.activity.userInfo.getUserPassword())),
						email);
	}
	
}
