package com.ixdaria.exchange;

/**
 * Named settings target that takes string pairs and reports the answer (an int) and the key given.
 */
public abstract interface SettingsStore
{
  public abstract void setValue(String name, String message);
  
  public abstract int getResult();
  
  public abstract String getKey();
}
