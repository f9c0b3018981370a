/*
 * Passes each selection change of a tree straight on to the owning panel's onTreeSelectionChanged
 * and does nothing else.
 */
package com.ixdaria.exchange;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection -> the tree panel.
 */
class TreeSelectionForwarder implements TreeSelectionListener
{
  final AbstractTreePanel owner;

  TreeSelectionForwarder(AbstractTreePanel owner)
  {
    this.owner = owner;
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    owner.onTreeSelectionChanged(e);
  }
}
