/*
 * Forwards date combo selections to the owner's onDateChanged, ignoring deselection events and any
 * change made while the owner's eventsEnabled flag is false.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DateComboListener
implements ItemListener
{
  final FileSelectionPanel owner;

  DateComboListener(FileSelectionPanel owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() != ItemEvent.SELECTED || !owner.eventsEnabled)
      return;
    owner.onDateChanged(e);
  }

}
