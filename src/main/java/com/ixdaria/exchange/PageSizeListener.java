/*
 * Passes a newly selected page size to onPageSizeChanged. It skips deselections and any event
 * while updatePages has listeners turned off.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PageSizeListener implements ItemListener
{
  final FileSearchPanel owner;

  PageSizeListener( FileSearchPanel panel )
  {
    owner = panel;
  }

  @Override
  public void itemStateChanged( ItemEvent event )
  {
    if ( event.getStateChange() == ItemEvent.SELECTED && owner.listenersEnabled )
      owner.onPageSizeChanged( event );
  }

}
