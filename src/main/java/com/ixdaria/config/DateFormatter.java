/*
 * Formats a date with a SimpleDateFormat pattern by passing it to DateUtil.format.
 */
package com.ixdaria.config;

import java.util.Date;

/**
 * Formats dates by pattern.
 */
public class DateFormatter
{
    public static String format(Date date, String pattern)
    {
        return DateUtil.format(date, pattern);
    }
}
