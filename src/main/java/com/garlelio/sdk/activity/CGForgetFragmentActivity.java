/*
 * Hosts the forgot account and forgot password tabs. Each tab's click listener swaps the fragment
 * inside center_layout through replaceFragment. The layout and orientation follow the SDK
 * direction, and onCreate ends by running the account tab's listener so that tab is shown first.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 忘记账号/忘记密码界面：两个标签切换 center_layout 中的 Fragment，从账号标签开始。
 */
public class CGForgetFragmentActivity extends SuperFragmentActivity {
	/**
	 * Class name used as a tag.
	 */
	public static final String TAG = CGForgetFragmentActivity.class.getName();

	View accountTabLayout, pwdTabLayout;
	private TextView accountTab, pwdTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// Direction 1 means portrait and 0 means landscape. The orientation is requested only when
		// the current one differs, and any other direction value sets no layout at all.
		if (TorveRiaSDK.getInstance().getDrection() == 1) { // 竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(ResourceUtil.getLayoutId(this, "cg_forget_activity_portrait"));
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			setContentView(ResourceUtil.getLayoutId(this, "cg_forget_activity"));
		}

		accountTab = (TextView) findViewById(ResourceUtil.getId(this, "cg_forget_acount"));
		pwdTab = (TextView) findViewById(ResourceUtil.getId(this, "cg_forget_pwd"));
		// The tab layout fields point at the same TextViews as the tabs, not at separate container
		// views.
		accountTabLayout = accountTab;
		pwdTabLayout = pwdTab;

		// The account listener is kept in a local variable so onCreate can call it directly at the
		// end to show the first fragment.
		View.OnClickListener accountTabListener = new ForgetAccountTabClickListener(this, accountTab, pwdTab);
		accountTab.setOnClickListener(accountTabListener);
		pwdTab.setOnClickListener(new ForgetPwdTabClickListener(this, accountTab, pwdTab));

		// 返回登录
		TextView loginText = (TextView) findViewById(ResourceUtil.getId(this, "cg_forget_btn"));
		// The text link and the back arrow each get their own LoginNavigateClickListener instance.
		loginText.setOnClickListener(new LoginNavigateClickListener(this));
		ImageView backImage = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
		backImage.setOnClickListener(new LoginNavigateClickListener(this));

		// 默认显示忘记账号
		accountTabListener.onClick(accountTab);
	}

	/**
	 * 切换 center_layout 中显示的 Fragment
	 */
	public void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace drops whatever fragment is currently in center_layout. commit only schedules the
		// change, so the new fragment is not yet attached when this method returns.
		ft.replace(ResourceUtil.getId(this, "center_layout"), fragment);
		ft.commit();
	}
}
