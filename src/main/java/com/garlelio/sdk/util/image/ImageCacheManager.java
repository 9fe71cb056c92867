/*
 * Builds the image caches for a context: a memory cache and a file cache in a "placard" folder
 * under the app's cache directory. The memory cache's storage is static, so every instance shares
 * one pool.
 */
package com.garlelio.sdk.util.image;

import android.content.Context;

import java.io.File;

/**
 * 提供图片的内存缓存和文件缓存
 */
public class ImageCacheManager {
    private MemoryCacheStatic memoryCache;
    private FileCache placardFileCache;

    public ImageCacheManager(Context context) {
        memoryCache = new MemoryCacheStatic();
        placardFileCache = new FileCache(new File(context.getCacheDir(), "placard"));
    }

    public MemoryCacheStatic getMemoryCache() {
        return memoryCache;
    }

    public FileCache getPlacardFileCache() {
        return placardFileCache;
    }
}
