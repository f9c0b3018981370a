/*
 * Shows the chosen page of log rows whenever a page is selected, unless the dialog has its
 * listeners switched off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageListener implements ItemListener
{
    final LogViewerDialog adaptee;

    PageListener(LogViewerDialog adaptee)
    {
        super();
        this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED && adaptee.listenersEnabled)
        {
            adaptee.changePage();
        }
    }
}
