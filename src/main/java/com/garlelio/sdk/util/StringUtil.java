/*
 * Checks account and email text against precompiled regular expressions, and lowercases text with
 * a fixed English locale so the result does not depend on the device's language.
 */
package com.garlelio.sdk.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StringUtil {
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_.@\\-]+$");
    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 账号只含字母、数字和 _ . @ -（邮箱也可作账号）
     */
    public static boolean accountFormat(String account) {
        return ACCOUNT.matcher(account).matches();
    }

    public static boolean emailFormat(String email) {
        return EMAIL.matcher(email).matches();
    }

    public static String toLowerCase(String text) {
        return text.toLowerCase(Locale.ENGLISH);
    }
}
