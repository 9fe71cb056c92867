/*
 * Shows the fragment's goods list in an untitled dialog that closes on an outside touch. The
 * dialog is built on the first click and cached on the fragment so that later clicks reuse it.
 */
package com.garlelio.sdk.fragement;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.garlelio.sdk.adapter.GoodsAdpter;

/**
 * 点击商品栏：弹出该卡类的面额列表（金额+货币=游戏币）
 */
final class GoodsClickListener implements View.OnClickListener {

	final CGCardPayFragement fragment;

	GoodsClickListener(CGCardPayFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.dialog == null) {
			Dialog dialog = new Dialog(fragment.activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ListView listView = new ListView(fragment.activity);
			// The adapter takes goodsList as it is on the first click, because this listener
			// builds the dialog only while fragment.dialog is null.
			listView.setAdapter(new GoodsAdpter(fragment.goodsList, fragment.activity));
			dialog.setContentView(listView);
			dialog.setCanceledOnTouchOutside(true);
			fragment.dialog = dialog;
		}
		fragment.dialog.show();
	}
}
