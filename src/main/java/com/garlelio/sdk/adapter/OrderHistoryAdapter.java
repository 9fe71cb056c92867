/*
 * Binds a list of order-history records to ListView rows. Each row's views are looked up once,
 * kept in a ViewHolder stored as the row's tag, and reused when the list recycles the row. The row
 * layout depends on the SDK's direction setting, and each order's status code picks the icon,
 * message and text colour shown. The list is held by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.api.TorveRiaSDK;
import com.garlelio.sdk.bean.OrderHistory;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list on every call, so its size bounds the valid positions.
     */
    private List<OrderHistory> orders;
    private LayoutInflater inflater;
    private Context mContext;

    public OrderHistoryAdapter(Context context, List<OrderHistory> orders) {
        this.mContext = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, while the row id is just the position.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        OrderHistory order = orders.get(position);
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // views looked up; otherwise the holder saved in its tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Direction 0 picks the plain history layout and any other value picks the portrait
            // layout. The choice is made only when a row is first inflated, so recycled rows keep
            // the layout they were built with.
            int direction = TorveRiaSDK.getInstance().getDrection();

            if (direction == 0) {
                convertView = inflater.inflate(ResourceUtil
                        .getLayoutId(mContext, "cg_recharge_history_item"), null);
            } else {
                convertView = inflater
                        .inflate(ResourceUtil.getLayoutId(mContext,
                                "cg_recharge_history_portrait_item"), null);
            }
            // Both layouts must define all six ids looked up here, since the holder fields are
            // later used without null checks.
            holder.amountTv = (TextView) convertView.findViewById(ResourceUtil
                    .getId(mContext, "cg_tv_recharge_money"));
            holder.chargingTypeTv = (TextView) convertView
                    .findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_type"));
            holder.orderTv = (TextView) convertView
                    .findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_order_id"));
            holder.statusTv = (TextView) convertView
                    .findViewById(ResourceUtil.getId(mContext, "cg_tv_recharge_statu"));
            holder.clientDateTv = (TextView) convertView.findViewById(ResourceUtil.getId(
                    mContext, "cg_tv_recharge_date"));
            holder.statusIv = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext,
                    "cg_image_view_flag"));
            // Saving the holder as the tag lets later calls for a recycled row skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An amount equal to the literal text "null" shows as empty; otherwise amount and currency
        // are joined with no separator, so "100" and "USD" give "100USD".
        holder.amountTv.setText(order.getAmount().equals("null") ? "" : order.getAmount() +
                order.getCurrency());
        // Charging type 0 shows the platform-coin label; every other value shows the pay-by-card
        // label.
        if (order.getChargingType() == 0)
            holder.chargingTypeTv.setText(ResourceUtil.getStringId(mContext,
                    "ui_pay_records_platform_coin"));
        else
            holder.chargingTypeTv.setText(ResourceUtil.getStringId(mContext,
                    "ui_order_pay_by_card"));
        holder.orderTv.setText(order.getTransactionId());
        holder.clientDateTv.setText(order.getClientDate());
        // Modify Order Record Info
        switch (order.getStatus()) {
            // Status 200 is the only success case, with the success icon and green text. Every
            // branch sets icon, message and colour, so a recycled row never keeps the previous
            // order's status look.
            case 200:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_success"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "hint_order_success"));
                holder.statusTv.setTextColor(Color.GREEN);
                break;
            // Codes 201 to 205 and 207 share the fail icon and red text and differ only in the
            // message.
            case 201:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_201_repeated_order_id"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 202:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_202_order_already_exist"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 203:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_203_order_check_fail"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 204:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_204_card_already_used_or_none"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            case 205:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_205_card_serial_pin_error"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            // 206 shares the pending icon and the opaque amber colour (red 237, green 177, blue
            // 16) with the default branch.
            case 206:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_pending"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_206_order_in_hand_record"));
                holder.statusTv.setTextColor(Color.argb(255, 237, 177, 16));
                break;
            case 207:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_fail"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_206_order_in_hand"));
                holder.statusTv.setTextColor(Color.RED);
                break;
            // Any status not listed above, including negative values, lands here with the pending
            // icon and amber text.
            default:
                holder.statusIv.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                        "order_status_pending"));
                holder.statusTv.setText(ResourceUtil.getStringId(mContext,
                        "error_207_card_unknown_error"));
                holder.statusTv.setTextColor(Color.argb(255, 237, 177, 16));
                break;
        }
        return convertView;
    }

    /**
     * Holds the six views of one row so each is found only once per inflated row.
     */
    public final class ViewHolder {
        public TextView amountTv;
        public TextView chargingTypeTv;
        public TextView statusTv;
        public TextView orderTv;
        public ImageView statusIv;
        public TextView clientDateTv;
    }
}
