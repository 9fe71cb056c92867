/*
 * Keeps at most one question group open in the fragment's expandable list; fragment.selectedGroup
 * holds the open position, or -1 when none is open.
 */
package com.garlelio.sdk.fragement;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 问题列表一次只展开一个问题：点开新问题时收起上一个，再点同一问题则收起。
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

	final CGCustomerCommonFragement fragment;

	GroupClickListener(CGCustomerCommonFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (fragment.selectedGroup == groupPosition) {
			parent.collapseGroup(groupPosition);
			fragment.selectedGroup = -1;
		} else {
			if (fragment.selectedGroup != -1) {
				parent.collapseGroup(fragment.selectedGroup);
			}
			parent.expandGroup(groupPosition);
			parent.setSelectedGroup(groupPosition);
			fragment.selectedGroup = groupPosition;
		}
		// Returning true consumes the click, so the list's own expand/collapse toggle doesn't run
		// on top of the one done here.
		return true;
	}
}
