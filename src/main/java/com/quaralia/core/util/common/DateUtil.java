/*
 * Formats dates with a pattern in the default locale, using a new formatter per call, and names
 * their weekday in Chinese.
 */
package com.quaralia.core.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public class DateUtil {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus 1 indexes the array, e.g.
        // Wednesday is 4 and gives index 3.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getCurrentWeek() {
        return getWeek(new Date());
    }
}
