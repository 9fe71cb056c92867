package com.garlelio.sdk.adapter;

import android.view.View;

final class ToggleVisibilityClickListener implements android.view.View.OnClickListener {

    final CSListAdapter adapter;
    private final CSListAdapter.ViewHolder holder;

    ToggleVisibilityClickListener(CSListAdapter adapter, CSListAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // This listener only expands: it shows the expanded view and removes the collapsed one
        // from layout.
        holder.expandedView.setVisibility(View.VISIBLE);
        holder.collapsedView.setVisibility(View.GONE);
    }
}
