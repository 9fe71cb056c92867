package com.garlelio.sdk.adapter;

import android.view.View;

final class SavedUserDeleteClickListener implements android.view.View.OnClickListener {

    final LoginAdapter adapter;
    private final int position;

    SavedUserDeleteClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Same as the select listener, except 1 (delete) is passed as the second argument.
        adapter.popWindowCallback.selectItem(position, 1);
    }
}
