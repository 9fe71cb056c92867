/*
 * Moves the login-success banner one animation tick per message, using a millisecond offset shared
 * with the view. Showing adds tickMillis to the offset and slides the window layout down until
 * slideMillis, then holds it until slideMillis plus stayMillis and calls hide. Hiding subtracts
 * tickMillis, slides the layout back up by the same step, and sets the content invisible once the
 * offset drops below zero.
 */
package com.garlelio.sdk.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class LoginSuccessAnimationHandler extends Handler {
    final CGLoginSuccessView view;
    LoginSuccessAnimationHandler(CGLoginSuccessView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.hiding) {
            // 收起：偏移量递减，浮层逐步上移，移出后隐藏
            view.offset -= view.tickMillis;
            if (view.offset <= view.slideMillis) {
                if (view.offset < 0) {
                    view.contentView.setVisibility(View.INVISIBLE);
                } else {
                    // Each step is slideDistance * tickMillis / slideMillis; for example, distance
                    // 300, tick 30 and slide 600 give 15 per tick.
                    view.layoutParams.y -= view.slideDistance * view.tickMillis / view.slideMillis;
                    view.windowManager.updateViewLayout(view.contentView, view.layoutParams);
                }
            }
        } else {
            // 展开：偏移量递增，浮层逐步下移
            view.offset += view.tickMillis;
            if (view.offset >= view.slideMillis + view.stayMillis) {
                // 停留时间结束，移除浮层
                view.hide();
            } else if (view.offset <= view.slideMillis) {
                view.layoutParams.y += view.slideDistance * view.tickMillis / view.slideMillis;
                view.windowManager.updateViewLayout(view.contentView, view.layoutParams);
            }
        }
    }
}
