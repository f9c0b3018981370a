/*
 * The listener list is shared by registration and firing under the instance lock. Each fire copies
 * the list while locked, then calls the listeners outside the lock, so a callback may add or
 * remove listeners without affecting the event in progress.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * Hands the events of a tree panel to every registered TreeNodeListener, in the order added.
 */
public class ListenerBroadcaster
{
  protected ArrayList listeners = new ArrayList();

  public synchronized void add(TreeNodeListener listener)
  {
    // Null and already-registered listeners are ignored, so each listener is called once per
    // event.
    if (listener != null && !listeners.contains(listener))
      listeners.add(listener);
  }

  public synchronized void remove(TreeNodeListener listener)
  {
    listeners.remove(listener);
  }

  public void fireNodeSelected(ExplorerTreeNode node)
  {
    Object[] list;
    synchronized (this)
    {
      list = listeners.toArray();
    }
    for (int i = 0; i < list.length; i++)
      ((TreeNodeListener)list[i]).onNodeSelected(node);
  }

  public void fireRefresh()
  {
    Object[] list;
    synchronized (this)
    {
      list = listeners.toArray();
    }
    for (int i = 0; i < list.length; i++)
      ((TreeNodeListener)list[i]).onRefresh();
  }
}
