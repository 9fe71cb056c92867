package com.garlelio.sdk.adapter;

import android.view.View;

final class ExpandableChildClickListener implements android.view.View.OnClickListener {

    final ExpandableListAdapter adapter;

    ExpandableChildClickListener(ExpandableListAdapter expandablelistadapter) {
        adapter =  expandablelistadapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.onChildClickListener != null) {
            // Does nothing when no child listener is set. The view's tag must be an int[] with at
            // least two entries, passed in order.
            adapter.onChildClickListener.onChildClick(((int[]) view.getTag())[0], ((int[]) view.getTag())[1]);
        }
    }
}
