/*
 * On click, asks the user manager to bind an email for the user shown by the owning handler's
 * activity. It sends three values: the user id, a SHA hash of the lower-cased password, and the
 * trimmed name field.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.StringUtil;

final class BindEmailClickListener implements OnClickListener{

	@Override
	public final void onClick(View v)
	{
		// The password is lower-cased before hashing, as in BindEmailYesListener, so both paths
		// hash the same form of the text.
		TorveRiaSDK.getInstance().getUserManager()
					  .bindEmail(
							  owner.activity.userInfo.getUserId(),CryptogramUtil.encryptSHA(StringUtil.toLowerCase(owner.activity.passWord)) ,
							  owner.activity.nameEdit.getText().toString().trim());
		
	}
	final AccountManageHandler owner;
	BindEmailClickListener( AccountManageHandler handler)
	{
		owner = handler;
	}
}
