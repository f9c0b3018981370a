/*
 * Rebuilds the page list and reloads page one when a new page size is selected, unless the
 * dialog's listeners are switched off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSizeListener2 implements ItemListener
{
    final LogViewerDialog adaptee;

    PageSizeListener2(LogViewerDialog adaptee)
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
