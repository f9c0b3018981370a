/*
 * Shared node fields, which start as empty strings and disabled.
 */
package com.ixdaria.exchange;

public abstract class BaseNodeInfo
{
  protected String title = "";
  protected String value = "";
  protected String type = "";
  protected boolean enabled = false;
}
