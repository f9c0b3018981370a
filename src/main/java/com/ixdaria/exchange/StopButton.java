/*
 * Stop button of FileSearchPanel. A click asks the panel's stopSearch to halt the running search.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class StopButton extends IconTextButton
{
  final FileSearchPanel owner;

  StopButton( FileSearchPanel panel, String text, Icon icon )
  {
    super( text, icon );
    owner = panel;
  }

  @Override
  public void onClick( MouseEvent event )
  {
    owner.stopSearch();
  }

}
