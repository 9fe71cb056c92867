/*
 * Passes a click on to the adapter's child-click listener, if one is set, using the clicked view's
 * tag as the arguments; with no listener the click is dropped.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

final class ExpandableFirstItemClickListener implements android.view.View.OnClickListener {

    final ExpandableListAdapter adapter;

    ExpandableFirstItemClickListener(ExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.onChildClickListener != null) {
            // Entries 0 and 1 of the tag go out as the two arguments, so the tag must be an int
            // array of at least two entries.
            adapter.onChildClickListener.onChildClick(((int[]) view.getTag())[0], ((int[]) view.getTag())[1]);
        }
    }
}
