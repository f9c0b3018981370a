package com.ixdaria.exchange;

/**
 * The UI messages ("ObcUIRes") under the name the log viewers use.
 */
public class Lang
{
    public static final FreeEditionMessages resources = UiResources.resources;
}
