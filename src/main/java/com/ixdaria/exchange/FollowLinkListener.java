/*
 * While the resolve-target box is visible, ticking follow link enables it, and unticking disables
 * and clears it through setResolveTargetEnabled.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FollowLinkListener implements ItemListener
{
  final AdvancedRestoreDialog owner;

  FollowLinkListener(AdvancedRestoreDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (owner.resolveTargetBox.isVisible())
      owner.setResolveTargetEnabled(e.getStateChange() == ItemEvent.SELECTED);
  }
}
