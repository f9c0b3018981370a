/*
 * Reacts only when an item is selected, not deselected, and passes the newly selected item to the
 * owner's onRestorePoolChanged with true.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionTwoListener implements ItemListener
{
  final RestoreDialog2 owner;

  OptionTwoListener(RestoreDialog2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      owner.onRestorePoolChanged(e.getItem(), true);
    }
  }
}
