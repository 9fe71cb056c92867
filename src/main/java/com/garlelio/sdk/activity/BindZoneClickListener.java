/*
 * Binds the test account to a zone on each click by passing three fixed string arguments to the
 * host activity's sdk.
 */
package com.garlelio.sdk.activity;

import android.view.View;

/**
 * 绑定区服按钮的监听器
 * @ClassName:  BindZoneClickListener   
 */
final class BindZoneClickListener implements View.OnClickListener {
	//引用外部类实例
	final CGTestActivity activity;

	BindZoneClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sdk.bindZone("10", "1001", "22");
	}
}
