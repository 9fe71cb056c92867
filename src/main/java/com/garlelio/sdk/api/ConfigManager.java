/*
 * Fetches SDK configuration from the game server and keeps the results for the rest of the SDK.
 * initSdk, initConfig and getMessages each set operator (11, 12 or 19) and start an asynchronous
 * request with this object as the callback. onComplete and onFault then branch on operator to
 * handle the reply. operator is one shared field, so a second call made before the first reply
 * arrives changes how that reply is handled. The init reply fills initConfigBean and AdInfo and
 * signals TorveRiaSDK's handler. The config reply fills configBean, the payment map and the
 * payment list, filtered by ad channel and the server's pay flag, and reports to
 * TorveRiaSDK.sdkCallbacks.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.garlelio.sdk.bean.AdInfo;
import com.garlelio.sdk.bean.CardBean;
import com.garlelio.sdk.bean.ConfigBean;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayBean;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.bean.WalletBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.PackageUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {
    public static final String TAG = ConfigManager.class.getName();
    /**
     * Request code of the most recent call (11 init, 12 config, 19 messages), read when its reply
     * arrives.
     */
    private int operator;
    private Gson gson;
    private Activity activity = null;
    private GameBean gameBean;
    /**
     * Payment type to parsed bean: 1 GooglePlayBean, 2 CardBean, 3 WalletBean.
     */
    private Map<Integer, Object> productMaps = new HashMap<>();
    /**
     * Offered payment methods as name and type, in the server's order after filtering.
     */
    private List<PaymentBean> channels = new ArrayList<>();
    private ConfigBean configBean;
    private InitConfigBean initConfigBean;
    private GooglePlayBean googlePlayBean;
    private AdInfo adInfo;
    private PayParamBean payParam;

    /**
     * 构造函数
     *
     * @param context
     * @param gameBean
     */
    public ConfigManager(Context context, GameBean gameBean) {
        this.gson = new Gson();
        // The context must be an Activity; any other Context throws ClassCastException.
        this.activity = (Activity) context;
        this.gameBean = gameBean;
    }

    /**
     * 获取商品信息
     *
     * @return
     */
    public Map<Integer, Object> getProductMaps() {
        return productMaps;
    }

    public List<PaymentBean> getChannels() {
        return channels;
    }

    public InitConfigBean getInitConfigBean() {
        return initConfigBean;
    }

    public void setInitConfigBean(InitConfigBean initConfigBean) {
        this.initConfigBean = initConfigBean;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void initSdk() {
        // Code 11 routes the reply to the init branch of onComplete.
        operator = 11;
        StringBuffer buffer = new StringBuffer(gameBean.getUrl()).append("client/config/initSDK");
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", gameBean.getAppId());
        maps.put("source", 1);
        maps.put("advChannel", DeviceUtil.getChannelID(activity));
        maps.put("clientDate", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        maps.put("version", DeviceUtil.getVersion(activity));
        // 0 on Wi-Fi, 1 for any other connection.
        maps.put("network", NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        maps.put("model", Build.MODEL);
        maps.put("operatorOs", "android" + Build.VERSION.RELEASE);
        maps.put("deviceNo", DeviceUtil.getDeviceId(activity));
        maps.put("device", DeviceUtil.getLocalMacAddress(activity));
        // Asks PackageUtil whether this is the first load for this appId.
        maps.put("firstInstall", PackageUtil.isFirstLoadPackage(gameBean.getAppId()));

        // MD5 of appId, source, advChannel and the app key joined with no separators, e.g. appId
        // 1005, source 1, channel "gp", key K hashes "10051gp" followed by K.
        maps.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(maps.get("appId"))
                .append(maps.get("source"))
                .append(maps.get("advChannel"))
                .append(gameBean.getAppKey())
                .toString()));
        // The reply comes back in onComplete or onFault with operator 11.
        HttpConnectionUtil.asyncConnect(buffer.toString(), maps, HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    public void initConfig(PayParamBean payParam) {
        // A non-null payParam later selects the branch that offers every payment type.
        this.payParam = payParam;
        // Code 12 routes the reply to the payment-parsing branch.
        operator = 12;
        StringBuffer mBuff = new StringBuffer(gameBean.getUrl());
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", String.valueOf(gameBean.getAppId()));
        // The path is client/config/configUrl/<appId>/<version>/1; the appId is also sent in the
        // parameter map.
        HttpConnectionUtil.asyncConnect(
                mBuff.append("client/config/configUrl/" + String.valueOf(gameBean.getAppId()) + "/" + DeviceUtil.getVersion(activity) + "/" + "1").toString(),
                maps, HttpConnectionUtil.HttpMethod.GET, null, this
        );

    }

    /**
     * 获取使用中公告消息列表
     */
    public void getMessages() {
        // Code 19 passes the raw reply straight to sdkCallbacks.
        operator = 19;
        StringBuffer mBuff = new StringBuffer(gameBean.getUrl());
        Map<String, Object> maps = new HashMap<>();
        maps.put("appId", String.valueOf(gameBean.getAppId()));
        maps.put("os", 1);
        // The path is client/message/messageList/<appId>/1.
        mBuff.append("client/message/messageList/")
                .append(gameBean.getAppId())
                .append("/")
                .append("1");
        HttpConnectionUtil.asyncConnect(mBuff.toString(), maps, HttpConnectionUtil.HttpMethod.GET, null, this);
    }

    @Override
    public void onComplete(String mResp, Object mParam) {
        JSONObject jsonObj = null;
        if (operator == 12) {
            try {
                // productMaps and channels are emptied before the response is checked, so an empty
                // response leaves no products, and a second load does not add its methods twice.
                productMaps.clear();
                channels.clear();
                // An empty reply is reported as a network error, but only when sdkCallbacks is
                // set.
                if (mResp == null || mResp.equals("")) {
                    if (TorveRiaSDK.sdkCallbacks != null) {
                        TorveRiaSDK.sdkCallbacks.onFault(operator,
                                ResourceUtil.getStringId(activity, "error_net_not_connected"));
                    }
                    return;
                }
                jsonObj = new JSONObject(mResp);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                // The whole reply is kept as ConfigBean; its pay flag drives the filtering below.
                configBean = gson.fromJson(jsonObj.toString(), ConfigBean.class);
                int type = -1;
                JSONArray array = jsonObj.getJSONArray("payments");
                Map<Integer, Object> pMaps = new HashMap<>();
                List<PaymentBean> pBean = new ArrayList<>();
                // Each entry is parsed into a typed bean by type. An entry of any other type still
                // gets a PaymentBean in the list but no map entry.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject mObj = array.getJSONObject(i);
                    type = mObj.getInt("type");
                    String method = mObj.getString("method");
                    if (type == 1) {
                        GooglePlayBean mBean = gson.fromJson(mObj.toString(), GooglePlayBean.class);
                        // The Google Play bean is also stored on the singleton's ConfigManager, so
                        // getGoogleBean returns it there.
                        TorveRiaSDK.getInstance().getConfigManager().setGoogleBean(mBean);
                        pMaps.put(type, mBean);
                    } else if (type == 2) {
                        CardBean mBean = gson.fromJson(mObj.toString(), CardBean.class);
                        pMaps.put(type, mBean);
                    } else if (type == 3) {
                        WalletBean mBean = gson.fromJson(mObj.toString(), WalletBean.class);
                        pMaps.put(type, mBean);
                    }
                    pBean.add(new PaymentBean(method, type));
                }
                // With payParam set, or for the named ad channels below, every payment type is
                // added to both collections. For the ad channels only, the loop then removes type 1 from
                // channels, while productMaps keeps it. The platform-coin screen, the one caller with
                // a payParam, leaves type 1 out of its own copy, so the shared list keeps it for the
                // pay centres.
                if (payParam != null) {
                    productMaps.putAll(pMaps);
                    channels.addAll(pBean);
                } else {
                    // The four named ad channels take the same path: all types in productMaps,
                    // type 1 dropped from channels.
                    if (DeviceUtil.getAdvChannel(activity).equals("adflex")) {
                        productMaps.putAll(pMaps);
                        channels.addAll(pBean);
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                // Decrementing i after a removal rechecks the slot the next
                                // element shifted into, e.g. types [1,1,2] leave only [2].
                                channels.remove(i--);
                            }
                        }
                    } else if (DeviceUtil.getAdvChannel(activity).equals("mobvistaSDK")) {
                        productMaps.putAll(pMaps);
                        channels.addAll(pBean);
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                channels.remove(i--);
                            }
                        }
                    } else if (DeviceUtil.getAdvChannel(activity).equals("GooglePlay1")) {
                        productMaps.putAll(pMaps);
                        channels.addAll(pBean);
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                channels.remove(i--);
                            }
                        }
                    } else if (DeviceUtil.getAdvChannel(activity).equals("GooglePlay2")) {
                        productMaps.putAll(pMaps);
                        channels.addAll(pBean);
                        for (int i = 0; i < channels.size(); i++) {
                            if (channels.get(i).getType() == 1) {
                                channels.remove(i--);
                            }
                        }
                    } else {
                        // Pay flag 0 offers Google Play only; 1 offers all types when
                        // isShowThirdPay allows it and otherwise Google Play only; 3 offers
                        // nothing; any other value offers all. Under 0 or 1 with no type 1 entry,
                        // both collections stay empty.
                        switch (configBean.getPayFlag()) {
                            case 0:
                                if (pMaps.containsKey(1)) {
                                    GooglePlayBean mBean = (GooglePlayBean) pMaps.get(1);
                                    channels.add(new PaymentBean(mBean.getMethod(), 1));
                                    productMaps.put(1, mBean);
                                }
                                break;
                            case 1:
                                if (NetWorkUtil.isShowThirdPay(activity)) {
                                    productMaps.putAll(pMaps);
                                    channels.addAll(pBean);
                                } else {
                                    if (pMaps.containsKey(1)) {
                                        GooglePlayBean mBean = (GooglePlayBean) pMaps.get(1);
                                        channels.add(new PaymentBean(mBean.getMethod(), 1));
                                        productMaps.put(1, pMaps.get(1));
                                    }
                                }
                                break;
                            case 3:
                                productMaps.clear();
                                channels.clear();
                                break;
                            default:
                                productMaps.putAll(pMaps);
                                channels.addAll(pBean);
                                break;

                        }
                    }
                }
                // Success is reported with the raw reply, after both collections are final.
                TorveRiaSDK.sdkCallbacks.onFinished(operator, mResp);
            } catch (JSONException mE) {
                // Raised when an entry lacks payments, type or method. The shared collections stay
                // empty because they are filled only after the loop completes.
                TorveRiaSDK.sdkCallbacks.onFault(operator,
                        ResourceUtil.getStringId(activity, "error_net_not_connected"));
            }

        }
        // The init reply acts only when its code is 200. Any other code changes nothing and sends
        // no callback.
        if (operator == 11) {
            try {
                // A missing body is malformed too.
                jsonObj = new JSONObject(mResp == null ? "" : mResp);
                LogUtil.d(TAG, "jsonObj ::::::: " + jsonObj);
                if (jsonObj.getInt("code") == 200) {
                    initConfigBean = gson.fromJson(jsonObj.toString(), InitConfigBean.class);
                    // Stored through the singleton's ConfigManager, which getProductInfos in the
                    // analysis class reads.
                    TorveRiaSDK.getInstance().getConfigManager().setInitConfigBean(initConfigBean);
                    // A local AdInfo, handed to the singleton's manager through setAdInfo below.
                    AdInfo adInfo = new AdInfo();

                    String loginUrl = "";
                    String pauseUrl = "";
                    boolean isHasLogin = false;
                    boolean isHasPause = false;
                    // A missing messages object or key leaves empty URLs and false flags.
                    if (jsonObj.has("messages")) {
                        JSONObject messageObj = jsonObj.getJSONObject("messages");
                        if (messageObj.has("loginMessageUrl")) {
                            loginUrl = messageObj.getString("loginMessageUrl");
                        }
                        if (messageObj.has("pauseMessageUrl")) {
                            pauseUrl = messageObj.getString("pauseMessageUrl");
                        }
                        if (messageObj.has("isHasLogin")) {
                            isHasLogin = messageObj.getBoolean("isHasLogin");
                        }
                        if (messageObj.has("isHasPause")) {
                            isHasPause = messageObj.getBoolean("isHasPause");
                        }
                    }
                    adInfo.setLoginUrl(loginUrl);
                    adInfo.setPauseUrl(pauseUrl);
                    adInfo.setHasLogin(isHasLogin);
                    adInfo.setHasPause(isHasPause);
                    TorveRiaSDK.getInstance().getConfigManager().setAdInfo(adInfo);
                    // Marks network init done, then sends message 0 to the SDK's handler to
                    // continue startup.
                    TorveRiaSDK.getInstance().setNetinit(true);
                    TorveRiaSDK.getInstance().mHandler.sendEmptyMessage(0);
                }
            } catch (JSONException mE) {
                // Reported as a failed request: at first init no SDK callbacks are set, and the game hears it.
                onFault();
            }
        }
        // The message list reply is passed through raw, with no null check on sdkCallbacks.
        if (operator == 19) {
            TorveRiaSDK.sdkCallbacks.onFinished(operator, mResp);
        }

    }

    /**
     * A failed request reaches SDK listeners with the current operator and the network-error
     * string. Without them, e.g. at first init, the game receives onInitSuccess(false).
     */
    @Override
    public void onFault() {
        if (TorveRiaSDK.sdkCallbacks != null) {
            TorveRiaSDK.sdkCallbacks.onFault(operator,
                    ResourceUtil.getStringId(activity, "error_net_not_connected"));
        } else {
            if (TorveRiaSDK.gameCallbacks != null) {
                TorveRiaSDK.gameCallbacks.onInitSuccess(false);
            }
        }

    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public GooglePlayBean getGoogleBean() {
        return googlePlayBean;
    }

    public void setGoogleBean(GooglePlayBean mBean) {
        this.googlePlayBean = mBean;
    }
}
