package com.ixdaria.obs;

import java.util.Arrays;
import java.util.Locale;

/**
 * The languages a user may choose: any ISO language, with or without a country ("en", "zh_TW").
 */
public class Languages
{
    public static boolean isLanguageSupported(String language)
    {
        if (language == null || language.length() == 0)
            return false;
        String lang = language.replace('-', '_').split("_")[0].toLowerCase();
        return Arrays.asList(Locale.getISOLanguages()).contains(lang);
    }
}
