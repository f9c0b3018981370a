/*
 * Start, finish and error callbacks, fired by ListenerRegistry in registration order.
 */
package com.ixdaria.exchange;

import java.util.EventListener;

public interface StateListener extends EventListener
{

  public void onStart();

  public void onFinish();

  public void onError();
}
