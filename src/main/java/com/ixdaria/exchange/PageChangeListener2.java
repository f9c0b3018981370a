/*
 * Passes a newly selected page to the panel's onPageChanged. It skips deselections and any event
 * while updatePages has listeners turned off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageChangeListener2 implements ItemListener
{
  final FileSearchPanel owner;

  PageChangeListener2( FileSearchPanel panel )
  {
    owner = panel;
  }

  @Override
  public void itemStateChanged( ItemEvent event )
  {
    if ( event.getStateChange() == ItemEvent.SELECTED && owner.listenersEnabled )
      owner.onPageChanged( event );
  }

}
