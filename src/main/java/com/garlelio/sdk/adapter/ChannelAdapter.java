/*
 * Shows a list of PaymentChannelBean as a grid of cells, each with a name and an image. The
 * constructor builds an ImageCacheManager. Its memory cache is kept by this adapter and is also
 * given to the AsyncImageLoader, together with the manager's placard file cache, so both use the
 * same memory cache object. getView first looks for a bitmap in memory under the channel's local
 * path and only asks the loader, with the remote URL, when that lookup finds nothing. destroy
 * should be called once the grid is gone.
 */
package com.garlelio.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlelio.sdk.bean.PaymentChannelBean;
import com.garlelio.sdk.util.ResourceUtil;
import com.garlelio.sdk.util.image.AsyncImageLoader;
import com.garlelio.sdk.util.image.ImageCacheManager;
import com.garlelio.sdk.util.image.MemoryCacheStatic;

import java.util.List;

/**
 * 卡片/钱包渠道网格：每项显示图片（先取本地文件，没有时从服务器下载）和名称
 */
public class ChannelAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<PaymentChannelBean> channels;
    /**
     * Read directly in getView, and also the same object the loader was built with.
     */
    private MemoryCacheStatic memoryCache;
    private AsyncImageLoader imageLoader;

    public ChannelAdapter(Context context, List<PaymentChannelBean> channels) {
        this.mContext = context;
        this.channels = channels;
        this.inflater = LayoutInflater.from(context);
        ImageCacheManager cacheManager = new ImageCacheManager(context);
        this.memoryCache = cacheManager.getMemoryCache();
        this.imageLoader = new AsyncImageLoader(context, memoryCache, cacheManager.getPlacardFileCache());
    }

    @Override
    public int getCount() {
        // channels must not be null; its size is the number of cells.
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // A new cell is inflated and its two views are looked up once, then kept in the tag for
        // reuse.
        if (convertView == null) {
            // The layout and ids are resolved by name at runtime through ResourceUtil, not through
            // R constants.
            convertView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "channel_gridview_item"), parent, false);
            holder = new ChannelViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_grid_image"));
            holder.nameText = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "cg_grid_tx"));
            convertView.setTag(holder);
        } else {
            // A recycled cell always carries the holder set when it was created.
            holder = (ChannelViewHolder) convertView.getTag();
        }
        PaymentChannelBean channel = channels.get(position);
        holder.nameText.setText(channel.getName());
        // The memory cache is keyed by the local image path, not by the URL.
        Bitmap bitmap = memoryCache.get(channel.getLocalImagePath());
        if (bitmap == null) {
            bitmap = imageLoader.loadBitmap(holder.imageView, channel.getImageUrl(), true);
        }
        // The image is set on every bind, so a recycled cell stops showing the previous row's
        // picture.
        holder.imageView.setImageBitmap(bitmap);
        return convertView;
    }

    /**
     * 停止图片加载，列表不再显示后调用
     */
    public void destroy() {
        imageLoader.destroy();
    }

    final class ChannelViewHolder {
        ImageView imageView;
        TextView nameText;
    }
}
