/*
 * Closes the platform pay screen at once, whatever is showing. It finishes the activity, tells the
 * game callbacks the SDK window closed with true, and shows the game bar again.
 */
package com.garlelio.sdk.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlelio.sdk.api.TorveRiaSDK;

final class PlatformPayCloseListener implements OnClickListener{



final CGPlatformPayFragmentActivity activity;


PlatformPayCloseListener(CGPlatformPayFragmentActivity activity) {
	this.activity = activity;
}


    public final void onClick(View v) {
        activity.finish();
        // 关闭SDK
        TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
        TorveRiaSDK.getInstance().getGameBarManager().show();
      
    }
}
