/*
 * Keeps track of the expanded payment group, collapsing the previous one when another is opened,
 * and sends type 1 groups straight to OfficialPayPortraitActivity.
 */
package com.garlelio.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garlelio.sdk.util.ResourceUtil;

final class PayGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final PayPortraitActivity activity;
	
	PayGroupClickListener(PayPortraitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// selectedGroup -1 means no group is open; with group 2 open, tapping 5 collapses 2,
		// expands 5 and stores 5, while tapping 2 again collapses it and stores -1.
		if (activity.selectedGroup == -1) {// 查看状态为关闭状态
			activity.expandableListView.expandGroup(groupPosition);
			activity.expandableListView.setSelectedGroup(groupPosition);
			activity.selectedGroup = groupPosition;
		} else if (activity.selectedGroup == groupPosition) {// 选中项目为已经展开项目
			activity.expandableListView.collapseGroup(activity.selectedGroup);
			activity.selectedGroup = -1;
		} else {// 选择项目为新的项目
			activity.expandableListView.collapseGroup(activity.selectedGroup);
			activity.expandableListView.expandGroup(groupPosition);
			activity.expandableListView.setSelectedGroup(groupPosition);
			activity.selectedGroup = groupPosition;
		}
		
		// Type 1 leaves the list by starting the official payment activity with gameBean,
		// finishing the host and applying the anim_enter and anim_exit transitions.
		if (activity.payments.get(groupPosition).getType() == 1) {
			Intent intent = new Intent(activity.hostActivity,
					OfficialPayPortraitActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("gameBean", activity.gameBean);
			intent.putExtras(bundle);
			activity.hostActivity.startActivity(intent);
			activity.hostActivity.finish();
			activity.overridePendingTransition(
					ResourceUtil.getAnimId(activity.hostActivity, "anim_enter"),
					ResourceUtil.getAnimId(activity.hostActivity, "anim_exit"));
		}
		// Returning true consumes the click so the list's default expand and collapse handling
		// does not run on top of the handling above.
		return true;
	}
}
