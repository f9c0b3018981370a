/*
 * Called with no arguments on a change; listeners query the source for new state.
 */
package com.ixdaria.exchange;

import java.util.EventListener;

public abstract interface ChangeListener extends EventListener {
  public abstract void changed();
}
