/*
 * Builds a string of decimal digits from one shared SecureRandom. Each character is drawn on its
 * own from 0 to 9, so leading zeros can occur and a length of 0 gives an empty string.
 */
package com.garlelio.sdk.util;

import java.security.SecureRandom;

/**
 * 随机数
 */
public class RandomUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成指定位数的随机数字串
     */
    public static String genRandomNum(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
