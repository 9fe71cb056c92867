/*
 * Shows saved users in a drop-down, one row per UserInfoBean, with the user name and a delete
 * button. Row views are recycled through a holder kept in each view's tag. Each bind attaches
 * fresh select and delete listeners that carry the row position, and the adapter keeps the
 * PopWindowCallback passed to setPopWindowCallback.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlelio.sdk.bean.UserInfoBean;
import com.garlelio.sdk.util.ResourceUtil;

import java.util.List;

public class LoginAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Package-private, so same-package classes can read it. It stays null until
     * setPopWindowCallback is called.
     */
    PopWindowCallback popWindowCallback;
    private List<UserInfoBean> users;
    
    public LoginAdapter(Context mContext, List<UserInfoBean> users) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        LoginViewHolder holder;

        // Views are inflated and looked up once per new row. Recycled rows get their holder back
        // from the tag.
        if (view == null) {
            holder = new LoginViewHolder();
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "cg_dropdown_item"), null);

            holder.deleteBtn = (ImageButton) view.findViewById(ResourceUtil.getId(mContext, "delete"));
            holder.userNameTv = (TextView) view.findViewById(ResourceUtil.getId(mContext, "textview"));
            view.setTag(holder);
        } else {
            holder = (LoginViewHolder) view.getTag();
        }
        // The name is set on every bind, because a recycled row may still show another user.
        holder.userNameTv.setText(users.get(i).getUserName());

        // Both listeners are recreated on each bind with the current position i, because a
        // recycled row may have been bound to a different index before.
        holder.userNameTv.setOnClickListener(new SavedUserSelectClickListener(this, i));
        holder.deleteBtn.setOnClickListener(new SavedUserDeleteClickListener(this, i));
        return view;
    }

    public void setPopWindowCallback(PopWindowCallback popWindowCallback) {
        this.popWindowCallback = popWindowCallback;
    }

    /**
     * selectItem receives the row position and the action: 0 to select that user, 1 to delete it.
     */
    public interface PopWindowCallback {
        public void selectItem(int position, int type);
    }

    final class LoginViewHolder {
        private TextView userNameTv;
        private ImageButton deleteBtn;
    }

}
