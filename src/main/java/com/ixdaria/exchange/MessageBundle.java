package com.ixdaria.exchange;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of one resource bundle (a properties file on the class path) in the default locale. A
 * key the bundle lacks is returned as it is.
 */
public class MessageBundle
{
    protected String bundleName;
    private ResourceBundle bundle;
    private Locale locale;

    public MessageBundle(String bundleName)
    {
        this.bundleName = bundleName;
        setLocale(Locale.getDefault());
    }

    /**
     * Loads the bundle again for another locale; a missing bundle leaves every key untranslated.
     */
    public void setLocale(Locale locale)
    {
        this.locale = locale;
        try
        {
            bundle = ResourceBundle.getBundle(bundleName, locale);
        }
        catch (MissingResourceException e)
        {
            bundle = null;
        }
    }

    public String getString(String key)
    {
        if (key == null)
            return null;
        try
        {
            return bundle == null ? key : bundle.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }

    public String getText(String key)
    {
        return getString(key);
    }

    public String format(String key, Object[] args)
    {
        String pattern = getString(key);
        if (pattern == null || pattern.equals(key) && args != null && args.length > 0)
            return pattern;
        return MessageFormat.format(pattern, args);
    }

    public String format(String key, Object arg0)
    {
        return format(key, new Object[] { arg0 });
    }

    public String format(String key, Object arg0, Object arg1)
    {
        return format(key, new Object[] { arg0, arg1 });
    }

    public String format(String key, Object arg0, Object arg1, Object arg2)
    {
        return format(key, new Object[] { arg0, arg1, arg2 });
    }

    public String format(String key, Object arg0, Object arg1, Object arg2, Object arg3)
    {
        return format(key, new Object[] { arg0, arg1, arg2, arg3 });
    }

    /**
     * The message, filled with the arguments when there are any.
     */
    public String getMessage(String key, Object... args)
    {
        return args == null || args.length == 0 ? getString(key) : format(key, args);
    }

    public String formatMessage(String key, Object... args)
    {
        return getMessage(key, args);
    }

    /**
     * Joins two texts with the pattern the key names (e.g. "{0}{1}").
     */
    public String combineMessages(String key, String first, String second)
    {
        return format(key, first, second);
    }
}
