/*
 * Formats a date with a pattern supplied by the caller, creating a new formatter on each call and
 * using the default locale.
 */
package com.garlelio.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
