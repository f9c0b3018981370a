package com.ixdaria.exchange;

import java.util.Locale;

/**
 * Locales from language codes such as "en" or "zh_TW".
 */
public class LocaleUtil
{
    /**
     * The locale of the code; a null or empty code gives the JVM's default.
     */
    public static Locale toLocale(String code)
    {
        if (code == null || "".equals(code.trim()))
            return Locale.getDefault();
        String[] parts = code.trim().replace('-', '_').split("_");
        if (parts.length >= 3)
            return new Locale(parts[0], parts[1], parts[2]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0]);
    }
}
