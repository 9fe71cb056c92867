/*
 * Offers a mounted-state check for external storage and a buffered copy between streams that
 * leaves closing the streams to the caller.
 */
package com.garlelio.sdk.util;

import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * SD卡是否已挂载
     */
    public static boolean isExistSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 把输入流全部写入输出流（不关闭流）
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Copies in chunks of up to 4096 bytes and writes only the n bytes actually read, so a
        // final short read isn't padded.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
