/*
 * Lists official payment options, one row per OfficialPayBean, each with its detail text and a pay
 * button. Rows are recycled through a holder kept in the view tag. Each bind tags the button with
 * its position and gives it a new click listener for that position. The OfficialPayCallback passed
 * to setOfficialCallback is kept in a package-private field.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garlelio.sdk.bean.OfficialPayBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

/**
 * 充值界面的官方支付适配器
 */
public class OffcialPayFragentAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    private List<OfficialPayBean> payList;
    /**
     * Package-private and null until setOfficialCallback is called.
     */
    OfficialPayCallback callback;
    
    public OffcialPayFragentAdapter(Context mContext, List<OfficialPayBean> payList) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.payList = payList;
    }

    @Override
    public int getCount() {
        return payList.size();
    }

    @Override
    public Object getItem(int i) {
        return payList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        
        ViewHolder holder;
        
        // The layout is inflated and the views found only for new rows. Recycled rows reuse the
        // holder from the tag.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_official_list_item"), null);
            
            holder.payTitleTv = (TextView) view.findViewById(ResourceUtil.getId(mContext, "offcial_tv"));
            holder.payBtn = (Button) view.findViewById(ResourceUtil.getId(mContext, "official_btn"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        // The position is stored as an Integer tag on the button and refreshed on every bind, so a
        // recycled button reports its current row.
        holder.payBtn.setTag(Integer.valueOf(position));
        OfficialPayBean payBean = payList.get(position);
        
        holder.payTitleTv.setText(payBean.getPayDetail());

        // The background drawable is applied on every bind, not only when the row is first
        // inflated.
        holder.payBtn.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "bg_item_pay_list"));
        // New listener per bind, tied to the current position.
        holder.payBtn.setOnClickListener(new OfficialPayClickListener(this, position));
        return view;
    }	
    
    public void setOfficialCallback(OfficialPayCallback callback) {
        this.callback = callback;
    }
    
    public interface OfficialPayCallback {
        public void officialPay(int i);
    }

    public final class ViewHolder{
        public TextView payTitleTv;
        public Button payBtn;
    }
}
