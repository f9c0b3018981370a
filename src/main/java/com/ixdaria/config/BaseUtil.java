package com.ixdaria.config;

import java.util.Locale;

/**
 * The locales the pages are offered in.
 */
public class BaseUtil
{
    public static final String[] LOCALE_CODES = { "en" };

    public static final Locale[] LOCALES = { Locale.US };

    public static boolean isValidLocale(String code)
    {
        for (int i = 0; i < LOCALE_CODES.length; i++)
        {
            if (LOCALE_CODES[i].equals(code))
                return true;
        }
        return false;
    }

    /** The locale of a listed code, the first locale otherwise. */
    public static Locale toLocale(String code)
    {
        for (int i = 0; i < LOCALE_CODES.length; i++)
        {
            if (LOCALE_CODES[i].equals(code))
                return LOCALES[i];
        }
        return LOCALES[0];
    }
}
