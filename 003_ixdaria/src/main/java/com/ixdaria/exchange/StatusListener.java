package com.ixdaria.exchange;

/**
 * Callback taking an event code and four strings, plus a count query.
 */
public abstract interface StatusListener
{
  public abstract void onEvent(int paramInt, String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract int getCount();
}
