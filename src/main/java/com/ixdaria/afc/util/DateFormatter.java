package com.ixdaria.afc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Dates by pattern, time zone ids and the log timestamp, over the JDK; format(Date, String) is
 * the one of com.ixdaria.config.DateFormatter.
 */
public class DateFormatter extends com.ixdaria.config.DateFormatter
{
    public static String format(Date date, String pattern, Locale locale)
    {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    /**
     * @return the date, or null when the text does not follow the pattern
     */
    public static Date parse(String text, String pattern)
    {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        try
        {
            return f.parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public static String getTimeZoneId(TimeZone zone)
    {
        return zone.getID();
    }

    public static Vector getTimeZoneIds()
    {
        return new Vector(Arrays.asList(TimeZone.getAvailableIDs()));
    }

    /**
     * The current time as a log line prefix.
     */
    public static String timestamp()
    {
        return "[" + format(new Date(), "yyyy-MM-dd HH:mm:ss") + "] ";
    }
}
