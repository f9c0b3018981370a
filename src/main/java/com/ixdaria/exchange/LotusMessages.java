package com.ixdaria.exchange;

/**
 * Messages of the Lotus Domino/Notes backup source, from the client's core messages.
 */
public class LotusMessages extends FreeEditionMessages
{
    public static final String GENERAL_ERROR = "LOTUS_GENERAL_ERROR";
    public static final String NATIVE_ERROR = "LOTUS_NATIVE_ERROR";
    public static final String NOT_FOUND = "LOTUS_NOT_FOUND";

    public LotusMessages()
    {
        super("ObcCoreRes");
    }
}
