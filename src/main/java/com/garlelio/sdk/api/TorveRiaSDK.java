/*
 * Process-wide entry point that a game uses to start the SDK and open its screens. initSDK builds
 * the game bean, config and bar managers, then moves database setup to a worker thread. Init has a
 * local half (initLocalData) and a network half (setNetinit), and InitHandler is messaged when the
 * local half runs with the network flag already set. showLogin, autoLogin and showPayment report a
 * false init through gameCallbacks instead of opening screens, and the bar controls simply do
 * nothing before init. Listeners live in static fields, while the managers hang off the single
 * instance.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.garlelio.sdk.activity.CGAdActivity;
import com.garlelio.sdk.activity.CGLoginActivity;
import com.garlelio.sdk.activity.CGLoginPortraitActivity;
import com.garlelio.sdk.activity.CGLoginSuccessView;
import com.garlelio.sdk.activity.CGPayCenterFragmentActivity;
import com.garlelio.sdk.activity.LoginProgressActivity;
import com.garlelio.sdk.activity.PayPortraitActivity;
import com.garlelio.sdk.activity.SelectChargeTypeActivity;
import com.garlelio.sdk.analysis.DataAnalysisImpl;
import com.garlelio.sdk.api.callback.IDispatcherCallback;
import com.garlelio.sdk.api.callback.IDispatcherGameCallback;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.receiver.UploadReceiver;
import com.garlelio.sdk.service.AppCheckService;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NormalDBHelper;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.MemoryCacheStatic;
import com.garlelio.sdk.widget.AlertDialog;

import java.util.Properties;

public class TorveRiaSDK {
	public static final String TAG = TorveRiaSDK.class.getName();
	private static TorveRiaSDK instance;
	/**
	 * sdkCallback初始化以及登陆的回调
	 */
	public static IDispatcherCallback sdkCallbacks;
	/**
	 * 游戏的回调
	 */
	public static IDispatcherGameCallback gameCallbacks;
	/**
	 * sdk初始化成功与否
	 */
	boolean initSuccess = false;

	GameBean gameBean;

	ConfigManager configManager;
	/**
	 * Unlike configManager, this field and the ones below up to loginSuccessView are not set by
	 * initSDK. autoLogin, bindZone and destroySDK dereference them, so they must be assigned
	 * before those calls.
	 */
	UserManager userManager;
	RedPointManager redPointManager;
	OrderManager orderManager;
	DataAnalysisImpl analysis;
	NormalDBHelper dbManager ;
	CGLoginSuccessView loginSuccessView;

	GameBarManager gameBarManager;

	/** 是否调试 **/
	private boolean debug = false;
	boolean localInit = false;
	boolean netInit = false;

	Properties properties;

	private MemoryCacheStatic cacheManager;

	/**
	 * Taken from the context passed to initSDK; every intent and startActivity call in this class
	 * uses it until initSDK runs again.
	 */
	Activity activity;

	/**
	 * 横竖屏 横屏为0 竖屏为1 默认为0
	 */
	public final static int LANDSCAPE = 0;
	public final static int PORTRAIT = 1;
	/**
	 * Starts as LANDSCAPE. showLogin compares against 0 and showPayment against LANDSCAPE, so any
	 * other value, not just PORTRAIT, selects the portrait screens.
	 */
	private int direction = LANDSCAPE;
	Handler mHandler = new InitHandler(this);

	public static TorveRiaSDK getInstance() {
		// Check, lock, check again: only the first caller to find instance null inside the lock
		// creates it, so concurrent first calls share one object.
		if (instance == null) {
			synchronized (TorveRiaSDK.class) {
				if (instance == null) {
					instance = new TorveRiaSDK();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public TorveRiaSDK initSDK(String url, int appId, String appKey, Context context) {
		LogUtil.d(TAG, "开始初始化sdk");
		// The context must be an Activity or this cast throws ClassCastException.
		this.activity = (Activity) context;
		// Each call replaces the cache, game bean, config and bar manager with new objects, so a
		// second initSDK call discards the earlier ones.
		setCacheManager(new MemoryCacheStatic());
		gameBean = new GameBean(url, appId,
				appKey, "");
		configManager = new ConfigManager(context, gameBean);
		gameBarManager = new GameBarManager(context);
		// Database setup runs off the calling thread, so initSDK returns before init is done;
		// check isInitSuccess before relying on the managers.
		new Thread(new InitDbRunnable(this, context)).start();
        return this;
	}
	/**
	 * The local half of init, run on the init worker once the database is ready: the handler is signalled
	 * when the network half is in too, so that init succeeds once.
	 */
	void initLocalData() {
		localInit = true;
		if (netInit) {
			mHandler.sendEmptyMessage(0);
		}
	}

	public void registerBroadcastReceiver(Context context) {
        // Each call registers a fresh UploadReceiver for the "COM.POCKET.FUNCTION" action, so
        // calling it twice delivers each broadcast twice.
        UploadReceiver receiver = new UploadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("COM.POCKET.FUNCTION");
        context.registerReceiver(receiver, intentFilter);
    }

	/**
	 * 打开登录界面
	 */
	public void showLogin() {
		LogUtil.d(TAG, "打开登录窗口");
		if (initSuccess) {
			LogUtil.d(TAG, "登录窗口-打开");
			if (getDrection() == 0) {
				Intent loginIntent = new Intent(activity,
						CGLoginActivity.class);
				activity.startActivity(loginIntent);				
			} else {
				Intent loginIntent = new Intent(activity,
						CGLoginPortraitActivity.class);
				activity.startActivity(loginIntent);				
			}
		} else {
			// No screen opens without a finished init; the game listener is told false instead, so
			// addGameListener must have been called before this path runs.
			gameCallbacks.onInitSuccess(initSuccess);
		}
	}

	/**
	 * 自动登录
	 */
	public void autoLogin() {
		LogUtil.d(TAG, "自动登录");
		// -1 means no last login is stored for this app id. The database is read before
		// initSuccess is checked, so dbManager must already exist.
		int id = dbManager.querLastLoginByAppId(gameBean.getAppId());
		UserInfoBean infoBean = null;
		if (id == -1) {
			infoBean = null;
		} else {
			infoBean = dbManager.queryLastUserInfoByUserId(id);
		}
		if (infoBean == null) {
			// With no saved user, the normal login path runs, and it does its own init check.
			showLogin();
		} else if (initSuccess) {
			LogUtil.d(TAG, "自动登录-跳转LoginProgressActivity");
			Intent intent = new Intent(activity,
					LoginProgressActivity.class);
			intent.putExtra("userType", infoBean.getUserType());
			intent.putExtra("accountType", infoBean.getAccountType());
			intent.putExtra("password", infoBean.getUserPassword());
			intent.putExtra("userName", infoBean.getUserName());
			intent.putExtra("nickName", infoBean.getNickName());
			intent.putExtra("email", infoBean.getEmail());
			// isAutoLogin travels as the string "true", not a boolean, so the receiving screen
			// must read it as a string extra.
			intent.putExtra("isAutoLogin", "true");
			activity.startActivity(intent);
		} else {
			gameCallbacks.onInitSuccess(initSuccess);
		}
	}

	/**
	 * 绑定区服
	 */
	public void bindZone() {
		// Delegates to UserManager, which asks gameCallbacks for the role; no initSuccess check is
		// made here.
		userManager.bindZone();
	}
	
	public void bindZone(String gameZoneId, String roleId, String level) {
		userManager.bindZone(gameZoneId, roleId, level);
	}

	/**
	 * 唤起充值界面
	 */
	public void showPayment() {
		if (initSuccess) {
			Intent intent = null;
			if (getInstance().getDrection() == TorveRiaSDK.LANDSCAPE) {
				intent = new Intent(activity,
						CGPayCenterFragmentActivity.class);
			} else {
				intent = new Intent(activity,
						PayPortraitActivity.class);
			}
			activity.startActivity(intent);
		} else{
			gameCallbacks.onInitSuccess(initSuccess);
		}
	}
	/**
	 * 唤起充值界面
	 */
	public void startPay(PayParamBean payParamBean) {
		// Unlike showPayment, this does not check initSuccess. The pay parameters travel as a
		// Serializable under the key "gameBean", which the reader must use.
		Intent intent = new Intent(activity, SelectChargeTypeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("gameBean", payParamBean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
	
	/**
	 * 显示游戏悬浮工具条
	 */
	public void showGameBar() {
		// Does nothing before init succeeds; after that it resumes the bar through the manager's
		// onResume, and closeGameBar mirrors this with onPause.
		if (TorveRiaSDK.getInstance().isInitSuccess()) {	
			instance.getGameBarManager().onResume();
		}
	}

	/**
	 * 关闭游戏悬浮工具条
	 */
	public void closeGameBar() {
		if (getInstance().isInitSuccess()) {
			getInstance().getGameBarManager().onPause();
		}
	}

	/**
	 * 打开广告窗口
	 */
	public void showAdvPage() {
		Intent intent = new Intent(activity, CGAdActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 点击退出事件弹窗调用, 有暂停广告时打开广告窗口
	 * 
	 * @param activity
	 */
	public void logout(final Activity activity) {
		AdInfo adInfo = null;
		// configManager is null until initSDK runs, so this guard lets logout work before init. A
		// configured pause ad replaces the quit dialog entirely.
		if (TorveRiaSDK.getInstance().getConfigManager() != null) {
			adInfo = TorveRiaSDK.getInstance().getConfigManager()
					.getAdInfo();
		}
		if (adInfo != null && adInfo.isHasPause()) {
			showAdvPage();
		} else {
			// The confirm label sits on the negative button, wired to ExitClickListener, and the
			// cancel label on the positive button, wired to EmptyClickListener; the behaviour
			// follows the listeners, not the labels.
			new AlertDialog(activity).builder()
					.setTitle(
							activity.getString(ResourceUtil.getStringId(
									activity, "hint_hint")))
					.setMsg(activity.getString(ResourceUtil.getStringId(
							activity, "detail_quite_game")))
					.setNegativeButton(
							activity.getString(ResourceUtil.getStringId(
									activity, "alert_button_confirm")),
							new ExitClickListener(this, activity))
					.setPositiveButton(
							activity.getString(ResourceUtil.getStringId(
									activity, "alert_button_cancel")),
							new EmptyClickListener(this)).show();
		}
	}

	/**
	 * 销毁SDK
	 * 
	 * @param activity
	 */
	public void destroySDK(Activity activity) {
		// The SDK listener is cleared and the check service stopped even when init never
		// succeeded. gameCallbacks and initSuccess are not touched here.
		sdkCallbacks = null;
		activity.stopService(new Intent(activity, AppCheckService.class));
		if (getInstance().initSuccess) {
			// The billing helper is disposed and then nulled, so a second destroy skips it.
			if (orderManager.getIabHelper() != null) {
				orderManager.getIabHelper().dispose();
				orderManager.setIabHelper(null);
			}
			userManager.setUserInfoBean(null);
			configManager.getProductMaps().clear();
			configManager.getChannels().clear();
			gameBarManager.setLogin(false);
			dbManager.setDataBaseNULL();
		}
	}

	public GameBean getGameBean() {
		return gameBean;
	}

	public static void addGameListener(IDispatcherGameCallback listener) {
		// Only one game listener is held; adding replaces the previous one, and the same holds for
		// addSDKListener.
		TorveRiaSDK.gameCallbacks = listener;
	}

	public static void removeGameListener() {
		TorveRiaSDK.gameCallbacks = null;
	}

	public static void addSDKListener(IDispatcherCallback listener) {
		TorveRiaSDK.sdkCallbacks = listener;
	}

	public static void removeSDKListener() {
		TorveRiaSDK.sdkCallbacks = null;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public OrderManager getOrderManager() {
		return orderManager;
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public RedPointManager getRedPointManager() {
		return redPointManager;
	}

	public DataAnalysisImpl getAnalysis() {
		return analysis;
	}

	public GameBarManager getGameBarManager() {
		return gameBarManager;
	}

	public void setGameBarManager(GameBarManager gameBarManager) {
		this.gameBarManager = gameBarManager;
	}

	public NormalDBHelper getDbManager() {
		return dbManager;
	}

	public boolean isInitSuccess() {
		return initSuccess;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public CGLoginSuccessView getLoginSuccessView() {
		return loginSuccessView;
	}

	public void setNetinit(boolean netInit) {
		// Only records the flag; the init message goes out when initLocalData later finds it true,
		// so setting it after initLocalData has run sends nothing by itself.
		this.netInit = netInit;
	}

	public int getDrection() {
		return direction;
	}

	public void setDrection(int drection) {
		// No range check: any int is stored, and the screen pickers treat every value other than 0
		// as portrait.
		direction = drection;
	}

	public MemoryCacheStatic getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(MemoryCacheStatic cacheManager) {
		this.cacheManager = cacheManager;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

}
