/*
 * Reads the intent extras once in onCreate, sets the orientation and title, then loads intentUrl
 * in a JavaScript-enabled WebView. The back and close listeners and the web view and chrome
 * clients are each constructed with this activity. copyToClip is available to them for placing
 * page text on the clipboard.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * 通用网页界面：登录方式网页、悬浮窗按钮网页、广告链接。
 * extras: intentUrl 要打开的网址，callBackUrl 网页登录完成时跳转的地址（可无），
 * name 标题，landscape 方向（0 横屏，1 竖屏，无此值时跟随SDK方向）。
 * 网页跳到callBackUrl时，IntentWebViewClient 以 resultCode 200 和 extra "data"（登录结果JSON）返回。
 */
public class CGIntentWebActivity extends SuperActivity {
	public static final String TAG = CGIntentWebActivity.class.getName();

	/**
	 * Package-visible, so helper classes in this package that are constructed with this activity
	 * can reach the web view.
	 */
	WebView webView;
	/**
	 * Kept in a field while intentUrl stays a local variable; it is null when the extra is absent.
	 */
	String callBackUrl;
	Activity activity = this;
	private TextView titleText;
	private ImageView backImage, closeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = getIntent();
		String intentUrl = intent.getStringExtra("intentUrl");
		callBackUrl = intent.getStringExtra("callBackUrl");
		String name = intent.getStringExtra("name");
		// Without a landscape extra the SDK direction is used, so a caller can override the
		// orientation for each page.
		int landscape = intent.getIntExtra("landscape", TorveRiaSDK.getInstance().getDrection());

		// Only 1 forces portrait; 0 and any other value are treated as landscape. The orientation
		// is requested only when the current one differs.
		if (landscape == 1) { // 竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		setContentView(ResourceUtil.getLayoutId(this, "pocket_pop_web"));

		titleText = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
		// The title keeps the layout default when no name extra is passed.
		if (name != null) {
			titleText.setText(name);
		}

		backImage = (ImageView) findViewById(ResourceUtil.getId(this, "cg_back_acount_head"));
		backImage.setOnClickListener(new IntentWebBackClickListener(this));
		closeImage = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
		closeImage.setOnClickListener(new IntentWebCloseClickListener(this));

		webView = (WebView) findViewById(ResourceUtil.getId(this, "pubgame_popup_webview"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new IntentWebViewClient(this));
		webView.setWebChromeClient(new IntentWebChromeClient(this));

		// The game bar is hidden and a progress dialog is shown before loadUrl, so the page loads
		// behind the dialog.
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		showMPdDialog();
		webView.loadUrl(intentUrl);
	}

	/**
	 * 把网页中的文字（如礼包码）复制到剪贴板
	 */
	final void copyToClip(String text) {
		// Sets a plain text clip labelled "text", replacing whatever was on the clipboard before.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
