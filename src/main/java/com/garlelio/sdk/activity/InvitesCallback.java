/*
 * Reports the result of a friend-invite request as a short toast, one each for success, error and
 * cancel. The toast appears on the activity of the listener that started the request.
 */
package com.garlelio.sdk.activity;

import android.widget.Toast;

import com.garlelio.callback.InvitesCallBack;
import com.garlelio.parameters.InvitesResult;

final class InvitesCallback implements InvitesCallBack {
	
	final InvitesClickListener parent;
	
	InvitesCallback(InvitesClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onSuccess(InvitesResult result) {
		Toast.makeText(parent.activity, "邀请成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onErrer() {
		Toast.makeText(parent.activity, "邀请失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel() {
		Toast.makeText(parent.activity, "邀请取消", Toast.LENGTH_SHORT).show();
	}
}
