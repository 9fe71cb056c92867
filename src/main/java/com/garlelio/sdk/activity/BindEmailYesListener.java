/*
 * Answers the yes button of the bind-email dialog that RegisterHandler builds after registration,
 * and asks the user manager to bind an email for the current user.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.StringUtil;

final class BindEmailYesListener implements OnClickListener{

	

	final RegisterHandler parent;
	BindEmailYesListener(RegisterHandler handler)
	{
		parent = handler;
	}
	

	@Override
	public final void onClick(View v) {

	
			// The user id and user name come from the user manager's current user, not from the
			// form. Only the password is read from the form: the repeat field's text is trimmed,
			// lower-cased and SHA-hashed.
			UserInfoBean userInfoBean = TorveRiaSDK
					.getInstance().getUserManager().getUserInfo();
			TorveRiaSDK
					.getInstance()
					.getUserManager()
					.bindEmail(
							userInfoBean.getUserId(),
							CryptogramUtil.encryptSHA(StringUtil.toLowerCase(parent.activity.passwordAgainEdit
									.getText().toString().trim())),
									userInfoBean.getUserName());
	
	
	}

}
