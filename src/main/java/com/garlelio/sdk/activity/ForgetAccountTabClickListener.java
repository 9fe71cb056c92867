/*
 * Switches CGForgetFragmentActivity to the forgotten-account tab. It puts a new
 * CGForgetAcountFragement in place and restyles both tab headers. ForgetPwdTabClickListener sets
 * the opposite styles, so between the two the highlighted header follows whichever tab was pressed
 * last.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garlelio.sdk.fragement.CGForgetAcountFragement;
import com.garlelio.sdk.util.ResourceUtil;

final class ForgetAccountTabClickListener implements View.OnClickListener {

	ForgetAccountTabClickListener(CGForgetFragmentActivity activity, TextView tvAcountTab, TextView tv_PwdTab) {
		this.activity = activity;
		this.accountTab = tvAcountTab;
		this.pwdTab = tv_PwdTab;
	}

	final CGForgetFragmentActivity activity;
	private final TextView accountTab;
	private final TextView pwdTab;

	public void onClick(View v) {
		activity.replaceFragment(new CGForgetAcountFragement());
		// The pressed background goes on the account tab and the normal one on the password tab.
		activity.accountTabLayout.setBackgroundResource(ResourceUtil.getColorId(activity, "bg_head_press"));
		activity.pwdTabLayout.setBackgroundResource(ResourceUtil.getColorId(activity, "bg_head_normal"));
		// The selected tab's text is white and the other tab's is gray.
		accountTab.setTextColor(Color.WHITE);
		pwdTab.setTextColor(Color.GRAY);
	}
}
