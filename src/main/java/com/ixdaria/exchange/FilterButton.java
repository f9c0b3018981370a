/*
 * An icon and text button that opens or closes the owning panel's filter area on each click.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class FilterButton
    extends IconTextButton
{
  final FileSelectionPanel owner;

  FilterButton(FileSelectionPanel owner, String text, Icon icon)
  {
    super(text, icon);
    this.owner = owner;
  }

  @Override
  public void onClick(MouseEvent e)
  {
    owner.toggleFilterPanel();
  }

}
