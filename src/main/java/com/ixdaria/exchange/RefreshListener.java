package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * Notification of refreshing in explorer panel.
 */
public interface RefreshListener extends EventListener {
    /**
     * Called after the explorer panel has refreshed its table data.
     */
    public void refresh();
}
