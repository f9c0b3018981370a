/*
 * Passes every item event from the show-all-files radio button to the owner, which acts only on
 * selection.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShowAllFilesListener
implements ItemListener
{
  final FileSelectionPanel owner;

  ShowAllFilesListener(FileSelectionPanel owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    owner.onShowAllChanged(e);
  }

}
