package com.ixdaria.config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtil
{
    /** The current time as "yyyy-MM-dd HH:mm:ss". */
    public static String now()
    {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The current time in brackets, as log lines start. */
    public static String getTimestamp()
    {
        return "[" + format(new Date(), "yyyy/MM/dd HH:mm:ss") + "]";
    }

    public static String format(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date, String pattern)
    {
        return format(date, pattern);
    }

    /** Parses s with the pattern; null if it does not parse. */
    public static Date parseDate(String s, String pattern, Locale locale)
    {
        try
        {
            SimpleDateFormat f = new SimpleDateFormat(pattern, locale);
            f.setLenient(false);
            return f.parse(s);
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}
