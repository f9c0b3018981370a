package com.ixdaria.exchange;

/**
 * The UI messages ("ObcUIRes") under the name some screens use.
 */
public class UiText
{
    public static final FreeEditionMessages resources = UiResources.resources;
}
