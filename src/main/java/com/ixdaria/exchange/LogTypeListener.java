/*
 * When another log is picked, reopens the dialog's log reader for the current backup set and log,
 * then rebuilds the page list and first page.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LogTypeListener implements ItemListener
{
    final LogViewerDialog adaptee;

    LogTypeListener(LogViewerDialog adaptee)
    {
        super();
        this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED && adaptee.listenersEnabled)
        {
            adaptee.openSelectedLogReader();
            adaptee.refreshPages();
        }
    }
}
