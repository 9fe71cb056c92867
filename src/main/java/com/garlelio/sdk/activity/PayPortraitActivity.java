/*
 * Lists the configured payment channels in an expandable list, grouped by payment type. When the
 * config manager has no channels cached, onCreate shows a progress dialog and requests the config;
 * otherwise initView builds the list at once. SDK replies reach onFinished and onFault, which post
 * Messages to PayPortraitHandler: what 3 for request type 12, 0 for code 200, 1 with the code in
 * arg1, and 2 with the request type and status.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.garlelio.sdk.adapter.ExpandableListAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖屏充值中心：按服务端返回的付费方式分组显示（Google Play、点卡、钱包）
 */
public class PayPortraitActivity extends SuperActivity implements IDispatcherCallback {
	public static final String TAG = PayPortraitActivity.class.getName();

	Activity hostActivity;
	PayParamBean gameBean;
	List<PaymentBean> payments = new ArrayList<PaymentBean>();
	ExpandableListAdapter adapter;
	ExpandableListView expandableListView;
	// 展开的分组，-1 表示没有
	int selectedGroup = -1;

	/**
	 * Replies are posted to this handler instead of touching views from the callbacks.
	 */
	Handler mHandler = new PayPortraitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourceUtil.getLayoutId(this, "pay_main_portrait"));
		gameBean = (PayParamBean) getIntent().getSerializableExtra("gameBean");
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();

		findViewById(ResourceUtil.getId(this, "cg_close_btn")).setOnClickListener(new PayPortraitCloseListener(this));
		findViewById(ResourceUtil.getId(this, "cg_back_acount_head")).setOnClickListener(new PayPortraitExitListener(this));
		expandableListView = (ExpandableListView) findViewById(ResourceUtil.getId(this, "expandableListView1"));

		// Registered before initConfig is called, so the config reply can reach onFinished.
		TorveRiaSDK.addSDKListener(this);
		payments.addAll(TorveRiaSDK.getInstance().getConfigManager().getChannels());
		// An empty channel list triggers a config request, and initView is not called on this
		// path.
		if (payments.size() == 0) {
			showMPdDialog();
			TorveRiaSDK.getInstance().getConfigManager().initConfig(gameBean);
		} else {
			initView();
		}
	}

	/**
	 * Builds a new adapter over payments, wires the child and group click listeners, and resets
	 * selectedGroup to -1 to match the new list.
	 */
	final void initView() {
		adapter = new ExpandableListAdapter(this, payments);
		adapter.setOnChildClickListener(new PayChildClickListener(this));
		expandableListView.setAdapter(adapter);
		expandableListView.setOnGroupClickListener(new PayGroupClickListener(this));
		selectedGroup = -1;
	}

	@Override
	public void onFinished(int requestType, String content) {
		// The dialog is dismissed for every reply before its content is examined.
		dismissMPdDialog();
		try {
			// Request type 12 posts what 3 without parsing the content.
			if (requestType == 12) {
				mHandler.sendEmptyMessage(3);
			} else {
				Message m = new Message();
				JSONObject jsonObj = new JSONObject(content);
				LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
				int code = jsonObj.getInt("code");
				if (code == 200) {
					UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
					TorveRiaSDK.getInstance().getAnalysis().onPay(user.getUserId(), jsonObj.getString("gameOrderId"),
							jsonObj.getDouble("money"), jsonObj.getString("currency"), this);
					m.what = 0;
				} else {
					m.what = 1;
					m.arg1 = code;
				}
				mHandler.sendMessage(m);
			}
		} catch (JSONException e) {
			// Malformed JSON is routed through the fault path, using the "not connected" string id
			// as the status.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// When callbacks exist, back first tells the game that the SDK window is closing by
			// passing true, then shows the game bar.
			if (TorveRiaSDK.gameCallbacks != null) {
				TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
			}
			TorveRiaSDK.getInstance().getGameBarManager().show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
