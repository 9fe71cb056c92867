/*
 * Shows a card-payment screen. It fills a list with the card products from the SDK configuration,
 * shows the image for the card channel, and passes this activity to the listeners for the back,
 * close and submit controls. All setup happens in onCreate, which ends by registering the activity
 * as the SDK callback so that server replies reach onFinished or onFault. Both callbacks only turn
 * the reply into a Message for mHandler. A code-200 reply is first reported to analytics and then
 * posted as what 0, any other server code is posted as what 1 with the code in arg1, and a fault
 * is posted as what 2 with the request type and code in arg1 and arg2.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.adapter.FindDialogAdapter;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.ProductBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPayPortraitActivity extends SuperActivity implements
		IDispatcherCallback {
	public static final String TAG = CardPayPortraitActivity.class.getName();

	private GridView gridView;
	private RelativeLayout channelApiPayLayout;
	private LinearLayout goodsTextLayout;
	/**
	 * Card product group read from the config's product map under key 2; its title heads the list
	 * and its items feed goodsList.
	 */
	private CardBean cardBean;
	/**
	 * One display row per card product, built by initGoodsData in item order.
	 */
	private ArrayList<String> goodsList;

	CardPayPortraitActivity activity;
	EditText serialEdit;
	EditText pinEdit;
	private ImageView channelImage;

	int cardType;
	int channel;
	PayParamBean paramBean;

	private String cardCode;
	/**
	 * Taken from the intent extra showMethod, default 1; the value 2 hides the serial-number row.
	 */
	private int showMethod;

	/**
	 * Receives the result messages built in onFinished and onFault.
	 */
	Handler mHandler = new CardPayResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(ResourceUtil
				.getLayoutId(activity, "pay_card_portrait"));

		// 1 = portrait, 0 = landscape
		if (TorveRiaSDK.getInstance().getDrection() == 1) {
			// An orientation is requested only when the current one differs from the SDK
			// direction; a direction other than 0 or 1 leaves it unchanged.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (TorveRiaSDK.getInstance().getDrection() == 0) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		Intent intent = getIntent();
		// Missing extras fall back to -1 for channel and card type and to 1 for showMethod, while
		// cardCode and paramBean stay null.
		channel = intent.getIntExtra("mChannel", -1);
		cardType = intent.getIntExtra("mCardType", -1);
		cardCode = intent.getStringExtra("mCardCode");
		showMethod = intent.getIntExtra("showMethod", 1);
		paramBean = (PayParamBean) intent
				.getSerializableExtra("gameBean");
		// If the map holds nothing under key 2, cardBean is null and initGoodsData below throws a
		// NullPointerException.
		cardBean = (CardBean) TorveRiaSDK.getInstance().getConfigManager()
				.getProductMaps().get(2);// 从配置信息里面拿一份简略的数据回来
		goodsList = initGoodsData(cardBean);
		gridView = (GridView) findViewById(ResourceUtil.getId(activity,
				"cg_grid_list"));
		// The grid and the goods text block are hidden and the channel payment layout is shown, so
		// the card form is the visible content.
		gridView.setVisibility(View.GONE);
		channelApiPayLayout = (RelativeLayout) findViewById(ResourceUtil
				.getId(activity, "cg_channelapi_pay"));
		channelApiPayLayout.setVisibility(View.VISIBLE);
		channelImage = (ImageView) findViewById(ResourceUtil.getId(activity,
				"ch_channel_png"));
		goodsTextLayout = (LinearLayout) findViewById(ResourceUtil.getId(
				activity, "ll_show_goods_tx"));
		goodsTextLayout.setVisibility(View.GONE);
		if(showMethod == 2)//如果是2隐藏serial
		{
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(ResourceUtil.getId(
					activity, "ll_serial"));
			relativeLayout.setVisibility(View.GONE);
		}

		ImageView backView = (ImageView) findViewById(ResourceUtil.getId(
				activity, "cg_back_acount_head"));
		backView.setOnClickListener(new PayDirectionClickListener(this));
		ImageView closeImage = (ImageView) findViewById(ResourceUtil.getId(
				activity, "cg_close_btn"));
		closeImage.setOnClickListener(new CardPayPortraitCloseListener(this));

		serialEdit = (EditText) findViewById(ResourceUtil.getId(activity,
				"cg_serial_et_vnpt"));
		pinEdit = (EditText) findViewById(ResourceUtil.getId(activity,
				"cg_pin_et_vnpt"));

		Button submitBtn = (Button) findViewById(ResourceUtil.getId(activity,
				"cg_submit_btn_vnpt"));
		submitBtn.setOnClickListener(new CardPayClickListener(this));

		ListView listView = (ListView) findViewById(ResourceUtil.getId(
				activity, "listView1"));
		// A one-pixel light grey divider separates the goods rows.
		listView.setDivider((new ColorDrawable(Color.rgb(0xe0, 0xe0, 0xe0))));
		listView.setDividerHeight(1);
		TextView textView = new TextView(activity);
		textView.setText(cardBean.getTitle());
		textView.setBackgroundResource(ResourceUtil.getDrawableId(activity,
				"bg_title"));
		textView.setGravity(Gravity.CENTER);
		// The header is added before setAdapter, an order that older Android ListView versions
		// require for header views.
		listView.addHeaderView(textView);
		listView.setAdapter(new FindDialogAdapter(activity, goodsList));

		// 获取img路径中图片
		ImageCacheManager imageCacheManager = new ImageCacheManager(activity);
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(activity,
				imageCacheManager.getMemoryCache(),
				imageCacheManager.getPlacardFileCache());

		// For a card code X1 the cache key is the SD path followed by /Box88/image/card/X1.png,
		// and on a cache miss the download URL is the configured pay-image URL followed by
		// card/X1.png.
		String filePath = CommonUtil.getSDPath() + "/Box88/image/card/"
				+ cardCode + ".png";
		Bitmap bitmap = TorveRiaSDK.getInstance().getCacheManager()
				.get(filePath);
		if (bitmap == null) {
			ConfigBean configBean = TorveRiaSDK.getInstance()
					.getConfigManager().getConfigBean();
			String url = configBean.getPayImageUrl() + "card" + "/" + cardCode
					+ ".png";
			// On a cache miss the loader gets channelImage as its target, and its return value is
			// then set on that view below.
			bitmap = asyncImageLoader.loadBitmap(channelImage, url, true);
		}
		channelImage.setImageBitmap(bitmap);
		// Registering as SDK listener routes later server replies to onFinished and onFault.
		TorveRiaSDK.addSDKListener(this);
	}
	
	/**
	 * Builds one row per item by concatenating amount, currency, an equals sign and game currency;
	 * for example A, C and G become AC=G. An empty item list gives an empty list, but cardBean and
	 * its item list must be non-null.
	 */
	public ArrayList<String> initGoodsData(CardBean cardBean) {
		ArrayList<String> goods = new ArrayList<String>();
		for (int i = 0; i < cardBean.getItems().size(); i++) {
			ProductBean product = cardBean.getItems().get(i);
			String str = product.getAmount() + product.getCurrency()
					+ "=" + product.getGameCurrency();
			goods.add(str);
		}
		return goods;
	}

	@Override
	public void onFinished(int requestType, String requestResult) {
		// The progress dialog is dismissed before parsing, so it closes on success, on a server
		// error and on a parse failure alike.
		dismissMPdDialog();
		try {
			Message msg = new Message();
			JSONObject jsonObj = new JSONObject(requestResult);
			LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);

			// getInt throws JSONException when code is missing, which lands in the catch and is
			// reported as a fault.
			int code = jsonObj.getInt("code");
			if (code == 200) {
				double money = jsonObj.getDouble("money");
				String currency = jsonObj.getString("currency");
				String gameOrderId = jsonObj.getString("gameOrderId");
				UserInfoBean userInfoBean = TorveRiaSDK.getInstance()
						.getUserManager().getUserInfo();
				// The payment is reported to analytics with the current user's id before the
				// success message is posted. The money, currency and gameOrderId keys must all be
				// present, or the reply goes to the catch instead.
				TorveRiaSDK
						.getInstance()
						.getAnalysis()
						.onPay(userInfoBean.getUserId(), gameOrderId, money,
								currency, this);
				msg.what = 0;
				mHandler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.arg1 = code;
				mHandler.sendMessage(msg);
			}

		} catch (JSONException e) {
			// The string resource id for error_net_not_connected is passed as the fault code, so a
			// malformed reply reaches the handler as a what-2 message.
			onFault(requestType, ResourceUtil.getStringId(this, "error_net_not_connected"));
		}
	}

	@Override
	public void onFault(int requestType, int code) {
		// arg1 carries the request type and arg2 the error code, which is a string resource id
		// when the call comes from onFinished.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = requestType;
		msg.arg2 = code;
		mHandler.sendMessage(msg);
	}
}
