/*
 * Hashes UTF-8 text with MD5 or SHA-1 through one shared digest routine.
 */
package com.garlelio.sdk.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：MD5、SHA-1，结果为小写十六进制
 */
public class CryptogramUtil {

    public static String encryptMD5(String text) {
        return digest("MD5", text);
    }

    public static String encryptSHA(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255 so that %02x prints two digits; e.g.
                // byte -1 gives ff and 10 gives 0a. MD5 therefore yields 32 characters and SHA-1
                // yields 40.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide both algorithms and UTF-8, so these checked exceptions
            // are rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
