/*
 * Sends a like request for a fixed page URL through the test activity's functionHelper. A
 * PraiseCallback is passed along to toast the outcome.
 */
package com.garlelio.sdk.activity;

import android.view.View;

import com.garlelio.parameters.ParametersBean;

final class PraiseClickListener implements View.OnClickListener {
	
	final CGTestActivity activity;
	
	PraiseClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ParametersBean bean = new ParametersBean();
		bean.setApplicationId("YOUR_FACEBOOK_APP_ID");
		activity.functionHelper.doParise(activity, bean, "https://fanpage.example/game", new PraiseCallback(this));
	}
}
