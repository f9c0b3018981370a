package com.ixdaria.config;

import java.text.MessageFormat;

import org.apache.struts.util.MessageResources;

/**
 * Looks up messages in the "obs-jsp" resources.
 */
public class MessageUtil
    extends BaseMessages {

    /**
     * Loaded once when the class loads and shared by all callers.
     */
    private static MessageResources messages =
        MessageResources.getMessageResources("obs-jsp");

    /**
     * Returns the message for the given key, or an explanatory text if the
     * key is null or cannot be found.
     *
     * @param sBase
     * @param sKey
     * @param sArg
     *
     * @return
     */
    public static String getMessage(String sBase, String sKey, String sArg) {
        // A null key returns an explanatory text instead of throwing, so pages still render.
        if (sKey == null)
        {
            return "[Resource.getMessage] sKey is null";
        }
        // The locale is chosen from sBase.
        String ss = messages.getMessage(getLocale(sBase), sKey, sArg);

        if (ss != null)
        {
            return ss;
        } else
        {
            // In MessageFormat, a doubled quote prints one quote and single-quoted text prints
            // literally without its quotes. Key "x" shows as 'x', and the paths print without
            // their quotes.
            return MessageFormat.format(
                "[Resource.getMessage] Cannnot find the resource for ''{0}''. Please refer to '[OBS-INSTALL-DIR]\\readme.txt' to upgrade '[OBS-INSTALL-DIR]\\webapps\\obs\\WEB-INF\\classes\\obs-jsp*.properties' to the latest version.",
                new Object[] { sKey });
        }
    }
}
