/*
 * Sends game events to the GoCPA, AppsFlyer, Facebook and Chartboost tracking SDKs, using per-app
 * keys read from a JSON file in assets. onInit must run first: it parses "channels_<appId>.txt"
 * into channelConfig, which every other method reads, and then starts install-level tracking
 * through onCPITracking. Each event method calls a network only when that network's key in the
 * config is a non-empty string. Any exception inside an event method, including one caused by a
 * config that was never loaded, is caught and shown as a short toast with the
 * "assets_configure_wrong" string. getProductInfos returns the product list from the same file.
 */
package com.garlelio.sdk.analysis;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.facebook.appevents.AppEventsLogger;
import com.gocpa.android.sdk.GocpaTracker;
import com.gocpa.android.sdk.GocpaUtil;
import com.google.gson.Gson;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.ChannelConfigBean;
import com.garlelio.sdk.util.LogUtil;
import com.garlelio.sdk.util.ResourceUtil;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class ChannelDataAnalysis implements DataAnalysisImpl {
    public static final String TAG = ChannelDataAnalysis.class.getName();
    /**
     * Null until onInit parses the asset. It stays null if the file is missing or unreadable,
     * because that failure is swallowed.
     */
    private ChannelConfigBean channelConfig;
    /**
     * Taken from the SDK's game bean and used to pick the asset file, e.g. appId 1005 reads
     * channels_1005.txt.
     */
    private int appId;
    private AssetManager assetManager;

    @Override
    public void onInit(Activity activity) {
        LogUtil.d(TAG, "1111");
        // Requires the TorveRiaSDK singleton to already hold its game bean. Otherwise this throws
        // before the try block.
        appId = TorveRiaSDK.getInstance().getGameBean().getAppId();
        assetManager = activity.getAssets();
        LogUtil.d(TAG, "appId === " + appId);
        try {

            Gson gson = new Gson();
            // If no file exists for this appId, open throws and control jumps to the catch,
            // leaving channelConfig null.
            InputStream stream = assetManager.open("channels_" + appId + ".txt");
            LogUtil.d(TAG, "appId =111== " + appId);

            /**获取assets目录下的txt文件的文件大小*/
            int size = stream.available();
            LogUtil.d(TAG, "size === " + size);

            // The buffer is sized from available() and filled by the single read call below.
            byte[] buffer = new byte[size];

            /**读取文件中的内容到buffer字节数组中*/
            stream.read(buffer);

            /**关闭文件流**/
            stream.close();

            /*指定String的编码为utf-8*/
            String jsonStr = new String(buffer, "utf-8");
            LogUtil.d(TAG, "size =111== " + size);
            // Gson maps the JSON onto ChannelConfigBean: getChannel() holds the per-network keys
            // and getProduct() the product ids.
            channelConfig = gson.fromJson(jsonStr, ChannelConfigBean.class);
            LogUtil.d(TAG, "size =222== " + size);
            // Verbose dump of the parsed keys, with the Chartboost signature masked. A file with
            // no channel object throws here, inside the try, after channelConfig has already been
            // assigned.
            Log.v(TAG, "appid ::::" + appId
                    + "\n talkingdata  ::::" + channelConfig.getChannel().getTalkingdata()
                    + "\n appsflyer ::::" + channelConfig.getChannel().getAppsFlyer()
                    + "\n facebook :::: " + channelConfig.getChannel().getFacebook()
                    + "\n charboost appid :::: " + channelConfig.getChannel().getCharboostAppId()
                    + "\n charboost appSignature :::::" + "***"
                    + "\n eway ::::" + channelConfig.getChannel().getEway()
                    + "\n mobvista ::::" + channelConfig.getChannel().getMobvistaSDKAppId());
        } catch (Throwable e) {
        }

        // Runs whether or not parsing succeeded. With a null config, the call fails inside its own
        // try and shows the toast.
        onCPITracking(activity);
    }

    /**
     * Registration is reported as "Register" to GoCPA, "registration" to AppsFlyer and Facebook's
     * complete-registration event, in that order. An exception stops the remaining networks.
     */
    @Override
    public void onRegister(int method, Activity activity) {
        try {
            //gocpa统计
            if (!channelConfig.getChannel().getAdGocpaAppId().equals("")) {
                // Each event method re-applies the GoCPA app id, advertiser id and referral flag
                // before reporting. Boolean.parseBoolean treats any value other than "true"
                // (ignoring case) as false.
                GocpaUtil.setAppId(channelConfig.getChannel().getAdGocpaAppId());
                GocpaUtil.setAdvertiserId(channelConfig.getChannel().getAdGocpaAdvertiserId());
                GocpaUtil.setReferral(Boolean.parseBoolean(channelConfig.getChannel().getAdGocpaReferral()));
                GocpaTracker.getInstance(activity).reportEvent("Register");
            }
            // AppsFlyer
            if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
                AppsFlyerLib.sendTrackingWithEvent(activity, "registration", "");
            }
            // Facebook
            if (!channelConfig.getChannel().getFacebook().equals("")) {
                // A new logger is created for each event, bound to the Facebook app id from the
                // config.
                AppEventsLogger logger = AppEventsLogger.newLogger(activity, channelConfig.getChannel().getFacebook());
                Bundle param = new Bundle();
                // The int method is sent as text, e.g. 2 becomes "2".
                param.putString("fb_registration_method", String.valueOf(method));
                logger.logEvent("fb_mobile_complete_registration", param);
            }
        } catch (Exception mE) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "assets_configure_wrong"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Login goes to GoCPA as "Login" and to AppsFlyer as "login". No Facebook event is sent here.
     */
    @Override
    public void onLogin(int type, Activity activity) {
        try {
            // gocpa统计
            if (!channelConfig.getChannel().getAdGocpaAppId().equals("")) {
                GocpaUtil.setAppId(channelConfig.getChannel().getAdGocpaAppId());
                GocpaUtil.setAdvertiserId(channelConfig.getChannel().getAdGocpaAdvertiserId());
                GocpaUtil.setReferral(Boolean.parseBoolean(channelConfig.getChannel().getAdGocpaReferral()));
                GocpaTracker.getInstance(activity).reportEvent("Login");
            }
            //AppsFlyer
            if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
                AppsFlyerLib.sendTrackingWithEvent(activity, "login", "");
            }

        } catch (Exception mE) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "assets_configure_wrong"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A purchase is reported to GoCPA, then Facebook (a content event and a purchase), then
     * AppsFlyer. If one network throws, the networks after it are skipped.
     */
    @Override
    public void onPay(int type, String orderId, double amount, String currency, Activity activity) {
        try {
            // gocpa渠道统计
            if (!channelConfig.getChannel().getAdGocpaAppId().equals("")) {
                GocpaUtil.setAppId(channelConfig.getChannel().getAdGocpaAppId());
                GocpaUtil.setAdvertiserId(channelConfig.getChannel().getAdGocpaAdvertiserId());
                GocpaUtil.setReferral(Boolean.parseBoolean(channelConfig.getChannel().getAdGocpaReferral()));
                // The amount is narrowed to float for GoCPA, so it may lose precision against the
                // double.
                GocpaTracker.getInstance(activity).reportEvent("Purchase", (float) amount, currency);
            }
            //Facebook
            if (!channelConfig.getChannel().getFacebook().equals("")) {
                AppEventsLogger logger = AppEventsLogger.newLogger(activity, channelConfig.getChannel().getFacebook());
                Bundle params = new Bundle();
                params.putString("fb_content_type", "gameOrderId");
                params.putString("fb_content_id", orderId);
                logger.logEvent("fb_mobile_purchase", params);
                // new BigDecimal(double) carries the double's exact binary value, not a rounded
                // decimal. Currency.getInstance throws for a code that is not an ISO 4217 code.
                // That happens after fb_mobile_purchase was logged, and it skips AppsFlyer.
                logger.logPurchase(new BigDecimal(amount), Currency.getInstance(currency));
            }
            //AppsFlyer
            if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
                AppsFlyerLib.setCurrencyCode(currency);
                // The currency is set before the event, which carries the amount as
                // String.valueOf, e.g. 4.99 gives "4.99" and 5.0 gives "5.0".
                AppsFlyerLib.sendTrackingWithEvent(activity, "purchase", String.valueOf(amount));
            }
        } catch (Exception mE) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "assets_configure_wrong"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Not wrapped in a try, so calling it before a successful onInit throws NullPointerException.
     * The result is the product list from the asset file.
     */
    @Override
    public List<String> getProductInfos() {
        List<String> channelProducts = new ArrayList<>();
        // Requires initSdk to have stored an InitConfigBean; a null one throws here.
        List<String> serverProducts = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getProducts();
        channelProducts = channelConfig.getProduct();
        return channelProducts;
    }

    /**
     * Role creation is reported as "CreateRole" to GoCPA and as "Create Role" to AppsFlyer and
     * Facebook.
     */
    @Override
    public void onCreateRole(Activity activity) {
        try {
            //gocpa统计
            if (!channelConfig.getChannel().getAdGocpaAppId().equals("")) {
                GocpaUtil.setAppId(channelConfig.getChannel().getAdGocpaAppId());
                GocpaUtil.setAdvertiserId(channelConfig.getChannel().getAdGocpaAdvertiserId());
                GocpaUtil.setReferral(Boolean.parseBoolean(channelConfig.getChannel().getAdGocpaReferral()));
                GocpaTracker.getInstance(activity).reportEvent("CreateRole");
            }
            // AppsFlyer
            if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
                AppsFlyerLib.sendTrackingWithEvent(activity, "Create Role", "");
            }
            // Facebook
            if (!channelConfig.getChannel().getFacebook().equals("")) {
                AppEventsLogger logger = AppEventsLogger.newLogger(activity, channelConfig.getChannel().getFacebook());
                logger.logEvent("Create Role");
            }

        } catch (Exception mE) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "assets_configure_wrong"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Install and launch tracking: GoCPA device report, Facebook app activation, Chartboost start
     * and AppsFlyer launch tracking. onInit calls it once after loading the config.
     */
    @Override
    public void onCPITracking(Activity activity) {
        try {
            //gocpa统计
            if (!channelConfig.getChannel().getAdGocpaAppId().equals("")) {
                GocpaUtil.setAppId(channelConfig.getChannel().getAdGocpaAppId());
                GocpaUtil.setAdvertiserId(channelConfig.getChannel().getAdGocpaAdvertiserId());
                GocpaUtil.setReferral(Boolean.parseBoolean(channelConfig.getChannel().getAdGocpaReferral()));
                GocpaTracker.getInstance(activity).reportDevice();
            }
            // facebook
            if (!channelConfig.getChannel().getFacebook().equals("")) {
                AppEventsLogger.activateApp(activity, channelConfig.getChannel().getFacebook());
            }
            // charboost
            if (!channelConfig.getChannel().getCharboostAppId().equals("")) {
                // Chartboost must be started with its app id and signature before the lifecycle
                // calls below, which are passed the same activity.
                Chartboost.startWithAppId(activity,
                        channelConfig.getChannel().getCharboostAppId(),
                        channelConfig.getChannel().getCharboostAppSignature());
                Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                Chartboost.onCreate(activity);
                Chartboost.onStart(activity);
            }
            // AppsFlyer
            if (!channelConfig.getChannel().getAppsFlyer().equals("")) {
                // The AppsFlyer key must be set before sendTracking, which reports the launch
                // under that key.
                AppsFlyerLib.setAppsFlyerKey(channelConfig.getChannel().getAppsFlyer());
                AppsFlyerLib.sendTracking(activity);
            }
        } catch (Exception mE) {
            Toast.makeText(activity, ResourceUtil.getStringId(activity, "assets_configure_wrong"), Toast.LENGTH_SHORT).show();
        }
    }
}
