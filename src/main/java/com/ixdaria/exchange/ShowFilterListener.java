/*
 * Recounts pages and reloads page one under the newly chosen log type filter, unless the dialog's
 * listeners are switched off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShowFilterListener implements ItemListener
{
    final LogViewerDialog adaptee;

    ShowFilterListener(LogViewerDialog adaptee)
    {
        super();
        this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED && adaptee.listenersEnabled)
        {
            adaptee.refreshPages();
        }
    }
}
