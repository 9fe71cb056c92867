/*
 * Loads a network image for an ImageView in three tiers. loadBitmap answers at once from the
 * shared memory cache; otherwise it queues a task on a three-thread pool. That task tries the file
 * cache, then an HTTP download, stores the result in memory and posts it to the main thread. The
 * view-to-url map records the latest url asked for each view, so a reused view only receives the
 * image of its most recent request. destroy stops the pool and makes any task that finishes later
 * leave the view alone.
 */
package com.garlelio.sdk.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.garlelio.sdk.util.FileUtil;
import com.garlelio.sdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：先查内存缓存（命中时直接返回），否则在工作线程中查文件缓存或下载，
 * 完成后在主线程设置到ImageView上
 */
public class AsyncImageLoader {
    private static final String TAG = AsyncImageLoader.class.getName();
    /**
     * In milliseconds, applied to both connecting and reading, so a stalled server holds a pool
     * thread for at most about 15 seconds per phase.
     */
    private static final int TIMEOUT = 15000;

    private MemoryCacheStatic memoryCache;
    private FileCache fileCache;
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private Handler handler = new Handler(Looper.getMainLooper());
    /** 每个ImageView最后一次请求的url，复用的View只显示最后请求的图片 */
    private Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
    /**
     * Volatile so the write in destroy is seen by whichever thread runs the posted runnables.
     */
    private volatile boolean destroyed = false;

    public AsyncImageLoader(Context context, MemoryCacheStatic memoryCache, FileCache fileCache) {
        this.memoryCache = memoryCache;
        this.fileCache = fileCache;
    }

    /**
     * @param useFileCache 是否使用文件缓存（读取并保存下载的图片）
     * @return 内存缓存中的图片；未缓存时返回null，加载完成后设置到imageView
     */
    public Bitmap loadBitmap(final ImageView imageView, final String url, final boolean useFileCache) {
        if (url == null) {
            return null;
        }
        // On a hit the caller sets the bitmap itself; the null returned further down means the
        // image will be set later.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // Recorded before the task is queued, so the map already holds this url by the time the
        // result is posted.
        imageViews.put(imageView, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url, useFileCache);
                if (loaded == null) {
                    return;
                }
                // Cached even if the view has since asked for something else, so a later request
                // for the same url becomes a memory hit.
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread just before setting. For example, a view asks
                        // for A and then B; when A finishes the map holds B, so A is not shown.
                        if (!destroyed && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
        return null;
    }

    /**
     * 停止加载，之后完成的图片不再设置
     */
    public void destroy() {
        destroyed = true;
        // shutdownNow drops queued tasks and interrupts running ones; a result that still gets
        // posted is then skipped by the destroyed check.
        executor.shutdownNow();
        imageViews.clear();
    }

    /**
     * Tries the file cache first when allowed, otherwise reads the whole response into memory and
     * decodes it. The raw bytes, not a re-encoded bitmap, go to the file cache, and only when
     * decoding succeeded. Any IOException, including one from writing the cache file, is logged
     * and gives null.
     */
    private Bitmap load(String url, boolean useFileCache) {
        if (useFileCache) {
            Bitmap bitmap = fileCache.get(url);
            if (bitmap != null) {
                return bitmap;
            }
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                InputStream in = conn.getInputStream();
                FileUtil.copyStream(in, buffer);
                in.close();
            } finally {
                // In finally so the connection is released even when reading throws.
                conn.disconnect();
            }
            byte[] data = buffer.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null && useFileCache) {
                fileCache.put(url, data);
            }
            return bitmap;
        } catch (IOException e) {
            LogUtil.w(TAG, "load image failed: " + url + " " + e);
            return null;
        }
    }
}
