package com.ixdaria.exchange;

/**
 * A TreeNodeListener that ignores every event; subclasses override what they need.
 */
public class NodeListenerAdapter implements TreeNodeListener
{
  public void onNodeSelected(ExplorerTreeNode node)
  {
  }

  public void onRefresh()
  {
  }
}
