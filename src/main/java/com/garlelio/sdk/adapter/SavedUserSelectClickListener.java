package com.garlelio.sdk.adapter;

import android.view.View;

final class SavedUserSelectClickListener implements android.view.View.OnClickListener {

    final LoginAdapter adapter;
    private final int position;

    SavedUserSelectClickListener(LoginAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Reports the captured row position with 0 (select); the delete listener passes 1.
        adapter.popWindowCallback.selectItem(position, 0);
    }
}
