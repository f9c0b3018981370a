/*
 * Passes every item event from the job-date radio button to the owner's onShowFilesChanged, which
 * reacts only to selection.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShowFilesAfterJobListener
implements ItemListener
{
  final FileSelectionPanel owner;

  ShowFilesAfterJobListener(FileSelectionPanel owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    owner.onShowFilesChanged(e);
  }
}
