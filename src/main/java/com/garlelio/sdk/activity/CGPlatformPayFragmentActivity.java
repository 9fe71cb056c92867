/*
 * Shows the payment screen. It hides the game bar and copies the configured payment channels. If
 * there are none yet, it shows a progress dialog and asks the config manager to initialise with
 * the pay parameters; otherwise it builds the channel list at once. The activity registers as an
 * SDK listener, so network replies reach onFinished and onFault, which turn them into Message
 * codes for PlatformPayHandler: what 0 paid, 1 server error code, 2 fault with request type and
 * error, 3 for request type 12. Picking a channel marks it in the adapter and swaps a card or
 * wallet fragment into center_layout, and the card fragment reports back through callbackFun.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.adapter.SelectPayAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.PlatformCoinMsgBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.fragement.CGCardPayFragement;
import com.garlelio.sdk.fragement.CGWalletPayFragement;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */
public class CGPlatformPayFragmentActivity extends SuperFragmentActivity implements
		AdapterView.OnItemClickListener, IDispatcherCallback,
		CGCardPayFragement.FragmentCallBack {

	public static final String TAG = CGPlatformPayFragmentActivity.class
			.getName();
	private SelectPayAdapter adapter;
	/**
	 * Filled in onCreate from the config manager's channels; showPayFragment later drops type-1
	 * entries from it in place, so positions index the filtered list.
	 */
	List<PaymentBean> payments = new ArrayList<PaymentBean>();
	/**
	 * Read from the "serverBean" extra; supplies the required amount and remaining balance texts
	 * shown by initView.
	 */
	private PlatformCoinMsgBean platformCoinMsg;

	/**
	 * Set only through callbackFun from the card fragment.
	 */
	RelativeLayout contentLayout;
	GridView gridView;
	int showMethod;
	TextView methodText;
	TextView returnText;
	/**
	 * Pay parameters from the "gameBean" extra; passed to initConfig when no channels are loaded,
	 * and put into each payment fragment's arguments.
	 */
	PayParamBean payParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceUtil.getLayoutId(this,
				"cg_pay_platform_activity"));
		methodText = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv_title"));
		returnText = (TextView) findViewById(ResourceUtil.getId(this, "cg_tv1"));
		// The game bar stays hidden while this screen is up; the back key in onKeyDown shows it
		// again.
		TorveRiaSDK.getInstance().getGameBarManager().dismiss();
		payments.clear();
		payments.addAll(TorveRiaSDK.getInstance().getConfigManager()
				.getChannels());

		Intent intent = getIntent();
		platformCoinMsg = (PlatformCoinMsgBean) intent
				.getSerializableExtra("serverBean");
		payParam = (PayParamBean) intent.getSerializableExtra("gameBean");
		System.out.println("mChannels.size() ::::::" + payments.size());		
		// An empty list means the config is not loaded yet; the dialog stays up until onFinished
		// dismisses it.
		if (payments.size() == 0) {
			showMPdDialog();
			TorveRiaSDK.getInstance().getConfigManager()
					.initConfig(payParam);
		} else {
			initView();
		}
		TorveRiaSDK.addSDKListener(this);
	}

	@Override
	public void onFinished(int requestType, String response) {
		// Dismissed for every reply, including replies that later fail to parse.
		dismissMPdDialog();
		try {
			// Request type 12 skips JSON parsing and only posts message 3.
			if (requestType == 12) {
				mHandler.sendEmptyMessage(3);
			} else {
				Message msg = new Message();
				JSONObject jsonObj = new JSONObject(response);
				LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
				int code = jsonObj.getInt("code");
				double money;
				// Code 200 reports the payment to analytics before posting what=0. For example,
				// {"code":200,"money":6.0,...} gives onPay(userId, gameOrderId, 6.0, currency).
				// Any other code travels as arg1 under what=1.
				if (code == 200) {
					money = jsonObj.getDouble("money"); // 充值金额
					String cur = jsonObj.getString("currency"); // 货币类型
					String gameOrderId = jsonObj.getString("gameOrderId"); // 游戏订单号
					UserInfoBean userInfoBean = TorveRiaSDK
							.getInstance().getUserManager().getUserInfo();
					TorveRiaSDK
							.getInstance()
							.getAnalysis()
							.onPay(userInfoBean.getUserId(), gameOrderId,
											money, cur, this);
					msg.what = 0;
					mHandler.sendMessage(msg);
				} else {
					msg.what = 1;
					msg.arg1 = code;
					mHandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			// Invalid JSON or a missing field ends up here, with the not-connected string resource
			// id used as the error code.
			onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}
	}

	/**
	 * 错误回调
	 */
	@Override
	public void onFault(int requestType, int errorCode) {
		// Request type goes in arg1 and error code in arg2. mHandler is created with the activity,
		// so the handler reacts on the main thread.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = requestType;
		msg.arg2 = errorCode;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tells the game the SDK window closed and restores the game bar, then falls through to
		// default back handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
			TorveRiaSDK.getInstance().getGameBarManager().show();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setSelectedPos(position);
		showPayFragment(position);

	}

	/**
	 * Wires the close and back buttons, fills the channel list and shows the product name,
	 * required amount and balance. If no usable channel is left, it swaps the pay area for the
	 * failure layout.
	 */
	final void initView() {

		ImageView closeBtn = (ImageView) findViewById(ResourceUtil.getId(this,
				"cg_close_btn"));
		closeBtn.setOnClickListener(new PlatformPayCloseListener(this));

		ImageView backButton = (ImageView) findViewById(ResourceUtil.getId(this,
				"cg_back_acount_head"));
		backButton.setOnClickListener(new PlatformPayBackListener(this));

		LinearLayout payCenterLayout = (LinearLayout) findViewById(ResourceUtil
				.getId(this, "cg_pay_center"));
		RelativeLayout failLoadLayout = (RelativeLayout) findViewById(ResourceUtil
				.getId(this, "cg_failLoad_rl"));

		ListView listView = (ListView) findViewById(ResourceUtil.getId(this,
				"pay_way_listview"));
		listView.setOnItemClickListener(this);

		// Works on a copy, so removing entries here leaves the config manager's list unchanged.
		List<PaymentBean> channels = new ArrayList<PaymentBean>(TorveRiaSDK.getInstance()
				.getConfigManager().getChannels());
		
		System.out.println("size :::: "+channels.size());
		// The i-- after each removal rechecks the element that moved into slot i. For example,
		// types [1,1,2] become [2] instead of keeping the second 1.
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getType() == 1) {
				channels.remove(i);
				System.out.println("i ::::"+i);
				i--;
			}
				
		}

		if (channels.size() == 0) {
			payCenterLayout.setVisibility(View.GONE);
			failLoadLayout.setVisibility(View.VISIBLE);
		} else {
			adapter = new SelectPayAdapter(this, channels);
			listView.setAdapter(adapter);
			// The first channel's fragment is shown before the user picks anything.
			showPayFragment(0);
		}

		TextView goodsTx = (TextView) findViewById(ResourceUtil.getId(this,
				"goods_tx"));
		goodsTx.setText(payParam.getProductName());

		TextView needPlatCoinTx = (TextView) findViewById(ResourceUtil.getId(
				this, "need_platcoin_tx"));
		needPlatCoinTx.setText(platformCoinMsg.getMoney());

		TextView balanceTx = (TextView) findViewById(ResourceUtil.getId(this,
				"balace_coin_tx"));
		balanceTx.setText(platformCoinMsg.getRemain());
	}

	/**
	 * Removes type-1 entries from payments, then picks a fragment by the type at position: 2 card,
	 * 3 wallet. Any other type returns and leaves the current fragment in place.
	 */
	private void showPayFragment(int position) {
		for (int i = 0; i < payments.size(); i++) {
			if (payments.get(i).getType() == 1) {
				// The post-decrement makes the next pass look at the same index again after the
				// shift.
				payments.remove(i--);
			}
		}
		int paymentType = payments.get(position).getType();
		Fragment payfragment = null;
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameBean", payParam);

		if (paymentType != 1) {
			if (paymentType == 2) {
				payfragment = new CGCardPayFragement();
				payfragment.setArguments(bundle);

			} else if (paymentType == 3) {
				payfragment = new CGWalletPayFragement();
				payfragment.setArguments(bundle);

			} else {
				return;
			}
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			// replace drops whichever payment fragment was in center_layout, so only one pay form
			// shows at a time.
			ft.replace(ResourceUtil.getId(this, "center_layout"), payfragment);
			ft.commit();
		}
	}

	/**
	 * 各种消息支付
	 */
	Handler mHandler = new PlatformPayHandler(this);

	@Override
	public void callbackFun(int showMethod, GridView gridView,
			RelativeLayout contentLayout) {
		// Keeps the card fragment's display mode and views on the activity.
		this.showMethod = showMethod;
		this.gridView = gridView;
		this.contentLayout = contentLayout;

	}

}
