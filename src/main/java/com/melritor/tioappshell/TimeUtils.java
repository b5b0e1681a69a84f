package com.melritor.tioappshell;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 按格式（如 "yyyy-MM-dd"）输出时间
     */
    public static String getTimeStrByFormat(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按格式输出当前时间
     */
    public static String getNowTime(String pattern) {
        return getTimeStrByFormat(pattern, new Date());
    }
}
