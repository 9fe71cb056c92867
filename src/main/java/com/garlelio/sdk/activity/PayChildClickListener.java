/*
 * Handles taps on payment options inside the expanded groups of the payment list, choosing by the
 * group's type: type 2 holds cards and type 3 holds wallets, each opening a payment activity on
 * the host activity with the channel, the numeric code and the serialized gameBean before
 * finishing the host.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garlelio.sdk.adapter.ExpandableListAdapter;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.WalletBean;

final class PayChildClickListener implements ExpandableListAdapter.OnChildClickListener {
	final PayPortraitActivity activity;
	
	PayChildClickListener(PayPortraitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onChildClick(int groupPosition, int childPosition) {
		// The payments list and the adapter must share the same group order, since groupPosition
		// indexes both; type 1 needs no action here.
		if (activity.payments.get(groupPosition).getType() == 1) {
			// 官方充值在分组点击时处理
		} else if (activity.payments.get(groupPosition).getType() == 2) {
			CardBean.Card card = (CardBean.Card) activity.adapter
					.getChild(groupPosition, childPosition);
			// The card code must be a decimal integer string, otherwise Integer.parseInt throws
			// NumberFormatException; for example "12" gives cardType 12.
			int cardType = Integer.parseInt(card.getCardCode());
			int channel = card.getChannel();
			int showMethod = card.getShowMethod();
			String cardCode = card.getCardCode();
			// showMethod 0 opens the web payment page; any other value opens
			// CardPayPortraitActivity, which also receives the raw card code and the showMethod.
			if (showMethod == 0) {
				Intent intent = new Intent(activity.hostActivity,
						CGPayWebActivity.class);// 充值页面
				intent.putExtra("mChannel", channel);
				intent.putExtra("mCardType", cardType);
				Bundle bundle = new Bundle();
				bundle.putSerializable("gameBean", activity.gameBean);
				intent.putExtras(bundle);
				activity.hostActivity.startActivity(intent);
				activity.hostActivity.finish();
			} else {
				Intent intent = new Intent(activity.hostActivity,
						CardPayPortraitActivity.class);
				intent.putExtra("mChannel", channel);
				intent.putExtra("mCardType", cardType);
				intent.putExtra("mCardCode", cardCode);
				intent.putExtra("showMethod", showMethod);
				Bundle bundle = new Bundle();
				bundle.putSerializable("gameBean", activity.gameBean);
				intent.putExtras(bundle);
				activity.hostActivity.startActivity(intent);
				activity.hostActivity.finish();
			}
		} else if (activity.payments.get(groupPosition).getType() == 3) {
			WalletBean.Wallet wallet = (WalletBean.Wallet) activity.adapter
					.getChild(groupPosition, childPosition);
			int cardType = Integer.parseInt(wallet.getWalletCode());
			int channel = wallet.getChannel();
			int showMethod = wallet.getShowMethod();
			// Wallets only act when showMethod is 0; for other values the tap does nothing.
			if (showMethod == 0) {
				Intent intent = new Intent();
				intent.setClass(activity.hostActivity,
						CGPayWebActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("gameBean", activity.gameBean);
				intent.putExtras(bundle);
				
				intent.putExtra("mChannel", channel);
				intent.putExtra("mCardType", cardType);
				activity.hostActivity.startActivity(intent);
				activity.hostActivity.finish();
			}
		} else {
			Toast.makeText(activity, "unknow pay type", Toast.LENGTH_SHORT).show();
		}
	}
	
}
