/*
 * Sends clicks on the result table to the panel's handleTableClick, but only while the panel's
 * listenersEnabled flag is on.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SearchTableMouseAdapter extends MouseAdapter
{
  final FileSearchPanel owner;

  SearchTableMouseAdapter( FileSearchPanel panel )
  {
    owner = panel;
  }

  @Override
  public void mouseClicked( MouseEvent event )
  {
    if ( owner.listenersEnabled )
      owner.handleTableClick( event );
  }

}
