/*
 * Shows the Google Play products from the config manager in a list. On a tap, it asks the order
 * manager to pre-order that product for the current user. Server replies arrive through onFinished
 * and onFault, which only build Messages for OfficialPayResultHandler: what 0 for code 200, 1 with
 * the code in arg1, and 2 with the request type and status. Activity results go to the order
 * manager's IabHelper first.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.garlelio.sdk.adapter.OffcialPayFragentAdapter;
import com.garlelio.sdk.api.OrderManager;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竖屏 Google Play 官方支付：列出商品，点击后预下单（officialPreCharge）并通过IabHelper购买
 */
public class OfficialPayPortraitActivity extends SuperActivity implements IDispatcherCallback,
		OffcialPayFragentAdapter.OfficialPayCallback {
	public static final String TAG = OfficialPayPortraitActivity.class.getName();

	Activity activity;
	PayParamBean payParam;
	/**
	 * Filled once in onCreate. The same list is given to the adapter and indexed by officialPay,
	 * so position i maps straight to a product.
	 */
	private List<OfficialPayBean> products = new ArrayList<OfficialPayBean>();

	Handler mHandler = new OfficialPayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Portrait is requested only when the device is currently in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(ResourceUtil.getLayoutId(this, "pay_official_portrait"));
		// Pay parameters arrive as the serializable "gameBean" extra.
		payParam = (PayParamBean) getIntent().getSerializableExtra("gameBean");
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();

		findViewById(ResourceUtil.getId(this, "cg_back_acount_head")).setOnClickListener(new OfficialPayDirectionClickListener(this));
		findViewById(ResourceUtil.getId(this, "cg_close_btn")).setOnClickListener(new OfficialPayCloseClickListener(this));

		GooglePlayBean googleBean = TorveRiaSDK.getInstance().getConfigManager().getGoogleBean();
		// With no Google bean the list stays empty and there is nothing to tap.
		if (googleBean != null) {
			products.addAll(googleBean.getItems());
		}
		OffcialPayFragentAdapter adapter = new OffcialPayFragentAdapter(this, products);
		adapter.setOfficialCallback(this);
		((ListView) findViewById(ResourceUtil.getId(this, "official_pay_list"))).setAdapter(adapter);
		// Registers this activity with the SDK as a dispatcher callback listener.
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void officialPay(int i) {
		OrderManager orderManager = TorveRiaSDK.getInstance().getOrderManager();
		// Billing availability is checked first, so a device without Google Play gets a toast
		// before any user checks run.
		if (!orderManager.isBillingAvailable()) {
			Toast.makeText(this, ResourceUtil.getStringId(this, "please_install_google_play"), Toast.LENGTH_SHORT).show();
			return;
		}
		UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		// Without game callbacks or user info, the tap is ignored silently, before any dialog is
		// shown.
		if (TorveRiaSDK.gameCallbacks == null || user == null) {
			return;
		}
		showMPdDialog();
		// Sends the user id, the tapped product's id and the game's role info, with this activity
		// as the reply callback.
		orderManager.preOfficialPay(user.getUserId(), products.get(i).getProductId(), TorveRiaSDK.gameCallbacks.onRoleInfo(), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IabHelper iabHelper = TorveRiaSDK.getInstance().getOrderManager().getIabHelper();
		// The IabHelper gets the first chance to handle the result. Default handling runs only
		// when the helper is missing or returns false.
		if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** 13：购买完成后的服务端验证结果；18：预下单失败的回复 */
	@Override
	public void onFinished(int requestType, String content) {
		// requestType is not checked, so every reply is parsed the same way. For example, code 200
		// records the payment in analytics and posts what 0, while code 500 posts what 1 with arg1
		// set to 500.
		try {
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
		} catch (JSONException e) {
			// A reply that is not valid JSON only dismisses the dialog and posts no message.
			dismissMPdDialog();
		}
	}

	@Override
	public void onFault(int requestType, int status) {
		Message m = new Message();
		// Faults become what 2, carrying the request type in arg1 and the status in arg2.
		m.what = 2;
		m.arg1 = requestType;
		m.arg2 = status;
		mHandler.sendMessage(m);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the game bar, and super's result is still returned so normal back handling
		// runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			TorveRiaSDK.getInstance().getGameBarManager().show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
