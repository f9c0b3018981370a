/*
 * A clickable icon-and-text label that, on each click, asks the owning RestoreDialog2 to edit its
 * restore items.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class TopLinkLabel extends IconTextButton
{
  final RestoreDialog2 owner;

  TopLinkLabel(RestoreDialog2 owner, String text, Icon icon)
  {
    super(text, icon);
    this.owner = owner;
  }

  @Override
  public void onClick(MouseEvent event)
  {
    owner.editRestoreItems();
  }
}
