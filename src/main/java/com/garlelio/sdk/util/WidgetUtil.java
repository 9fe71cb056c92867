/*
 * Builds and shows the payment-result alert dialog. Its texts are string resources looked up by
 * name, with fallbacks when a name is missing. Each button gets a DialogClickListener whose mode
 * decides where the user goes next. Mode 1 opens account management, mode 2 opens the
 * platform-currency top-up screen, RETURN_GAME finishes the activity and hands control back to the
 * game, and any other mode leaves the current page open.
 */
package com.garlelio.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garlelio.sdk.activity.CGAccountManageActivity;
import com.garlelio.sdk.activity.CGPlatformPayFragmentActivity;
import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.param.PayParamBean;
import com.garlelio.sdk.widget.AlertDialog;

/**
 * 支付结果对话框
 */
public class WidgetUtil {

    /**
     * Negative so that it cannot clash with the modes 1, 0, -1 and 2 that callers pass in.
     */
    private static final int RETURN_GAME = -2;

    /**
     * 各key为字符串资源名，negativeKey为null时只有一个按钮；取消按钮都是返回游戏。
     * mode: 1 游客支付成功(前往绑定账号), 0 支付成功, -1 支付失败(继续储值), 2 平台币不足(前往储值)
     */
    public static void showDialog(String titleKey, String msgKey, String positiveKey,
            String negativeKey, int mode, Activity activity, PayParamBean payParam) {
        AlertDialog dialog = new AlertDialog(activity).builder();
        String title = getText(activity, titleKey, null);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMsg(getText(activity, msgKey, "error_000_unknown_error"));
        // 只有一个确定按钮的成功对话框，确定即返回游戏
        int positiveMode = (mode == 0 && negativeKey == null) ? RETURN_GAME : mode;
        dialog.setPositiveButton(getText(activity, positiveKey, "alert_button_confirm"),
                new DialogClickListener(positiveMode, activity, payParam));
        if (negativeKey != null) {
            dialog.setNegativeButton(getText(activity, negativeKey, "alert_button_return_game"),
                    new DialogClickListener(RETURN_GAME, activity, payParam));
        }
        dialog.show();
    }

    // 没有该字符串时用fallback（为null时返回null）
    private static String getText(Context context, String key, String fallback) {
        // A null or empty key skips the lookup. An unknown name also yields id 0, and both cases
        // fall through to the fallback.
        int id = key == null || key.length() == 0 ? 0 : ResourceUtil.getStringId(context, key);
        if (id != 0) {
            return context.getString(id);
        }
        // A null fallback returns null, which showDialog uses to leave the title unset.
        return fallback == null ? null : ResourceUtil.getString(context, fallback);
    }

    private static final class DialogClickListener implements View.OnClickListener {
        final int mode;
        final Activity activity;
        final PayParamBean payParam;

        DialogClickListener(int mode, Activity activity, PayParamBean payParam) {
            this.mode = mode;
            this.activity = activity;
            this.payParam = payParam;
        }

        @Override
        public void onClick(View v) {
            switch (mode) {
            case 1: // 前往账号管理绑定账号
                activity.startActivity(new Intent(activity, CGAccountManageActivity.class));
                activity.finish();
                break;
            case 2: // 前往平台币储值
                Intent intent = new Intent(activity, CGPlatformPayFragmentActivity.class);
                // The caller's pay parameters and the server extra from this activity's own intent
                // are passed on, so the top-up screen gets the values this screen was given.
                intent.putExtra("gameBean", payParam);
                intent.putExtra("serverBean", activity.getIntent().getSerializableExtra("serverBean"));
                activity.startActivity(intent);
                activity.finish();
                break;
            case RETURN_GAME:
                // The activity finishes first. The game is then told that the SDK window closed,
                // and the game bar is shown again.
                activity.finish();
                TorveRiaSDK.gameCallbacks.onCloseSdkWindow(true);
                TorveRiaSDK.getInstance().getGameBarManager().show();
                break;
            default: // 继续储值：留在当前页面
                break;
            }
        }
    }
}
