/*
 * Decides from a node's value whether a collecting MailItemList keeps it.
 */
package com.ixdaria.exchange;

public abstract class NodeFilter
{
  public abstract boolean accept(String value);
}
