/*
 * Sets up the customer service screen full-screen, in the orientation the SDK asks for. It wires
 * the three tabs plus the back and close buttons, then opens on the common questions tab.
 */
package com.garlelio.sdk.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 客服中心：常见问题、我的问题、提交问题三个标签切换 center_layout 中的 Fragment，从常见问题开始。
 */
public class UserCustomerActivity extends SuperFragmentActivity {

	TextView commonTab, myQuestionTab, submitTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Pan mode keeps a focused input field visible by shifting the window instead of resizing
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The orientation is forced only when it disagrees with getDrection(). A value of 1 on a
		// landscape screen requests portrait, and 0 on a portrait screen requests landscape. A
		// matching screen or any other value leaves the orientation unchanged.
		int orientation = getResources().getConfiguration().orientation;
		if (TorveRiaSDK.getInstance().getDrection() == 1 && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (TorveRiaSDK.getInstance().getDrection() == 0 && orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(ResourceUtil.getLayoutId(this, "cg_user_customer_activity"));

		commonTab = (TextView) findViewById(ResourceUtil.getId(this, "cg_frequency_problem"));
		myQuestionTab = (TextView) findViewById(ResourceUtil.getId(this, "cg_my_problem"));
		submitTab = (TextView) findViewById(ResourceUtil.getId(this, "cg_feedback_problem"));
		// The listener is kept in a variable so the same instance can be called directly below to
		// pick the first tab.
		View.OnClickListener commonTabListener = new CustomerCommonTabListener(this);
		commonTab.setOnClickListener(commonTabListener);
		myQuestionTab.setOnClickListener(new CustomerMyQuestionTabListener(this));
		submitTab.setOnClickListener(new CustomerSubmitTabListener(this));
		findViewById(ResourceUtil.getId(this, "cg_back_acount_head"))
				.setOnClickListener(new CustomerBackListener(this));
		findViewById(ResourceUtil.getId(this, "cg_close_btn"))
				.setOnClickListener(new CustomerCloseListener(this));

		// 默认显示常见问题
		commonTabListener.onClick(commonTab);
	}

	/**
	 * 切换 center_layout 中显示的 Fragment
	 */
	void showFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes whatever fragment the container held. No back stack entry is added, so
		// Back does not step between tabs.
		ft.replace(ResourceUtil.getId(this, "center_layout"), fragment);
		// The fragment manager applies commit asynchronously, so the change is not done when this
		// method returns.
		ft.commit();
	}
}
