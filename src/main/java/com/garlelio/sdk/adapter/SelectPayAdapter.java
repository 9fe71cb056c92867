/*
 * Lists payment methods by name as checkable rows with one selected index, which starts at 0 and
 * is changed through setSelectedPos, triggering a redraw. The selected row gets the card-button
 * background and white text, every other row a colour-resource background and dark grey text.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.garlelio.sdk.bean.PaymentBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class SelectPayAdapter extends BaseAdapter {
	public static final String TAG = SelectPayAdapter.class.getName();
	private int selectedPos = 0;
	private LayoutInflater inflater;
	private List<PaymentBean> payments;
	private Context mContext;

	public SelectPayAdapter(Context mContext, List<PaymentBean> payments) {
		super();
		this.mContext = mContext;
		this.payments = payments;
		this.inflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
        // There is no null check, so the list must be set before the adapter is attached.
        return payments.size();
    }
	@Override
	public String getItem(int position) {
        // Returns the method name, not the PaymentBean.
        return payments.get(position).getMethod();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
		SelectPayViewHolder holder;
        if (view == null) {
        	holder = new SelectPayViewHolder();
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext,
                    "cg_select_pay_item_view"), parent, false);
        	holder.checkedTextView = (CheckedTextView) view.findViewById(ResourceUtil.getId(
        			mContext, "cg_select_channel"));
            view.setTag(holder);
        } else {
            holder = (SelectPayViewHolder) view.getTag();
        }
        PaymentBean payment = payments.get(position);
        holder.checkedTextView.setText(payment.getMethod());
        // 设置样式
        if(selectedPos == position){
        	holder.checkedTextView.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "select_card_btn"));
        	// Text colour is set in both branches so a recycled row doesn't keep the other state's
        	// colour.
        	holder.checkedTextView.setTextColor(Color.WHITE);
        }else{
        	// A colour resource id works here because setBackgroundResource takes any drawable
        	// resource and a colour resolves to a colour drawable.
        	holder.checkedTextView.setBackgroundResource(ResourceUtil.getColorId(mContext, "cg_gamesdk_white"));
        	holder.checkedTextView.setTextColor(Color.DKGRAY);
        }
		return view;
	}
	final class SelectPayViewHolder {
		CheckedTextView checkedTextView;
	}
	public void setSelectedPos(int position) {
		selectedPos = position;
		//刷新界面.
		notifyDataSetChanged();
	}
}
