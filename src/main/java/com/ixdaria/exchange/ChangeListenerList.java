/*
 * Holds listeners and notifies them in insertion order through fireChanged. addListener accepts
 * any EventListener, but fireChanged casts every entry to ChangeListener, so only those may be
 * added.
 */
package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.LinkedList;

public class ChangeListenerList
  implements EventSource
{
  private LinkedList listeners = new LinkedList();
  

  public ChangeListenerList() {}
  

  public void fireChanged()
  {
    for (int i = 0; i < listeners.size(); i++) {
      ChangeListener listener = (ChangeListener)listeners.get(i);
      listener.changed();
    }
  }
  

  public void addListener(EventListener l) { listeners.add(l); }
}
