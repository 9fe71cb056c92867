/*
 * Shows one image per toolbar entry in a list, fetching each picture by its HTTP URL through an
 * asynchronous loader backed by a memory cache and a file cache. Rows are recycled with a holder
 * kept in the view tag, and each bind first resets the image to a stub. destroy releases the
 * loader once the adapter is no longer used.
 */
package com.garlelio.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlelio.sdk.bean.ToolBarBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;

import java.util.List;

public class OtherLoginAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<ToolBarBean> toolBars;
    private AsyncImageLoader imageLoader;

    public OtherLoginAdapter(Activity activity, List<ToolBarBean> toolBars) {
        this.activity = activity;
        this.toolBars = toolBars;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cache manager is only used here to hand its memory cache and file cache to the
        // loader.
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
        // Returns the position, not the ToolBarBean; a caller that wants the entry must index the
        // list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherLoginViewHolder holder;
        if (convertView == null) {
            holder = new OtherLoginViewHolder();
            convertView = inflater.inflate(ResourceUtil.getLayoutId(activity,
                    "cg_other_login_item"), null);
            holder.imageView = (ImageView) convertView.findViewById(ResourceUtil.getId(activity,
                    "other_login"));
            convertView.setTag(holder);
        } else {
            holder = (OtherLoginViewHolder) convertView.getTag();
        }

        ToolBarBean toolBar = toolBars.get(position);
        // Reset first so a recycled row doesn't keep showing the previous entry's picture.
        holder.imageView.setImageResource(ResourceUtil.getDrawableId(activity, "stub"));
        // Each row loads its own image; the stub stays until it is there.
        Bitmap loadedBitmap = imageLoader.loadBitmap(holder.imageView,
                toolBar.getHttpImageUrl(), true);
        // A non-null result is shown at once; a null result leaves the stub in place.
        if (loadedBitmap != null) {
            holder.imageView.setImageBitmap(loadedBitmap);
        }
        return convertView;
    }
    /**
     * Delegates to the loader's destroy; call it once the list showing this adapter is gone.
     */
    public void destroy() {
        imageLoader.destroy();
    }

    final class OtherLoginViewHolder {
        ImageView imageView;
    }
}
