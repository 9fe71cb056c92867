/*
 * Reports the result of a like request as a short toast, one each for success, error and cancel.
 * The toast appears on the activity of the PraiseClickListener that created it.
 */
package com.garlelio.sdk.activity;

import android.widget.Toast;

import com.garlelio.callback.LikeCallBack;
import com.garlelio.parameters.LikeResult;

final class PraiseCallback implements LikeCallBack {
	
	/**
	 * The listener is kept only to reach its activity for the toasts.
	 */
	final PraiseClickListener parent;
	
	PraiseCallback(PraiseClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(LikeResult result) {
		Toast.makeText(parent.activity, "点赞成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onError() {
		Toast.makeText(parent.activity, "点赞失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		Toast.makeText(parent.activity, "点赞取消", Toast.LENGTH_SHORT).show();
	}
}
