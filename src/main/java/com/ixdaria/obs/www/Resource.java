package com.ixdaria.obs.www;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

/**
 * The texts of the /obs pages: bundle obs-jsp, in the language of the request, of a language
 * name ("en", "zh_TW") or of a Locale. Arguments fill {0}, {1}, ...
 */
public class Resource
{
    public static final String BUNDLE = "obs-jsp";

    public static String getMessage(HttpServletRequest request, String key, Object... args)
    {
        return getMessage(getLocale(request), key, args);
    }

    public static String getMessage(String language, String key, Object... args)
    {
        return getMessage(toLocale(language), key, args);
    }

    public static String getMessage(Locale locale, String key, Object... args)
    {
        String text;
        try
        {
            text = ResourceBundle.getBundle(BUNDLE, locale == null ? Locale.ENGLISH : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
        return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
    }

    /**
     * The language of the request: the session's "lang" attribute, else the browser's.
     */
    public static Locale getLocale(HttpServletRequest request)
    {
        Object lang = request.getSession(true).getAttribute("lang");
        if (lang instanceof String && ((String) lang).length() > 0)
            return toLocale((String) lang);
        return request.getLocale() == null ? Locale.ENGLISH : request.getLocale();
    }

    public static String getLocaleName(HttpServletRequest request)
    {
        return getLocale(request).toString();
    }

    public static Locale toLocale(String language)
    {
        if (language == null || language.length() == 0)
            return Locale.ENGLISH;
        String[] p = language.replace('-', '_').split("_");
        return p.length > 1 ? new Locale(p[0], p[1]) : new Locale(p[0]);
    }
}
