/*
 * Shows a list of goods names, one TextView per row, and recycles rows through a ViewHolder kept
 * in each view's tag.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class GoodsAdpter extends BaseAdapter {
    
	private LayoutInflater inflater;
	private Context mContext;
	private List<String> items;

	public GoodsAdpter(List<String> items, Context context) {
		
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, getItem returns null instead of indexing into it.
		if (items == null) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// The layout is inflated and the TextView found only for new rows. Recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_show_goods_view"), null);
			
			holder.goodsNameTv = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "show_tx"));
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The name is set on every call, so a recycled row shows the current item and not the one
		// it last held.
		holder.goodsNameTv.setText(items.get(position));
		return convertView;
	}

	public final class ViewHolder {
		public TextView goodsNameTv;
	}

}
