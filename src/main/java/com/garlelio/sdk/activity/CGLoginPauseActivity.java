/*
 * Shows a full-screen web page after login. It builds the page address from the ad config's login
 * URL plus the current user's id and app id. The page loads with JavaScript enabled and caching
 * off, and separate listeners handle closing and the "don't show" checkbox.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

/**
 * Description: 登录后弹框界面
 *
 */
public class CGLoginPauseActivity extends Activity {

    private WebView webView;
    private ImageButton closeButton;
    CheckBox notShowCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtil.getLayoutId(CGLoginPauseActivity.this, "cg_sdk_loginsuccess"));

        webView = (WebView) findViewById(ResourceUtil.getId(CGLoginPauseActivity.this, "login_web_succuss"));
        String loginUrl = TorveRiaSDK.getInstance().getConfigManager().getAdInfo().getLoginUrl();
        String url = "";
        // The separator depends on whether the URL already has a query. "a/b" becomes
        // "a/b?userId=7&appId=3", while "a/b?x=1" becomes "a/b?x=1&userId=7&appId=3".
        if (loginUrl.contains("?")) {
            url = loginUrl + "&userId="+TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
                    +"&appId="+TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
        }else{
            url = loginUrl + "?userId="+TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId()
                    +"&appId="+TorveRiaSDK.getInstance().getUserManager().getUserInfo().getAppId();
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webView.setWebViewClient(new PauseWebViewClient(CGLoginPauseActivity.this));
        webView.setWebChromeClient(new WebChromeClient());
        closeButton = (ImageButton) findViewById(ResourceUtil.getId(CGLoginPauseActivity.this, "imgbtn_close"));
        closeButton.setOnClickListener(new LoginPauseCloseListener(CGLoginPauseActivity.this));
        notShowCheckBox = (CheckBox) findViewById(ResourceUtil.getId(CGLoginPauseActivity.this, "cg_not_show"));
        notShowCheckBox.setOnClickListener(new AdToggleClickListener(CGLoginPauseActivity.this));
    }

}
