/*
 * Click handler on the login pause screen that stores the "don't show again" choice in the private
 * preferences file and sets the ad display flag in the SDK config to match it.
 */
package com.garlelio.sdk.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.DateUtil;

import java.util.Date;

/**
 * 开关广告
 */
final class AdToggleClickListener implements View.OnClickListener {

    final CGLoginPauseActivity activity;

    AdToggleClickListener(CGLoginPauseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences preferences = activity.getSharedPreferences("footbalth_account", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (activity.notShowCheckBox.isChecked()) {
            // 选择不再弹出，记下当前日期（yyyy-MM-dd）和用户ID拼接成的字符串
            editor.putString("isToday", DateUtil.getTimeStringFormat(
                    new Date(), "yyyy-MM-dd") + TorveRiaSDK.getInstance().getUserManager().getUserInfo().getUserId());
            TorveRiaSDK.getInstance().getConfigManager().getAdInfo().setShow(false);
        } else {
            // 恢复默认
            editor.putString("isToday", "");
            TorveRiaSDK.getInstance().getConfigManager().getAdInfo().setShow(true);
        }
        // commit() writes the preferences synchronously and returns only once they are saved.
        editor.commit();
    }
}
