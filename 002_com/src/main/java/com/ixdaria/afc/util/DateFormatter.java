package com.ixdaria.afc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Date texts: formatting and parsing with a pattern, time zone ids and log time stamps.
 */
public class DateFormatter
{
    public static String format(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date, String pattern, Locale locale)
    {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static Date parse(String text, String pattern) throws ParseException
    {
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static String getTimeZoneId(TimeZone zone)
    {
        return zone.getID();
    }

    /** The time zone ids Java knows, sorted */
    public static Vector getTimeZoneIds()
    {
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        return new Vector(Arrays.asList(ids));
    }

    /** The time stamp a log line starts with */
    public static String timestamp()
    {
        return "[" + format(new Date(), "yyyy-MM-dd HH:mm:ss") + "] ";
    }
}
