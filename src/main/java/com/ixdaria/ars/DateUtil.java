package com.ixdaria.ars;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the receiver pages.
 */
public class DateUtil extends com.ixdaria.config.DateUtil
{
    /** The date the text gives in the pattern, or null if it gives none. */
    public static Date parse(String s, String pattern)
    {
        try
        {
            return new SimpleDateFormat(pattern).parse(s);
        }
        catch (ParseException e)
        {
            return null;
        }
    }
}
