package com.ixdaria.exchange;

/**
 * The UI messages ("ObcUIRes") under the name the source-path chooser uses.
 */
public class ExchangeResources
{
    public static final FreeEditionMessages resources = UiResources.resources;
}
