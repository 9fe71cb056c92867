/*
 * Switches CGForgetFragmentActivity to the forgotten-password tab. It puts a new
 * CGForgetPwdragement in place and restyles both tab headers. This mirrors
 * ForgetAccountTabClickListener with the styles swapped.
 */
package com.garlelio.sdk.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garlelio.sdk.fragement.CGForgetPwdragement;
import com.garlelio.sdk.util.ResourceUtil;

final class ForgetPwdTabClickListener implements View.OnClickListener {

	ForgetPwdTabClickListener(CGForgetFragmentActivity activity, TextView tvAcountTab, TextView tv_PwdTab) {
		this.activity = activity;
		this.accountTab = tvAcountTab;
		this.pwdTab = tv_PwdTab;
	}

	final CGForgetFragmentActivity activity;
	private final TextView accountTab;
	private final TextView pwdTab;

	public void onClick(View v) {
		activity.replaceFragment(new CGForgetPwdragement());
		// The normal background goes on the account tab and the pressed one on the password tab,
		// the reverse of the account tab listener.
		activity.accountTabLayout.setBackgroundResource(ResourceUtil.getColorId(activity, "bg_head_normal"));
		activity.pwdTabLayout.setBackgroundResource(ResourceUtil.getColorId(activity, "bg_head_press"));
		accountTab.setTextColor(Color.GRAY);
		pwdTab.setTextColor(Color.WHITE);
	}
}
