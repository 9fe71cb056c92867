/*
 * Builds toolbar rows, each with an icon and a name, and attaches a click listener that acts on
 * the row's entry. The icon comes from a local file path when it decodes, otherwise from the
 * asynchronous image loader using the entry's HTTP URL. Rows are recycled through a holder in the
 * view tag, and destroy releases the loader.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.List;

/**
 * 
 * @Description (此扩展) 更多工具及其设置功能按钮列表构造数据实现对象
 */
public class ToolBarAdapter extends BaseAdapter {

    private Activity activity;

    /**
     * Package-private so ToolBarItemClickListener can read the entry at its position when a row is
     * tapped.
     */
    List<ToolBarBean> toolBars;

    private LayoutInflater inflater;

    private AsyncImageLoader imageLoader;

    /**
     * Scratch value for the current bind only; every getView call overwrites it.
     */
    private Bitmap bitmap;

    /**
     * Also read by the click listener, which starts its activities from this context.
     */
    Context mContext;

    public ToolBarAdapter(Activity activity, List<ToolBarBean> toolBars, Context mContext) {
        this.activity = activity;
        this.toolBars = toolBars;
        this.mContext = mContext;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageCacheManager imageCacheManager = new ImageCacheManager(activity);
        imageLoader = new AsyncImageLoader(this.activity,
                imageCacheManager.getMemoryCache(), imageCacheManager.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        return toolBars.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ToolBarViewHolder holder;
        if (convertView == null) {
            holder = new ToolBarViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "toolbar_item"), null);
            holder.iconView = (ImageView) convertView.findViewById(ResourceUtil.getId(activity,
                    "dk_iv_sus_account"));
            holder.nameTextView = (TextView) convertView.findViewById(ResourceUtil.getId(activity,
                    "dk_tv_sus_account"));
            convertView.setTag(holder);
        } else {
            holder = (ToolBarViewHolder) convertView.getTag();
        }

        ToolBarBean toolBar = toolBars.get(position);
        holder.iconView.setImageResource(ResourceUtil.getDrawableId(activity, "stub"));
        holder.nameTextView.setText(toolBar.getName());
        // The local path is tried first; a null from decodeFile, as for a missing file, falls back
        // to the loader with the HTTP URL.
        bitmap = BitmapFactory.decodeFile(toolBar.getImageUrl());
        if (bitmap == null) {
            bitmap = imageLoader.loadBitmap(holder.iconView,
                    toolBar.getHttpImageUrl(), true);
        }
        // The result of the two sources is set over the stub placed above.
        holder.iconView.setImageBitmap(bitmap);

        convertView.setBackgroundResource(ResourceUtil.getDrawableId(mContext,
                "alertdialog_left_selector"));
        // A new listener is made on every bind so it carries the current position and holder,
        // since a recycled row may now show another entry.
        convertView.setOnClickListener(new ToolBarItemClickListener(this, position, holder));
        return convertView;
    }

    final class ToolBarViewHolder {
        ImageView iconView;
        TextView nameTextView;
    }

    public void destroy() {
        imageLoader.destroy();
    }
}
