/*
 * Search button of FileSearchPanel. A click starts a search through the panel's startSearch.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class SearchButton extends IconTextButton
{
  final FileSearchPanel owner;

  SearchButton( FileSearchPanel panel, String text, Icon icon )
  {
    super( text, icon );
    owner = panel;
  }

  @Override
  public void onClick( MouseEvent event )
  {
    owner.startSearch();
  }

}
