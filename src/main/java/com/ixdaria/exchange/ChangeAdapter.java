/*
 * No-op ChangeListener, so subclasses override changed only where needed.
 */
package com.ixdaria.exchange;

public abstract class ChangeAdapter implements ChangeListener {
  public ChangeAdapter() {}
  
  @Override
  public void changed() {}
}
