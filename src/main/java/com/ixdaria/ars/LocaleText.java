package com.ixdaria.ars;

import com.ixdaria.config.LocaleHelper;

/**
 * The rps-jsp messages under the name the receiver jobs use.
 */
public class LocaleText extends LocaleHelper
{
    public static String getMessage(String lang, String key)
    {
        return getMessageByLocaleName(lang, key);
    }
}
