/*
 * Keeps downloaded image bytes as one file per url in a given directory, naming each file by the
 * MD5 of its url so any url maps to a fixed, valid file name. get decodes that file and put
 * overwrites it.
 */
package com.garlelio.sdk.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlelio.sdk.util.CryptogramUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件缓存：每个url存为目录下的一个文件（文件名为url的MD5）
 */
public class FileCache {
    private File dir;

    public FileCache(File dir) {
        this.dir = dir;
    }

    public Bitmap get(String url) {
        File file = getFile(url);
        // Null both when no file exists and when its bytes fail to decode.
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public void put(String url, byte[] data) throws IOException {
        // Creates the directory on first write; get needs none, since a missing directory just
        // means no file.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(getFile(url));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private File getFile(String url) {
        return new File(dir, CryptogramUtil.encryptMD5(url));
    }
}
