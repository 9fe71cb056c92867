/*
 * Holds two helpers: one returns the external storage root path, and one unpacks a zip from the
 * app's assets into a directory, creating folders as needed.
 */
package com.garlelio.sdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * SD卡根目录（末尾不带/）
     */
    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 把assets中的zip解压到目标目录
     */
    public static void unZip(Context context, String assetName, String destDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are resolved under destDir, so the zip's folder layout is kept; an
                // existing file at that path is overwritten by the FileOutputStream.
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because a zip may list a file before its
                // folder entry, or without one.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // The copy stops at the end of the current entry, because ZipInputStream
                    // returns -1 there; the next getNextEntry then moves on.
                    FileUtil.copyStream(zip, out);
                } finally {
                    // Each output file is closed before the next entry, and the zip is closed in
                    // the outer finally even when an entry fails.
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
