package com.ixdaria.ars;

import com.ixdaria.config.AppContext;

/**
 * The receiver registry under the name the receiver pages use; see AppContext, which makes its
 * one instance of this class.
 */
public class ReceiverManager extends AppContext
{
    public static ReceiverManager getInstance()
    {
        return (ReceiverManager) AppContext.getInstance();
    }
}
