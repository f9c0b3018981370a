package com.ixdaria.exchange;

/**
 * Empty implementation of the RefreshListener listener.
 */
public abstract class RefreshListenerAdapter implements RefreshListener {
    /**
     * Ctor.
     */
    public RefreshListenerAdapter() {
        // Subclasses override refresh only where they need it; the default does nothing.
        super();
    }


    // ---------------------------------------------------------------

    /**
     * Default empty implementation.
     */
    @Override
    public void refresh() {
    }
}
