package com.garlelio.sdk.adapter;

import android.view.View;

final class SavedUserDeleteClickListener implements android.view.View.OnClickListener {

    final LoginAdapter adapter;
    private final int position;

    SavedUserDeleteClickListener(LoginAdapter loginadapter, int i) {
        adapter = loginadapter;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        // Same as the first-choice listener, except 1 is passed as the second argument.
        adapter.popWindowCallback.selectItem(position, 1);
    }
}
