/*
 * Backs a list of customer service questions with two parallel arrays. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

/**
 * 客服问答列表：每行显示问题和展开箭头，点一下该行显示答案并隐藏箭头。
 */
public class CSListAdapter extends BaseAdapter {
	private Context mContext;
	private String[] questions;
	/**
	 * This array must have an entry for every index of questions, because getView reads both
	 * arrays at the same position.
	 */
	private String[] answers;

	public CSListAdapter(Context context, String[] questions, String[] answers) {
		this.mContext = context;
		this.questions = questions;
		this.answers = answers;
	}

	@Override
	public int getCount() {
		// A null question array gives an empty list.
		return questions == null ? 0 : questions.length;
	}

	@Override
	public String getItem(int position) {
		return questions[position];
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the row ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// New rows are inflated and their child views are looked up once. Recycled rows reuse the
		// holder stored in their tag.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					ResourceUtil.getLayoutId(mContext, "cg_user_customer_problem_list_item"), parent, false);
			holder = new ViewHolder();
			holder.question = (TextView) view.findViewById(ResourceUtil.getId(mContext, "problem_tv"));
			holder.collapsedView = view.findViewById(ResourceUtil.getId(mContext, "problem_ima_btn"));
			holder.expandedView = view.findViewById(ResourceUtil.getId(mContext, "push_problem_tx"));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.question.setText(questions[position]);
		((TextView) holder.expandedView).setText(answers[position]);
		// 复用的行先恢复收起状态
		holder.expandedView.setVisibility(View.GONE);
		holder.collapsedView.setVisibility(View.VISIBLE);
		// A fresh click listener is set on each bind so the row is tied to the holder for its
		// current content.
		view.setOnClickListener(new ToggleVisibilityClickListener(this, holder));
		return view;
	}

	static final class ViewHolder {
		TextView question;
		View expandedView;
		View collapsedView;
	}
}
