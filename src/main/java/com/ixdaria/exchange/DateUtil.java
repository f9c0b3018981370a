package com.ixdaria.exchange;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: log line stamps, job and log names (yyyy-MM-dd-HH-mm-ss) and parsing of the dates
 * the server sends.
 */
public class DateUtil
{
    /**
     * Stamp for a debug line: "yyyy/MM/dd HH:mm:ss".
     */
    public static String getTimestamp()
    {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }

    public static String timestamp()
    {
        return getTimestamp();
    }

    public static String now()
    {
        return getTimestamp();
    }

    /**
     * Name of a job or log file started at the given time.
     */
    public static String formatTimestamp(long millis)
    {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(millis));
    }

    /**
     * Stamp of a log entry, to the second as the log reader (BackupJobLogger.readEntries) reads it.
     */
    public static String formatNow(Locale locale, boolean withDetails)
    {
        String pattern = "yyyy/MM/dd HH:mm:ss";
        return new SimpleDateFormat(pattern, locale == null ? Locale.getDefault() : locale).format(new Date());
    }

    public static String format(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(Date date, String pattern, Locale locale)
    {
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    public static String formatDate(Date date, String pattern)
    {
        return format(date, pattern);
    }

    public static String formatDate(Date date, String pattern, DateFormatSymbols symbols)
    {
        return symbols == null ? format(date, pattern) : new SimpleDateFormat(pattern, symbols).format(date);
    }

    /**
     * The date the text gives in the pattern, or null when it does not match.
     */
    public static Date parse(String text, String pattern)
    {
        return parse(text, pattern, false);
    }

    /**
     * Read leniently: a job time of 24-00-00 (the latest view) is the next day's midnight.
     */
    public static Date parseDate(String text, String pattern)
    {
        return parse(text, pattern, true);
    }

    private static Date parse(String text, String pattern, boolean lenient)
    {
        if (text == null)
            return null;
        try
        {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            df.setLenient(lenient);
            return df.parse(text);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static Date toDate(long millis)
    {
        return new Date(millis);
    }

    /**
     * Hours, minutes and seconds of a duration in milliseconds.
     */
    public static int[] splitDuration(long millis)
    {
        long seconds = millis / 1000L;
        return new int[] { (int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60) };
    }
}
