package com.ixdaria.exchange;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Tree expansion -> the tree panel, which loads the children of the expanded node.
 */
class TreeExpansionForwarder implements TreeExpansionListener
{
  final AbstractTreePanel owner;

  TreeExpansionForwarder(AbstractTreePanel owner)
  {
    this.owner = owner;
  }

  public void treeExpanded(TreeExpansionEvent e)
  {
    owner.onTreeExpanded(e);
  }

  public void treeCollapsed(TreeExpansionEvent e)
  {
  }
}
