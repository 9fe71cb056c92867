/*
 * Wraps one process-wide LruCache of bitmaps, budgeted in bytes. get falls back to decoding a
 * local file when the key names an existing file and caches what it decoded.
 */
package com.garlelio.sdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;

/**
 * 进程内共用的图片内存缓存（最多占用可用内存的1/8）
 * key为本地文件路径或图片url；按路径取时若未缓存且文件存在，则读入并缓存
 */
public class MemoryCacheStatic {
    /**
     * The limit is in bytes because sizeOf returns getByteCount. With a 256 MB heap limit the
     * cache holds up to 32 MB of pixels, evicting the least recently used entries first.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap get(String path) {
        Bitmap bitmap = CACHE.get(path);
        // For a url key this file test fails, so the plain cache lookup result is returned.
        if (bitmap == null && new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                put(path, bitmap);
            }
        }
        return bitmap;
    }

    public void put(String key, Bitmap bitmap) {
        CACHE.put(key, bitmap);
    }
}
