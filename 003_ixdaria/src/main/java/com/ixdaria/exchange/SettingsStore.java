package com.ixdaria.exchange;

/**
 * Named settings target that takes string pairs and reports an int type.
 */
public abstract interface SettingsStore
{
  public abstract void setValue(String paramString1, String paramString2);
  
  public abstract int getType();
  
  public abstract String getName();
}
