/*
 * Builds invite parameters (an app id, an app link URL and a preview image URL) and hands them to
 * the test activity's functionHelper. An InvitesCallback is passed along to toast the outcome.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.parameters.ParametersBean;

final class InvitesClickListener implements View.OnClickListener {
	
	final CGTestActivity activity;
	
	InvitesClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ParametersBean bean = new ParametersBean();
		bean.setApplicationId("YOUR_FACEBOOK_APP_ID");
		
		bean.setAppLinkUrl("https://applink.example/app");
		bean.setPreviewImageUrl("http://images.example/preview.png");
		activity.functionHelper.doInvites(activity, bean, new InvitesCallback(this));
	}
	
}
