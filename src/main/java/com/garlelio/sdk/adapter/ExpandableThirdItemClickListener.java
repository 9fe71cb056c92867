/*
 * Relays a click to the adapter's child-click listener, if set, taking both arguments from the
 * clicked view's int-array tag.
 */
package com.garlelio.sdk.adapter;

import android.view.View;

final class ExpandableThirdItemClickListener implements android.view.View.OnClickListener {

    final ExpandableListAdapter adapter;

    ExpandableThirdItemClickListener(ExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.onChildClickListener != null) {
            // The first two tag entries become the two arguments; a tag of another type or a
            // shorter array throws here.
            adapter.onChildClickListener.onChildClick(((int[]) view.getTag())[0], ((int[]) view.getTag())[1]);
        }
    }
}
