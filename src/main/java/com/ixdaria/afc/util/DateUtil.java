package com.ixdaria.afc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Dates as text in a pattern (SimpleDateFormat), and time zones by id.
 */
public class DateUtil
{
    public static String format(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * The date of a text in the pattern, or null when it does not parse.
     */
    public static Date parse(String text, String pattern)
    {
        if (text == null)
            return null;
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

    /**
     * The time zone of an id; the server's for an empty id.
     */
    public static TimeZone getTimeZone(String id)
    {
        return id == null || id.length() == 0 ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }
}
