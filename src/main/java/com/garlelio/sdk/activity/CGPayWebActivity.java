/*
 * Card payment through a web page. onCreate chooses a portrait or landscape layout, reads the
 * channel and card type from the intent and sets up the WebView. When game callbacks and a user
 * exist, it requests a web card payment from the order manager. Replies reach onFinished, which
 * turns order results (type 15) and order status queries (type 22) into message codes for
 * mHandler, with the request type in arg1. loadWeb shows a returned page in the WebView, and back
 * presses walk the WebView history before leaving the activity.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片支付网页显示的Activity，
 */

public class CGPayWebActivity extends SuperActivity implements IDispatcherCallback {
    public static final String TAG = CGPayWebActivity.class.getName();

    private Activity hostActivity;
    private ImageView backButton;
    private ImageView closeButton;

    WebView webView;
    Activity activity = this;
    PayParamBean payParam;
    RelativeLayout failLayout;

    /**
     * Taken from the "mChannel" and "mCardType" intent extras, -1 when absent, and passed
     * unchanged into the payment request.
     */
    private int channel;
    private int cardType;

    /**
     * Message codes: 0 success, 1 server rejection, 2 failure. Every message built here puts the
     * request type in arg1.
     */
    Handler mHandler = new PayWebHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window resizes when the soft keyboard opens, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Like the other window features, the progress feature must be requested before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        if (TorveRiaSDK.getInstance().getDrection() == 1) { //竖屏
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_cardpay_webview_portrait"));
        } else if (TorveRiaSDK.getInstance().getDrection() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setContentView(ResourceUtil.getLayoutId(this, "cg_cardpay_webview"));
        }
        hostActivity = this;

        TorveRiaSDK.getInstance().getGameBarManager().dismiss();
        Intent intent = getIntent();
        channel = intent.getIntExtra("mChannel", -1);
        cardType = intent.getIntExtra("mCardType", -1);

        payParam = (PayParamBean) this.getIntent().getSerializableExtra("gameBean");
        failLayout = (RelativeLayout) findViewById(ResourceUtil.getId(activity, "cg_failLoad_rl"));

        webView = (WebView) findViewById(ResourceUtil.getId(activity, "cg_card_pay_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new PayWebChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        backButton = (ImageView) findViewById(ResourceUtil.getId(CGPayWebActivity.this, "cg_back_acount_head"));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new PayWebRetryListener(this));

        closeButton = (ImageView) findViewById(ResourceUtil.getId(this, "cg_close_btn"));
        closeButton.setOnClickListener(new PayWebCloseListener(this));
        TorveRiaSDK.addSDKListener(this);
        UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
        // Without game callbacks or a logged-in user, no request is sent and no progress dialog is
        // shown.
        if (TorveRiaSDK.gameCallbacks != null && user != null) {
            showMPdDialog();
            TorveRiaSDK.getInstance().getOrderManager().cardPayByWebView(user.getUserId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), channel, cardType, "");
        }
    }

    /** 显示下单返回的支付页面 */
    final void loadWeb(String url) {
        // Hiding the failure layout makes a page loaded after an earlier failure visible.
        failLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back goes to the previous page while the WebView has history. Only when there is no
        // history does the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onFinished(int requestType, String content) {

        try {

            // Every reply is parsed, so even a type not handled below goes to onFault when its
            // body is not JSON.
            JSONObject jsonObj = new JSONObject(content);
            // 15: 下单结果
            if (requestType == 15) {

                int code = jsonObj.getInt("code");
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                // The value is discarded, but a missing or non-integer "rotate" field throws and
                // sends the reply to onFault.
                jsonObj.getInt("rotate");
                if (code == 200) {
                    Message m = new Message();
                    m.what = 0;
                    m.arg1 = requestType;
                    // Only the order reply carries the JSON in obj; the success message for a
                    // status query has no payload.
                    m.obj = jsonObj;
                    mHandler.sendMessage(m);
                } else {

                    Message m = new Message();
                    m.what = 1;
                    m.arg1 = requestType;
                    mHandler.sendMessage(m);
                }
            }

            // 22: 查询订单状态
            if (requestType == 22) {
                Log.d(TAG, "QUERY_ORDER_STATU jsonObj===" + jsonObj);
                int code = jsonObj.getInt("code");
                if (code == 200) {
                    Message m = new Message();
                    m.what = 0;
                    m.arg1 = requestType;
                    mHandler.sendMessage(m);
                } else {
                    Message m = new Message();
                    m.what = 1;
                    m.arg1 = requestType;
                    // A failed status query passes the server code in arg2.
                    m.arg2 = code;
                    mHandler.sendMessage(m);
                }
            }

        } catch (JSONException e) {
            onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
        }

    }

    @Override
    public void onFault(int requestType, int status) {
        Message m = new Message();
        m.what = 2;
        m.arg1 = requestType;
        m.arg2 = status;
        mHandler.sendMessage(m);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if this activity is still the current listener, leaving any newer one
        // in place.
        if (TorveRiaSDK.sdkCallbacks == this) {
            TorveRiaSDK.removeSDKListener();
        }
    }

}
