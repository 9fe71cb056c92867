/*
 * Shows a confirmation screen for buying a product with platform coins. onCreate reads the product
 * name from the gameBean extra, reads the amount to use and the remaining balance from the
 * serverBean extra, and passes this activity to the buy button's listener. The activity registers
 * itself as SDK callback, and each server reply becomes a Message for mHandler. Code 200 gives
 * what 0, code 223 gives what 4, any other code gives what 1 with the code in arg1, and faults
 * give what 2.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GGBuyByPlatformActivity extends SuperActivity implements
		IDispatcherCallback {

	private static final String TAG = GGBuyByPlatformActivity.class.getName();

	Activity activity;

	PlatformCoinMsgBean platformCoinMsg;
	PayParamBean gameParam;

	Handler mHandler = new BuyByPlatformResultHandler(this);

	private TextView nameText;
	private TextView useText;
	private TextView leftText;
	private Button buyButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(activity,
				"cg_show_platform_buy"));

		Intent intent = activity.getIntent();
		intent.getIntExtra("type", -1);
		platformCoinMsg = (PlatformCoinMsgBean) intent
				.getSerializableExtra("serverBean");
		gameParam = (PayParamBean) intent
				.getSerializableExtra("gameBean");
		// Registering here means replies to requests made from this screen arrive in onFinished
		// and onFault.
		TorveRiaSDK.addSDKListener(this);
		buyButton = (Button) findViewById(ResourceUtil.getId(activity,
				"cg_btn_buy"));
		nameText = ((TextView) findViewById(ResourceUtil.getId(activity,
				"textView_name")));
		useText = ((TextView) findViewById(ResourceUtil.getId(activity,
				"textView_use")));
		leftText = ((TextView) findViewById(ResourceUtil.getId(activity,
				"textView_left")));

		buyButton.setOnClickListener(new PlatformBuyClickListener(this));
		// Both extras must be present, since a missing gameBean or serverBean makes these setText
		// calls throw.
		nameText.setText(gameParam.getProductName());
		useText.setText(platformCoinMsg.getMoney());
		leftText.setText(platformCoinMsg.getRemain());
	}

	@Override
	public void onFinished(int requestType, String requestResult) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(requestResult);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
			// A reply that lacks code throws JSONException here and is handled by the catch below.
			int code = jsonObj.getInt("code");
			Message msg = new Message();
			if (code == 200) {
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else if (code == 223) {
				msg.what = 4;
				mHandler.sendMessage(msg);
			} else
			{
				msg.what = 1;
				msg.arg1 = code;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// A reply that is not valid JSON is reported as a fault whose code is the
			// error_net_not_connected string resource id.
			onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}
	}

	@Override
	public void onFault(int requestType, int code) {
		Message msg = new Message();
		msg.what = 2;
		// arg1 is fixed at 1 rather than taken from requestType, and arg2 holds the error code.
		msg.arg1 = 1;
		msg.arg2 = code;
		mHandler.sendMessage(msg);
	}

}
