/*
 * Places payment orders with the game server and drives Google Play in-app purchases for the SDK.
 * Each public request method stores a numeric code in the shared operator field. It then builds a
 * form from gameBean, device info and the role or pay data, and sends it through
 * HttpConnectionUtil.asyncConnect with this object as the callback. onComplete and onFault read
 * operator to decide how to handle the reply and which code to pass to TorveRiaSDK.sdkCallbacks. A
 * Play purchase takes two round trips: the preOfficialPay reply launches the purchase flow through
 * iabHelper, and the postOfficialPay reply hands the Purchase to messageHandler.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garlelio.sdk.activity.SuperActivity;
import com.garlelio.sdk.activity.SuperFragmentActivity;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.bean.GooglePlayParam;
import com.garlelio.sdk.bean.RoleBean;
import com.garlelio.sdk.bean.param.CardChargeByWebFormBean;
import com.garlelio.sdk.bean.param.CardChargeFormBean;
import com.garlelio.sdk.bean.param.ModifyOfficialChargeFormBean;
import com.garlelio.sdk.bean.param.OfficialChargeFormBean;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.bean.param.PlatformChargeFormBean;
import com.garlelio.sdk.bean.param.QueryPlatformCoinForBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;
import com.garlelio.sdk.util.RSACoder;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.iab.IabHelper;
import com.garlelio.sdk.util.iab.Purchase;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 管理（充值和下单的类）
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {

    public static final String TAG = "OrderManager";

    // request code of the Google Play purchase flow
    public static final int RC_REQUEST = 10001;
    /**
     * Billing helper built by initIabHelper. It is not assigned when key decryption throws, so
     * isBillingAvailable and onComplete check it for null before use.
     */
    IabHelper iabHelper;
    /**
     * Supplies the server base URL, appId and appKey. Each request URL is this base with a path
     * such as client/order/cardCharge appended directly, with no slash added between them.
     */
    private GameBean gameBean;

    Gson gson = new Gson();
    Activity activity;
    /**
     * Code of the request most recently sent: 8 order list, 9 card charge, 13 Play post-charge, 15
     * web card charge, 18 Play pre-charge, 20 platform coin deduct, 21 coin balance, 22 order
     * status. onComplete and onFault read it to route the reply.
     */
    int operator;
    /**
     * Each billing listener keeps a reference to this manager. purchaseFinishedListener is the one
     * onComplete hands to launchPurchaseFlow.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener = new InventoryQueryListener(this);
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedListener(this);
    /**
     * Receives what=0 messages from onComplete whose obj is the Purchase sent by postOfficialPay.
     */
    private Handler messageHandler = new ConsumeHandler(this);

    /***
     * 构造函数
     *
     * @param activity
     */
    public OrderManager(Activity activity, GameBean gameBean) {
        // activity is assigned before initIabHelper runs because the helper is built from it.
        // Billing setup therefore starts as soon as the manager exists.
        this.activity = activity;
        this.gameBean = gameBean;
        initIabHelper();
    }

    /***
     * setup googlePlay key
     */
    public void initIabHelper() {
        // get google verify
        String verify = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean()
                .getVerify();
        // RSACoder decrypts the init config's verify string into the key IabHelper uses to check
        // purchase signatures. If decryption throws, the exception is dropped and no helper is
        // assigned.
        try {
            String publicKey = RSACoder.decrypt(verify);
            this.iabHelper =
                    new IabHelper(activity,
                            publicKey);
            // enable debug logging
            this.iabHelper.enableDebugLogging(true);
            // set iab helper setup
            this.iabHelper.startSetup(new SetupFinishedListener(this));
        } catch (Exception e) {
        }
    }

    // getter setter
    public IabHelper getIabHelper() {
        return iabHelper;

    }

    /**
     * Replaces the helper read by isBillingAvailable and onComplete. Passing null makes the first
     * return false and keeps the second from launching any purchase.
     */
    public void setIabHelper(IabHelper iabHelper) {
        this.iabHelper = iabHelper;
    }

    /** Closes the progress dialog of the SDK screen that waits for this manager's reply. */
    public void dismissProgressDialog() {
        // sdkCallbacks is tested against both activity base classes because each declares its own
        // dismissMPdDialog. Any other callback type is left untouched.
        if (TorveRiaSDK.sdkCallbacks instanceof SuperActivity) {
            ((SuperActivity) TorveRiaSDK.sdkCallbacks).dismissMPdDialog();
        } else if (TorveRiaSDK.sdkCallbacks instanceof SuperFragmentActivity) {
            ((SuperFragmentActivity) TorveRiaSDK.sdkCallbacks).dismissMPdDialog();
        }
    }

    /** False when no Google Play billing service is installed, so a Play purchase cannot start. */
    public boolean isBillingAvailable() {
        // Also false when initIabHelper could not build the helper.
        return iabHelper != null && IabHelper.isBillingServiceInstalled(activity);
    }

    /***
     * google pay ways
     *
     * @param paySource  user id
     * @param productId
     * @param roleBean
     * @param activity
     */
    public void preOfficialPay(final int paySource, final String productId, final RoleBean roleBean, Activity activity) {
        // A role with no game order id, or an empty one, is rejected before any request.
        // hint_order_fail is reported through onFault and nothing is sent.
        if (roleBean == null || roleBean.getGameOrderId() == null
                || roleBean.getGameOrderId().equals("")) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity,
                        "hint_order_fail"));
            }
            return;
        }

        // Set before the async call so onComplete takes the pre-charge branch. The activity is
        // replaced as well, so device fields and later error strings come from the caller's
        // screen.
        operator = 18;
        this.activity = activity;
        // paySource becomes the role's user id. The form below copies it, and it travels inside
        // the role JSON given to Google Play.
        roleBean.setUserId(paySource);

        final StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
                "client/order/officialPreCharge");
        OfficialChargeFormBean officialChargeFormBean = new OfficialChargeFormBean();
        officialChargeFormBean.setAppId(gameBean.getAppId());
        officialChargeFormBean.setUserId(roleBean.getUserId());
        officialChargeFormBean.setGameOrderId(roleBean.getGameOrderId());
        officialChargeFormBean.setGameZoneId(roleBean.getGameZoneId());
        officialChargeFormBean.setProductId(productId);
        // No purchase exists yet at this step, so the signature fields go out empty. The Play
        // receipt and signature are sent afterwards by postOfficialPay.
        officialChargeFormBean.setSignature("");
        officialChargeFormBean.setSignatureData("");
        officialChargeFormBean.setSource(1);
        officialChargeFormBean.setAdvChannel(DeviceUtil
                .getChannelID(activity));
        officialChargeFormBean.setDeviceNo(DeviceUtil
                .getDeviceId(activity));
        officialChargeFormBean.setDevice(DeviceUtil
                .getLocalMacAddress(activity));
        // Network is 0 on Wi-Fi and 1 on any other connection, the same encoding every order form
        // here uses.
        officialChargeFormBean.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        officialChargeFormBean.setModel(android.os.Build.MODEL);
        officialChargeFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);

        officialChargeFormBean.setRoleId(roleBean.getRoleId());
        officialChargeFormBean.setLevel(roleBean.getLevel());
        officialChargeFormBean.setVersion(DeviceUtil
                .getVersion(activity));
        // Client time is sent as local text in yyyy-MM-dd HH:mm:ss form, without a time zone.
        officialChargeFormBean.setClientDate(DateUtil.getTimeStringFormat(
                new Date(), "yyyy-MM-dd HH:mm:ss"));
        // Given as the callback object so onComplete gets back the activity, product id and role
        // it needs to launch the purchase flow.
        GooglePlayParam googlePlayParam = new GooglePlayParam(activity, productId, roleBean);
        Map<String, Object> paramMap = officialChargeFormBean.getParamMaps(gameBean.getAppKey());
        HttpConnectionUtil.asyncConnect(url.toString(), paramMap,
                HttpConnectionUtil.HttpMethod.POST, googlePlayParam, this);
    }

    /***
     * post data to the server
     *
     * @param paramsBean
     * @param originData
     */
    public void postOfficialPay(Purchase paramsBean, RoleBean originData) {
        // Code 13 makes onComplete pass the Purchase to messageHandler once the server answers.
        operator = 13;
        Purchase purchase = paramsBean;
        RoleBean roleBean = originData;
        final StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
                "client/order/officialPostCharge");
        ModifyOfficialChargeFormBean officialChargeFormBean = new ModifyOfficialChargeFormBean();
        // The transaction id is the gameOrderId that the pre-charge reply stored on the role
        // before the purchase launched. originData must therefore be that same role data.
        officialChargeFormBean.setTransactionId(roleBean.getTransactionId());
        // The original JSON and the signature from Google Play go to the server as the receipt and
        // the signature.
        officialChargeFormBean.setReceipt(purchase.getOriginalJson());
        officialChargeFormBean.setSignature(purchase.getSignature());
        officialChargeFormBean.setAdvChannel(DeviceUtil
                .getChannelID(activity));
        officialChargeFormBean.setDeviceNo(DeviceUtil
                .getDeviceId(activity));
        officialChargeFormBean.setDevice(DeviceUtil
                .getLocalMacAddress(activity));
        officialChargeFormBean.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        officialChargeFormBean.setModel(android.os.Build.MODEL);
        officialChargeFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);

        officialChargeFormBean.setRoleId(roleBean.getRoleId());
        officialChargeFormBean.setLevel(roleBean.getLevel());
        officialChargeFormBean.setVersion(DeviceUtil
                .getVersion(activity));
        officialChargeFormBean.setClientDate(DateUtil.getTimeStringFormat(
                new Date(), "yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> paramMap = officialChargeFormBean.getParamMaps(gameBean.getAppKey());
        // The Purchase is the callback object, and it reaches messageHandler as message.obj.
        HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST,
                purchase, this);
    }

    public void cardPay(final int userId, final RoleBean roleBean, String serialNo, String pin,
                        int chargeChannel, int cardType, String productId) {
        // Same guard as preOfficialPay: a missing game order id leads to onFault with
        // hint_order_fail and no request.
        if (roleBean == null || roleBean.getGameOrderId() == null
                || roleBean.getGameOrderId().equals("")) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity,
                        "hint_order_fail"));
            }
            return;
        }
        // Code 9 falls to the default branch of onComplete, which hands the raw body to
        // onFinished.
        operator = 9;
        final StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
                "client/order/cardCharge");
        CardChargeFormBean cardChargeFormBean = new CardChargeFormBean();
        cardChargeFormBean.setAppId(gameBean.getAppId());
        cardChargeFormBean.setUserId(userId);
        cardChargeFormBean.setGameOrderId(roleBean.getGameOrderId());
        cardChargeFormBean.setGameZoneId(roleBean.getGameZoneId());
        cardChargeFormBean.setProductId(productId);
        cardChargeFormBean.setSource(1);
        // Card serial and PIN are sent as given, with no format check here.
        cardChargeFormBean.setSerialNo(serialNo);
        cardChargeFormBean.setPin(pin);
        cardChargeFormBean.setChannel(chargeChannel);
        cardChargeFormBean.setCardType(cardType);
        cardChargeFormBean.setAdvChannel(DeviceUtil
                .getChannelID(activity));
        cardChargeFormBean.setDeviceNo(DeviceUtil
                .getDeviceId(activity));
        cardChargeFormBean.setDevice(DeviceUtil
                .getLocalMacAddress(activity));
        cardChargeFormBean.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        cardChargeFormBean.setModel(android.os.Build.MODEL);
        cardChargeFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);

        cardChargeFormBean.setRoleId(roleBean.getRoleId());
        cardChargeFormBean.setLevel(roleBean.getLevel());
        cardChargeFormBean.setVersion(DeviceUtil
                .getVersion(activity));
        cardChargeFormBean.setClientDate(DateUtil.getTimeStringFormat(
                new Date(), "yyyy-MM-dd HH:mm:ss"));
        cardChargeFormBean.setExinfo(roleBean.getExinfo());
        Map<String, Object> paramMap = cardChargeFormBean.getParamMaps(gameBean.getAppKey());
        // No callback object is passed because the default branch of onComplete reads only the
        // result text.
        HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST,
                null, this);

    }

    public void cardPayByWebView(final int userId, final RoleBean roleBean,
                                 int chargeChannel, int cardType, String productId) {
        // A missing or empty game order id stops here with hint_order_fail and no request.
        if (roleBean == null || roleBean.getGameOrderId() == null || roleBean.getGameOrderId().equals("")) {
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFault(operator,
                        ResourceUtil.getStringId(activity, "hint_order_fail"));
            }
            return;
        }

        operator = 15;

        final StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
                "client/order/cardWebCharge");
        // Carries the same fields as cardPay except serial and PIN, which this variant does not
        // take. exinfo is sent empty instead of the role's value.
        CardChargeByWebFormBean cardChargeFormBean = new CardChargeByWebFormBean();
        cardChargeFormBean.setAppId(gameBean.getAppId());
        cardChargeFormBean.setUserId(userId);
        cardChargeFormBean.setGameOrderId(roleBean.getGameOrderId());
        cardChargeFormBean.setGameZoneId(roleBean.getGameZoneId());
        cardChargeFormBean.setProductId(productId);
        cardChargeFormBean.setSource(1);
        cardChargeFormBean.setChannel(chargeChannel);
        cardChargeFormBean.setCardType(cardType);
        cardChargeFormBean.setAdvChannel(DeviceUtil
                .getChannelID(activity));
        cardChargeFormBean.setDeviceNo(DeviceUtil
                .getDeviceId(activity));
        cardChargeFormBean.setDevice(DeviceUtil
                .getLocalMacAddress(activity));
        cardChargeFormBean.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        cardChargeFormBean.setModel(android.os.Build.MODEL);
        cardChargeFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);

        cardChargeFormBean.setRoleId(roleBean.getRoleId());
        cardChargeFormBean.setLevel(roleBean.getLevel());
        cardChargeFormBean.setVersion(DeviceUtil
                .getVersion(activity));
        cardChargeFormBean.setClientDate(DateUtil.getTimeStringFormat(
                new Date(), "yyyy-MM-dd HH:mm:ss"));
        cardChargeFormBean.setExinfo("");
        Map<String, Object> paramMap = cardChargeFormBean.getParamMaps(gameBean.getAppKey()
        );
        HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST,
                null, this);

    }

    public void queryPlatformCoin(final int userId, String productId) {
        // Code 21 sends the reply unchanged to onFinished.
        operator = 21;

        // The path holds appId, productId and userId, each followed by a slash, and then the sign.
        // For example, appId 5, productId p1 and userId 42 give .../platformRemain/5/p1/42/
        // followed by the sign text.
        final StringBuffer url = new StringBuffer(gameBean.getUrl())
                .append("client/order/platformCoin/platformRemain/")
                .append(gameBean.getAppId() + "/").append(productId + "/")
                .append(userId + "/");

        QueryPlatformCoinForBean platformCoinFormBean = new QueryPlatformCoinForBean();
        platformCoinFormBean.setAppId(gameBean.getAppId());
        platformCoinFormBean.setProductId(productId);
        platformCoinFormBean.setUserId(userId);
        // getParamMaps is called once for this sign segment and again for the request parameters.
        // The sign therefore appears both in the path and among the GET parameters.
        url.append(platformCoinFormBean.getParamMaps(gameBean.getAppKey())
                .get("sign"));

        HttpConnectionUtil.asyncConnect(
                url.toString(),
                platformCoinFormBean.getParamMaps(gameBean.getAppKey()),
                HttpConnectionUtil.HttpMethod.GET, null, this);
    }

    /**
     * Unlike the card methods, order and role fields are read from basePayParam, and no game order
     * id check is made.
     */
    public void platformCoinPay(final int userId, PayParamBean basePayParam,
                                String platformCoin, String productId,
                                int chargeChannel, int cardType) {
        operator = 20;

        final StringBuffer url = new StringBuffer(gameBean.getUrl()).append(
                "client/order/platformCoin/deduct");
        PlatformChargeFormBean platformChargeFormBean = new PlatformChargeFormBean();
        platformChargeFormBean.setAppId(gameBean.getAppId());
        platformChargeFormBean.setUserId(userId);
        platformChargeFormBean.setGameOrderId(basePayParam.getGameOrderId());
        platformChargeFormBean.setGameZoneId(basePayParam.getGameZoneId());
        platformChargeFormBean.setPlatformCoin(platformCoin);
        platformChargeFormBean.setProductId(productId);
        platformChargeFormBean.setSource(1);
        platformChargeFormBean.setChannel(chargeChannel);
        platformChargeFormBean.setCardType(cardType);
        platformChargeFormBean.setAdvChannel(DeviceUtil
                .getChannelID(activity));
        platformChargeFormBean.setDeviceNo(DeviceUtil
                .getDeviceId(activity));
        platformChargeFormBean.setDevice(DeviceUtil
                .getLocalMacAddress(activity));
        platformChargeFormBean.setNetwork(NetWorkUtil.isWifiConnect(activity) ? 0 : 1);
        platformChargeFormBean.setModel(android.os.Build.MODEL);
        platformChargeFormBean.setOperatorOs("android" + android.os.Build.VERSION.RELEASE);

        platformChargeFormBean.setRoleId(basePayParam.getRoleId());
        platformChargeFormBean.setLevel(basePayParam.getLevel());
        platformChargeFormBean.setVersion(DeviceUtil
                .getVersion(activity));
        platformChargeFormBean.setClientDate(DateUtil.getTimeStringFormat(
                new Date(), "yyyy-MM-dd HH:mm:ss"));

        // exinfo comes from basePayParam. The request map is produced by getParamMaps from the app
        // key, and code 20 routes the reply straight to onFinished.
        platformChargeFormBean.setExinfo(basePayParam.getExInfo());
        HttpConnectionUtil.asyncConnect(url.toString(), platformChargeFormBean.getParamMaps(gameBean.getAppKey()),
                HttpConnectionUtil.HttpMethod.POST, null, this);
    }

    /**
     * Code 8 routes the reply straight to onFinished. lastTime goes into the path between userId
     * and the sign; the map sent alongside holds only appId, userId and sign.
     */
    public void orderList(int userId, String lastTime) {
        operator = 8;

        StringBuffer url = new StringBuffer(gameBean.getUrl());

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", gameBean.getAppId());
        map.put("userId", userId);

        // The sign is MD5 over appId, userId and appKey joined with no separator. For example,
        // appId 5 and userId 42 hash "542" followed by the key. lastTime is not part of the sign.
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(gameBean.getAppId()));
        sb.append(userId);
        sb.append(gameBean.getAppKey());
        map.put("sign", CryptogramUtil.encryptMD5(sb.toString()));
        // The same MD5 is computed again for the last path segment, so the path and the parameter
        // map carry equal signs.
        url.append("client/order/getOrderList/"
                + String.valueOf(gameBean.getAppId()) + "/" + userId
                + "/" + lastTime + "/" + CryptogramUtil.encryptMD5(sb.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.GET,
                null, this);

    }

    /**
     * Code 22. The sign is the MD5 of appId, order id and appKey joined with no separator: appId 5
     * and order id A1 hash 5A1 followed by the key.
     */
    public void getOrderStatu(String orderId) {
        operator = 22;

        StringBuffer url = new StringBuffer(gameBean.getUrl());

        Map<String, Object> map = new HashMap<String, Object>();
        // appId goes into this map as a string, while orderList puts the number itself.
        map.put("appId", String.valueOf(gameBean.getAppId()));
        map.put("gameOrderId", orderId);
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(gameBean.getAppId()));
        sb.append(orderId);
        sb.append(gameBean.getAppKey());
        map.put("sign", CryptogramUtil.encryptMD5(sb.toString()));
        // The path is queryOrderInfo/appId/orderId/sign, and its sign matches the map entry.
        url.append("client/order/queryOrderInfo/").append(gameBean.getAppId()).
                append("/").append(orderId).append("/").append(CryptogramUtil.encryptMD5(sb.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.GET,
                null, this);

    }

    /**
     * Handles a completed HTTP reply according to operator. For codes 18 and 13, obj is the
     * callback object given to asyncConnect, a GooglePlayParam or a Purchase; other codes do not
     * read it.
     */
    @Override
    public void onComplete(String result, Object obj) {
        // 18: pre-charge of a Google Play purchase
        if (operator == 18) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                // Only code 200 launches Google Play, and the server's gameOrderId becomes the
                // role's transaction id. Any other code passes the raw body to onFinished so the
                // game sees the server's answer.
                if (code == 200) {
                    String transactionId = jsonObject
                            .getString("gameOrderId");
                    // getting IabHelper
                    if (iabHelper != null) {
                        // If iabHelper is null, this reply ends here with no purchase and no
                        // callback.
                        GooglePlayParam parmaCallback = (GooglePlayParam) obj;
                        RoleBean roleBean = parmaCallback.getRoleBean();
                        roleBean.setTransactionId(transactionId);
                        // The role, now holding the transaction id, is serialized with Gson and
                        // passed as the flow's extra data. RC_REQUEST tags the purchase result the
                        // activity receives.
                        iabHelper.launchPurchaseFlow(parmaCallback.getActivity(),
                                parmaCallback.getProductId(), RC_REQUEST,
                                purchaseFinishedListener,
                                new Gson().toJson(roleBean));
                    }
                } else {
                    if (TorveRiaSDK.sdkCallbacks != null) {
                        TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
                    }
                }
            } catch (Exception e) {
                // JSON parse errors, missing fields, a wrong callback type and exceptions thrown
                // by launchPurchaseFlow all end here. Each is reported as not-connected through
                // onFault.
                if (TorveRiaSDK.sdkCallbacks != null) {
                    TorveRiaSDK.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity,
                            "error_net_not_connected"));
                }
            }
        } else if (operator == 13) {
            // hand the purchase over to the handler
            Message message = new Message();
            // The Purchase is queued to messageHandler whatever code the server returned, and only
            // then does the raw body go to onFinished.
            message.what = 0;
            message.obj = obj;
            messageHandler.sendMessage(message);
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
            }
        } else {
            // Every other operator hands the raw body straight to the game.
            if (TorveRiaSDK.sdkCallbacks != null) {
                TorveRiaSDK.sdkCallbacks.onFinished(operator, result);
            }
        }

    }

    @Override
    public void onFault() {
        // A transport failure for any request is reported with the current operator code and the
        // not-connected string, and nothing is retried.
        if (TorveRiaSDK.sdkCallbacks != null) {
            TorveRiaSDK.sdkCallbacks.onFault(operator,
                    ResourceUtil.getStringId(activity, "error_net_not_connected"));
        }
    }
}
