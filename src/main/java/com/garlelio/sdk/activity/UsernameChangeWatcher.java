/*
 * Text watcher that clears the login screen's password field whenever the watched text changes, so
 * an edited account name is not left paired with an old password. The before-change and
 * after-change callbacks do nothing.
 */
package com.garlelio.sdk.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameChangeWatcher implements TextWatcher {

    final CGLoginPortraitActivity activity;

    UsernameChangeWatcher(CGLoginPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 当输入框里的内容发生变化的时候，清空密码框的密码
        activity.vLoginPasswordEt.setText("");
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
