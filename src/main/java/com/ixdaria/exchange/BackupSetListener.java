/*
 * Reloads the dialog's log list when a new backup set is selected, except while the dialog has its
 * listeners switched off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BackupSetListener implements ItemListener
{
    final LogViewerDialog adaptee;

    BackupSetListener(LogViewerDialog adaptee)
    {
        super();
        this.adaptee = adaptee;
    }

    @Override
    public void itemStateChanged(ItemEvent ie)
    {
        if (ie.getStateChange() == ItemEvent.SELECTED && adaptee.listenersEnabled)
        {
            adaptee.loadLogs(null);
        }
    }
}
