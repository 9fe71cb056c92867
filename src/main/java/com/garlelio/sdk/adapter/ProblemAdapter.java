/*
 * Lists problem labels as checkable rows and highlights one of them. The highlighted index starts
 * at 0; setSelectedPos changes it and asks the list to redraw, so getView chooses each row's
 * background again. A null array counts as empty.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garlelio.sdk.util.ResourceUtil;

public class ProblemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private String[] problems;
	private int selectedPos = 0;

	public ProblemAdapter(Context context, String[] problems) {
		super();
		this.mContext = context;
		this.problems = problems;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
        return (problems == null ? 0 : problems.length);
    }

	@Override
	public String getItem(int position) {
        // A null array gives null; otherwise a position outside the array throws.
        return (problems == null ? null : problems[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null without a context, or when the position is outside the array, for example
		// position 3 with three labels.
		if (mContext == null){
            return null;
        }
        if (problems == null || problems.length == 0 || problems.length <= position){
            return null;
        }
        View view = convertView;
		ProblemViewHolder holder;
        if (view == null) {
        	holder = new ProblemViewHolder();
            // Inflated against the parent without attaching it, so the parent's layout params
            // apply to the row.
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext,
                    "cg_user_customer_problem_item_view"), parent, false);
            
        	holder.checkedTextView = (CheckedTextView) view.findViewById(ResourceUtil.getId(
        			mContext, "cate_tv"));
            view.setTag(holder);
        } else {
            holder = (ProblemViewHolder) view.getTag();
        }
        String problem = problems[position];
        holder.checkedTextView.setText(problem);
        // 设置样式
        if(selectedPos == position){
        	// Both branches set a background, so a recycled row that was highlighted loses the
        	// highlight when bound to another position.
        	holder.checkedTextView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "cg_problem_press"));
        }else{
        	holder.checkedTextView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "cg_problem_btn"));
        }
		return view;
	}
	
	final class ProblemViewHolder {
		CheckedTextView checkedTextView;
	}

	public void setSelectedPos(int position) {
		selectedPos = position;
		// 刷新界面.
		notifyDataSetChanged();
	}
	
}
