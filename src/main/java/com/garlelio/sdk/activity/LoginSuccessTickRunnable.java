/*
 * Timer for the login-success banner that reposts itself: while the content view is visible, it
 * sends a tick message to the view's handler and schedules itself again after tickMillis. Once the
 * view is invisible, it removes its own callbacks.
 */
package com.garlelio.sdk.activity;

import android.view.View;

final class LoginSuccessTickRunnable implements Runnable {


    final CGLoginSuccessView view;

    LoginSuccessTickRunnable(CGLoginSuccessView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.contentView.getVisibility() == View.VISIBLE) {
            view.handler.sendEmptyMessage(0);
            view.handler.postDelayed(this, view.tickMillis);
        } else {
            view.handler.removeCallbacks(this);
        }
    }
}
