package com.garlelio.sdk.adapter;

import android.view.View;

final class ToggleVisibilityClickListener implements android.view.View.OnClickListener {

    final CSListAdapter adapter;
    private final CSListAdapter.ViewHolder holder;

    ToggleVisibilityClickListener(CSListAdapter adapter1, CSListAdapter.ViewHolder viewHolder) {
        adapter = adapter1;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // 0 equals View.VISIBLE. This listener only expands: it shows the expanded view and
        // removes the collapsed one from layout.
        holder.expandedView.setVisibility(0);
        holder.collapsedView.setVisibility(View.GONE);
    }
}
