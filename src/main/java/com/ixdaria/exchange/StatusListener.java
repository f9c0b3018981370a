/*
 * Receives status events as a type code, a title and three text lines, and reports a count.
 */
package com.ixdaria.exchange;

public abstract interface StatusListener
{
  public abstract void onEvent(int type, String title, String line1, String line2, String line3);
  
  public abstract int getCount();
}
