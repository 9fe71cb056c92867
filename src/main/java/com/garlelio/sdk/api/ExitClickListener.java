/*
 * Closes the game when its view is clicked. It hands the exit to the game's registered callbacks
 * if there are any, and otherwise ends the activity and the process itself.
 */
package com.garlelio.sdk.api;

import android.app.Activity;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    /**
     * Constructor
     */
    ExitClickListener(final TorveRiaSDK sdk, final Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 关闭并退出游戏
        if (TorveRiaSDK.gameCallbacks != null) {
            TorveRiaSDK.gameCallbacks.exit();
        } else {
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private final Activity activity;
    final TorveRiaSDK sdk;

}
