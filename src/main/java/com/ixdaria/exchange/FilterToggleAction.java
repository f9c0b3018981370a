/*
 * On each filter change, reloads the owning panel's file list from page one.
 */
package com.ixdaria.exchange;

class FilterToggleAction
extends ChangeAdapter
{
  final FileSelectionPanel owner;

  FilterToggleAction(FileSelectionPanel owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  public void changed()
  {
    owner.updatePageList();
  }

}
