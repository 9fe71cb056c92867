/*
 * Reports share, like and invite actions to the server as signed POST requests to the game's base
 * URL plus "client/config/social". The three methods build the same parameter map from the SDK
 * singleton's game config, the current user and device data. They differ only in the operator
 * code, the description and the callback. Each signs a fixed subset of fields with MD5 plus the
 * app key, adds "sign" last and posts asynchronously. The SDK singleton must already hold a game
 * config and user info, or the map building throws.
 */
package com.garlelio.sdk.upload;

import android.content.Context;
import android.os.Build;

import com.garlelio.parameters.InvitesResult;
import com.garlelio.parameters.LikeResult;
import com.garlelio.parameters.ShareResult;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.api.UserManager;
import com.garlelio.sdk.bean.GameBean;
import com.garlelio.sdk.util.CryptogramUtil;
import com.garlelio.sdk.util.DateUtil;
import com.garlelio.sdk.util.DeviceUtil;
import com.garlelio.sdk.util.HttpConnectionUtil;
import com.garlelio.sdk.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能管理器
 */
public class FunctionManager {

    /**
     * 分享数据调用函数
     */
    public static void shareUpLoad(Context pContext, ShareResult pResult) {

        // 游戏配置信息
        GameBean game = TorveRiaSDK.getInstance().getGameBean();
        // 用户信息
        UserManager user = TorveRiaSDK.getInstance().getUserManager();
        // 连接地址
        StringBuffer url = new StringBuffer(game.getUrl())
                .append("client/config/social");
        // 连接参数
        Map<String, Object> map = new HashMap<String, Object>();
        // The app id is one of the signed fields, so it must match what the server expects for the
        // app key.
        map.put("appId", game.getAppId());
        // The constant 1 is also signed, so changing it changes the signature.
        map.put("source", 1);
        map.put("advChannel", DeviceUtil.getChannelID(pContext));
        // Throws NullPointerException if the user manager has no user info yet.
        map.put("userId", user.getUserInfo().getUserId());
        // Parsing fails for null or non-numeric text before any request is sent; a parsed value
        // like "07" becomes 7, and that Integer is what gets signed.
        map.put("platform", Integer.parseInt(pResult.getPlatform()));
        // Operator "0" marks a share; like uses "1" and invite "2" on the same endpoint.
        map.put("operator", "0");
        map.put("description", new StringBuilder(String.valueOf(pResult.getUserId())).append("_")
                .append(pResult.getPostId()).append("_")
                .append(pResult.getEmail()).toString());
        // 0 when on Wi-Fi, 1 for any other connection state.
        map.put("network", NetWorkUtil.isWifiConnect(pContext) ? 0 : 1);
        map.put("model", Build.MODEL);
        // Release "9" gives "android9".
        map.put("operatorOs", "android" + Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getDeviceId(pContext));
        map.put("device", DeviceUtil.getLocalMacAddress(pContext));
        map.put("version", DeviceUtil.getVersion(pContext));
        map.put("sdkVersion", "3");
        // Local time in the pattern year-month-day hour:minute:second; it is not part of the
        // signature.
        map.put("clientDate", DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

        // 签名
        String signText = new StringBuffer()
                .append(map.get("operator"))
                .append(map.get("appId"))
                .append(map.get("source"))
                .append(map.get("platform"))
                .append(map.get("advChannel"))
                .append(map.get("advChannel"))
                .append(game.getAppKey()).toString();

        // Signs operator, appId, source, platform, the channel value twice, then the app key. With
        // operator "0", appId 100, source 1, platform 3 and channel "c" the text is "010013cc"
        // followed by the key. Changing the field order changes the sign.
        String sign = CryptogramUtil.encryptMD5(signText);
        // Added after the text is built, so the sign never covers itself.
        map.put("sign", sign);

        // Returns at once; ShareUploadCallback receives the outcome. The extra argument is null.
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, new ShareUploadCallback());
    }

    /**
     * 点赞数据上传调用函数
     */
    public static void likeUpLoad(Context pContext, LikeResult pResult) {

        // 游戏配置信息
        GameBean game = TorveRiaSDK.getInstance().getGameBean();
        // 用户信息
        UserManager user = TorveRiaSDK.getInstance().getUserManager();
        // 连接地址
        StringBuffer url = new StringBuffer(game.getUrl())
                .append("client/config/social");
        // 连接参数
        Map<String, Object> map = new HashMap<String, Object>();
        // Same fields and signing as shareUpLoad; only the operator code and the callback differ.
        map.put("appId", game.getAppId());
        map.put("source", 1);
        map.put("advChannel", DeviceUtil.getChannelID(pContext));
        map.put("userId", user.getUserInfo().getUserId());
        map.put("platform", Integer.parseInt(pResult.getPlatform()));
        // Operator "1" marks a like on the shared endpoint.
        map.put("operator", "1");
        map.put("description", new StringBuilder(String.valueOf(pResult.getUserId())).append("_")
                .append(pResult.getPostId()).append("_")
                .append(pResult.getEmail()).toString());
        map.put("network", NetWorkUtil.isWifiConnect(pContext) ? 0 : 1);
        map.put("model", Build.MODEL);
        map.put("operatorOs", "android" + Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getDeviceId(pContext));
        map.put("device", DeviceUtil.getLocalMacAddress(pContext));
        map.put("version", DeviceUtil.getVersion(pContext));
        map.put("sdkVersion", "3");
        map.put("clientDate", DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

        // 签名
        String signText = new StringBuffer()
                .append(map.get("operator"))
                .append(map.get("appId"))
                .append(map.get("source"))
                .append(map.get("platform"))
                .append(map.get("advChannel"))
                .append(map.get("advChannel"))
                .append(game.getAppKey()).toString();

        // Same signed field order as shareUpLoad, so with operator "1" the example text starts
        // "110013cc".
        String sign = CryptogramUtil.encryptMD5(signText);
        map.put("sign", sign);

        // The outcome is passed to LikeUploadCallback.
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, new LikeUploadCallback());
    }

    /**
     * 邀请数据上传调用函数
     */
    public static void inviteUpload(Context pContext, InvitesResult pResult) {

        // 游戏配置信息
        GameBean game = TorveRiaSDK.getInstance().getGameBean();
        // 用户信息
        UserManager user = TorveRiaSDK.getInstance().getUserManager();
        // 连接地址
        StringBuffer url = new StringBuffer(game.getUrl())
                .append("client/config/social");
        // 连接参数
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", game.getAppId());
        map.put("source", 1);
        map.put("advChannel", DeviceUtil.getChannelID(pContext));
        map.put("userId", user.getUserInfo().getUserId());
        // Platform is the only value read from the invite result; parsing throws on null or
        // non-numeric text.
        map.put("platform", Integer.parseInt(pResult.getPlatform()));
        // Operator "2" marks an invite.
        map.put("operator", "2");
        // Invites send a null description instead of a joined string.
        map.put("description", null);
        map.put("network", NetWorkUtil.isWifiConnect(pContext) ? 0 : 1);
        map.put("model", Build.MODEL);
        map.put("operatorOs", "android" + Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getDeviceId(pContext));
        map.put("device", DeviceUtil.getLocalMacAddress(pContext));
        map.put("version", DeviceUtil.getVersion(pContext));
        map.put("sdkVersion", "3");
        map.put("clientDate", DateUtil.getTimeStringFormat(new Date(),
                "yyyy-MM-dd HH:mm:ss"));

        // 签名
        String signText = new StringBuffer()
                .append(map.get("operator"))
                .append(map.get("appId"))
                .append(map.get("source"))
                .append(map.get("platform"))
                .append(map.get("advChannel"))
                .append(map.get("advChannel"))
                .append(game.getAppKey()).toString();

        // Same signed field order as the other uploads, with operator "2" first.
        String sign = CryptogramUtil.encryptMD5(signText);
        map.put("sign", sign);

        // The outcome is passed to InviteUploadCallback.
        HttpConnectionUtil.asyncConnect(url.toString(), map,
                HttpConnectionUtil.HttpMethod.POST, null, new InviteUploadCallback());
    }
}
