package com.ixdaria.afc.util;

import java.util.Date;

/**
 * Dates as text in a pattern.
 */
public class DateFormatUtil
{
    public static String format(Date date, String pattern)
    {
        return DateUtil.format(date, pattern);
    }
}
