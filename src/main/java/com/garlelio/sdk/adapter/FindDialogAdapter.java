/*
 * Lists plain strings in a dialog, one row per string, and recycles row views through a ViewHolder
 * stored as each view's tag.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class FindDialogAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    private List<String> items;

    public FindDialogAdapter(Context context, List<String> popList) {

        this.mContext = context;
        this.items = popList;
        // One inflater is created here and reused for every new row.
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Styling happens only when a row is first inflated: the background drawable and, when the
        // SDK direction is 1, the grey text colour. A recycled row keeps whatever styling it was
        // created with.
        if (convertView == null) {

            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_options_item_view"), null);

            holder = new ViewHolder();

            holder.dialogLayout = (RelativeLayout) convertView.findViewById(ResourceUtil.getId(mContext, "dialog_layout"));
            holder.dialogText = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "dialog_txt"));
            holder.dialogLayout.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "bg_item_contacts_list"));
            convertView.setTag(holder);

            // The direction is read when the row is inflated, so a change made while the list is
            // shown affects only rows inflated afterwards.
            if (TorveRiaSDK.getInstance().getDrection() == 1) {
            	holder.dialogText.setTextColor(Color.rgb(150, 150, 150));
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every call, because a recycled row still shows its previous string.
        holder.dialogText.setText(items.get(position));

        return convertView;
    }

    public class ViewHolder {
        RelativeLayout dialogLayout;
        TextView dialogText;
    }

}
