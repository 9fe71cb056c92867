/*
 * Finishes SDK start-up on the handler's thread once it is told whether initialization worked.
 * Message 0 completes setup when local and network init have both finished, and any other message
 * reports failure to the game. Completing setup loads config.properties from assets into the SDK
 * and unpacks image.zip onto storage. It then tells the game that init succeeded, creates the
 * analysis, user, order, login-view and red-point objects, initializes the Facebook SDK and sets
 * whether the floating bar shows content.
 */
package com.garlelio.sdk.api;

import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.garlelio.sdk.activity.CGLoginSuccessView;
import com.garlelio.sdk.analysis.ChannelDataAnalysis;
import com.garlelio.sdk.bean.InitConfigBean;
import com.garlelio.sdk.util.CommonUtil;
import com.garlelio.sdk.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

final class InitHandler extends Handler {

    /**
     * Constructor
     */
    InitHandler(final TorveRiaSDK sdk) {
        this.sdk = sdk;
    }

    // 定义信息接收函数
    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:// 初始化成功
                LogUtil.d(TorveRiaSDK.TAG, "调用  HANDLER_SUCCESS   ===" + sdk.localInit + sdk.netInit);

                // The full init runs only if localInit and netInit are both already true when this
                // message arrives. Otherwise the message is dropped without any callback.
                if (sdk.localInit && sdk.netInit) {
                    try {
                        // If opening or loading config.properties, or unzipping, throws
                        // IOException, the remaining steps in this try block are skipped, but
                        // initSuccess is still set to true below.
                        sdk.properties = new Properties();
                        try (InputStream in = sdk.activity.getAssets().open("config.properties")) {
                            sdk.properties.load(in);
                        }
                        sdk.setProperties(sdk.properties);

                        // 解压资源
                        CommonUtil.unZip(sdk.activity, "image.zip", CommonUtil.getSDPath() + "/Box88/");
                        LogUtil.d(TorveRiaSDK.TAG, "解压资源");
                    } catch (IOException e) {
                    }

                    sdk.initSuccess = true;
                    LogUtil.d(TorveRiaSDK.TAG, "回调游戏  onInitSuccess ===");
                    LogUtil.d("gameCallback :::::::::::::::" + ((sdk.gameCallbacks == null) ? "callback is null" : "callback is exist"));
                    // The game is told of success before the managers below are assigned, so code
                    // run directly inside onInitSuccess sees the earlier values of those fields.
                    sdk.gameCallbacks.onInitSuccess(sdk.initSuccess);
                    LogUtil.d(TorveRiaSDK.TAG, "开始初始化成功");

                    sdk.analysis = new ChannelDataAnalysis();
                    sdk.userManager = new UserManager(sdk.activity, sdk.gameBean);
                    sdk.orderManager = new OrderManager(sdk.activity, sdk.gameBean);
                    sdk.loginSuccessView = new CGLoginSuccessView(sdk.activity);
                    sdk.redPointManager = new RedPointManager();
                    FacebookSdk.sdkInitialize(sdk.activity);
                    sdk.analysis.onInit(sdk.activity);

                    // 根据红点配置设置悬浮标内容
                    boolean canshow = false;
                    List<InitConfigBean.HandlerBtn> lists = TorveRiaSDK.getInstance().getConfigManager().getInitConfigBean().getHandlerBtns();
                    // canshow becomes true as soon as one handler button has showRedSpots equal to
                    // 0. For example, values 1, 0, 1 stop at index 1 with true, while an empty
                    // list leaves canshow false.
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getShowRedSpots() == 0) {
                            canshow = true;
                            break;
                        }
                    }
                    TorveRiaSDK.getInstance().getGameBarManager().setmIsFloatContent(canshow);
                    LogUtil.d(TorveRiaSDK.TAG, "完全完成SDK初始化！！！");
                }
                break;

            // Reports failure whatever localInit and netInit hold. gameCallbacks must not be null
            // here either.
            default:
                sdk.initSuccess = false;
                sdk.gameCallbacks.onInitSuccess(sdk.initSuccess);
                break;
        }
    }

    final TorveRiaSDK sdk;

}
