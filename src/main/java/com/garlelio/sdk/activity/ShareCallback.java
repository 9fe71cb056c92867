/*
 * Reports the outcome of a share request as a short toast, one each for success, error and cancel.
 * The toast appears on the activity of the ShareClickListener that started it.
 */
package com.garlelio.sdk.activity;

import android.widget.Toast;

import com.garlelio.callback.ShareCallBack;
import com.garlelio.parameters.ShareResult;

final class ShareCallback implements ShareCallBack {
	
	final ShareClickListener parent;
	
	ShareCallback(ShareClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(ShareResult result) {
		Toast.makeText(parent.activity, "分享成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError() {
		Toast.makeText(parent.activity, "分享失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		Toast.makeText(parent.activity, "分享取消", Toast.LENGTH_SHORT).show();
	}
}
