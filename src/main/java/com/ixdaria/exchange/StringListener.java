package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * StringListener is notified with string messages.
 *
 */
public interface StringListener extends EventListener
{
    /**
     * EventDispatcher calls this once per listener for every message.
     */
    public void onMessage(String pMessage);
}
