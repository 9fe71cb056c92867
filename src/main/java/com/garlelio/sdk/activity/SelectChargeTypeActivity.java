/*
 * Lets the player choose how to pay for the product in the "gameBean" extra, either through Google
 * Play or with platform coin. The screen registers itself as an SDK listener, so server replies
 * arrive in onFinished and onFault, which pack each reply into a Message for
 * SelectChargeTypeHandler. The game bar is hidden while the screen is open and shown again when
 * the close button or the back key is used.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlelio.sdk.api.OrderManager;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * startPay 的付款方式选择：Google Play 或平台币（先查余额）
 */
public class SelectChargeTypeActivity extends SuperActivity implements IDispatcherCallback, View.OnClickListener {
	public static final String TAG = SelectChargeTypeActivity.class.getName();

	Activity hostActivity;
	PayParamBean gameBean;
	PlatformCoinMsgBean serverBean;

	/**
	 * Messages carry what 0 for success, 1 for failure or 2 for a fault. arg1 names the request,
	 * and arg2 holds a server code or a status.
	 */
	Handler mHandler = new SelectChargeTypeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this, "cg_select_charge_activity"));
		gameBean = (PayParamBean) getIntent().getSerializableExtra("gameBean");
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();

		findViewById(ResourceUtil.getId(this, "cg_btn_official")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "cg_btn_not_official")).setOnClickListener(this);
		findViewById(ResourceUtil.getId(this, "cg_close_btn")).setOnClickListener(this);
		// Registering here makes onFinished and onFault receive the SDK's request results.
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(this, "cg_close_btn")) {
			finish();
			TorveRiaSDK.getInstance().getGameBarManager().show();
			return;
		}
		UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
		// If there is no signed-in user or no PayParamBean, the tap is ignored without any
		// message.
		if (user == null || gameBean == null) {
			return;
		}
		OrderManager orderManager = TorveRiaSDK.getInstance().getOrderManager();
		if (v.getId() == ResourceUtil.getId(this, "cg_btn_official")) {
			// Official payment needs billing to be available. Otherwise a toast asks for Google
			// Play and no order is placed.
			if (!orderManager.isBillingAvailable()) {
				Toast.makeText(this, ResourceUtil.getStringId(this, "please_install_google_play"), Toast.LENGTH_SHORT).show();
				return;
			}
			// 订单和角色取自游戏传入的 PayParamBean
			RoleBean roleBean = new RoleBean();
			roleBean.setGameOrderId(gameBean.getGameOrderId());
			roleBean.setGameZoneId(gameBean.getGameZoneId());
			roleBean.setRoleId(gameBean.getRoleId());
			roleBean.setLevel(gameBean.getLevel());
			roleBean.setExinfo(gameBean.getExInfo());
			showMPdDialog();
			orderManager.preOfficialPay(user.getUserId(), gameBean.getProductId(), roleBean, this);
		} else {
			showMPdDialog();
			// Any tap that is neither the close button nor the official button queries the
			// platform coin balance for the product.
			orderManager.queryPlatformCoin(user.getUserId(), gameBean.getProductId());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		IabHelper iabHelper = TorveRiaSDK.getInstance().getOrderManager().getIabHelper();
		// The billing helper gets the first chance at the result. The default handling runs only
		// when there is no helper or the helper does not claim the result.
		if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 21：平台币余额（code 200 表示足够）；13：Google Play 购买完成后的验证结果，18：预下单失败。
	 * 处理器按请求 18 显示 Google Play 的结果，所以 13 也以 18 交给它。
	 */
	@Override
	public void onFinished(int requestType, String content) {
		try {
			Message m = new Message();
			LogUtil.d(TAG, "content ::::::: " + content);
			if (requestType == 21) {
				serverBean = new Gson().fromJson(content, PlatformCoinMsgBean.class);
				m.arg1 = 21;
				// For example, a reply with code 200 gives what 0, and any other code gives what
				// 1.
				m.what = serverBean.getCode() == 200 ? 0 : 1;
			} else if (requestType == 13 || requestType == 18) {
				JSONObject jsonObj = new JSONObject(content);
				int code = jsonObj.getInt("code");
				m.arg1 = 18;
				if (code == 200) {
					UserInfoBean user = TorveRiaSDK.getInstance().getUserManager().getUserInfo();
					// A verified payment is reported to analytics, with the order id, amount and
					// currency taken from the reply, before the success message is sent.
					TorveRiaSDK.getInstance().getAnalysis().onPay(user.getUserId(), jsonObj.getString("gameOrderId"),
							jsonObj.getDouble("money"), jsonObj.getString("currency"), this);
					m.what = 0;
				} else {
					m.what = 1;
					// The server's failure code is carried in arg2.
					m.arg2 = code;
				}
			} else {
				// Any other request type ends here, with the dialog closed and no message sent.
				dismissMPdDialog();
				return;
			}
			mHandler.sendMessage(m);
		} catch (Exception e) {
			// A parse error or a missing JSON field lands here, and the only action taken is
			// closing the dialog.
			dismissMPdDialog();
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
			// The back key only adds showing the game bar; the default key handling still runs
			// afterwards.
			TorveRiaSDK.getInstance().getGameBarManager().show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
