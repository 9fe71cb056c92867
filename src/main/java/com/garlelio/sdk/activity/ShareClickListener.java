/*
 * Shares the app's logo image through the test activity's functionHelper. A ShareCallback is
 * passed along to toast the result.
 */
package com.garlelio.sdk.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.garlelio.parameters.ParametersBean;
import com.garlelio.sdk.util.ResourceUtil;

final class ShareClickListener implements View.OnClickListener {
	
	final CGTestActivity activity;
	
	ShareClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ParametersBean bean = new ParametersBean();
		bean.setApplicationId("YOUR_FACEBOOK_APP_ID");
		
		// The bitmap is decoded on every click from the drawable named "logo", whose id
		// ResourceUtil looks up by name.
		Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "logo"));
		
		activity.functionHelper.doShare(activity, bean, mBitmap, new ShareCallback(this));
	}
	
}
