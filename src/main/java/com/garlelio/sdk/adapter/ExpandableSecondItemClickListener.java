/*
 * Forwards a click to the adapter's child-click listener when one is set; both arguments are read
 * from the int-array tag of the clicked view.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

final class ExpandableSecondItemClickListener implements android.view.View.OnClickListener {

    final ExpandableListAdapter adapter;

    ExpandableSecondItemClickListener(ExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.onChildClickListener != null) {
            // The tag must hold at least two ints; entry 0 is the first argument and entry 1 the
            // second.
            adapter.onChildClickListener.onChildClick(((int[]) view.getTag())[0], ((int[]) view.getTag())[1]);
        }
    }
}
