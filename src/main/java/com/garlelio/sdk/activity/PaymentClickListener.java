/*
 * Opens the payment UI through the test activity's sdk on each click of the pay button.
 */
package com.garlelio.sdk.activity;

import android.view.View;

/**
 * 支付按钮的监听器
 * @ClassName:  PaymentClickListener   
 */
final class PaymentClickListener implements View.OnClickListener {
	//引用外部类实例
	final CGTestActivity activity;

	PaymentClickListener(CGTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sdk.showPayment();
	}
}
