/*
 * An icon and text button whose click asks the owning FileSelectionPanel to delete its selected
 * backup files.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class DeleteButton
    extends IconTextButton
{
  final FileSelectionPanel owner;

  DeleteButton(FileSelectionPanel owner, String text, Icon icon)
  {
    super(text, icon);
    this.owner = owner;
  }

  @Override
  public void onClick(MouseEvent e)
  {
    owner.deleteSelected();
  }
}
