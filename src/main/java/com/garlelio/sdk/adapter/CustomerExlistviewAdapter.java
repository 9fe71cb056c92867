/*
 * Backs an expandable FAQ list from two parallel arrays: groups[i] is a question and children[i]
 * holds its answers. Group rows and child rows inflate the same layout through inflate(). A
 * recycled view can come from either kind of row, so each get*View sets the visibility of all
 * three views, not only the ones it fills. The arrow shows the expanded state by rotation.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 常见问题：每组是一个问题（箭头随展开翻转），子项是它的答案。组与子项共用
 * cg_user_customer_problem_list_item，各自只显示自己的部分。
 */
public class CustomerExlistviewAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private String[] groups;
	private String[][] children;

	public CustomerExlistviewAdapter(Context context, String[] groups, String[][] children) {
		this.mContext = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		// A null groups array gives an empty list instead of an exception.
		return groups == null ? 0 : groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups beyond the end of children get no answers; for example, with 3 groups and 2 child
		// arrays, group 2 has 0 children.
		return children == null || groupPosition >= children.length ? 0 : children[groupPosition].length;
	}

	@Override
	public String getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		// No bounds check; the list asks only for positions below the counts above.
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; hasStableIds returns false, so the list does not rely on
		// them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = inflate(convertView, parent);
		TextView question = (TextView) view.findViewById(ResourceUtil.getId(mContext, "problem_tv"));
		question.setText(getGroup(groupPosition));
		// Set explicitly because the recycled view may last have been a child row, with this view
		// GONE.
		question.setVisibility(View.VISIBLE);
		View arrow = view.findViewById(ResourceUtil.getId(mContext, "problem_ima_btn"));
		arrow.setVisibility(View.VISIBLE);
		// Reset on every bind: 180 when expanded, 0 when collapsed, so a reused view never keeps a
		// stale angle.
		arrow.setRotation(isExpanded ? 180 : 0);
		view.findViewById(ResourceUtil.getId(mContext, "push_problem_tx")).setVisibility(View.GONE);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = inflate(convertView, parent);
		// The question text and the arrow are hidden here for the same recycling reason.
		view.findViewById(ResourceUtil.getId(mContext, "problem_tv")).setVisibility(View.GONE);
		view.findViewById(ResourceUtil.getId(mContext, "problem_ima_btn")).setVisibility(View.GONE);
		TextView answer = (TextView) view.findViewById(ResourceUtil.getId(mContext, "push_problem_tx"));
		answer.setText(getChild(groupPosition, childPosition));
		answer.setVisibility(View.VISIBLE);
		return view;
	}

	private View inflate(View convertView, ViewGroup parent) {
		// Reuses convertView whatever row kind it came from, and inflates only when there is none.
		return convertView != null ? convertView : LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutId(mContext, "cg_user_customer_problem_list_item"), parent, false);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
