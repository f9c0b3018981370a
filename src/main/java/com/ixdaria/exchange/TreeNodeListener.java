package com.ixdaria.exchange;

/**
 * Told when a node of an explorer tree is selected and when the tree asks its views to refresh.
 */
public interface TreeNodeListener
{
  public void onNodeSelected(ExplorerTreeNode node);

  public void onRefresh();
}
