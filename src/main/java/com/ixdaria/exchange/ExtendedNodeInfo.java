/*
 * Extends NodeInfo with a detail string. The constructor takes detail ahead of title and extra,
 * and passes the rest on in NodeInfo's order. getExtraValue returns the same as getExtra.
 */
package com.ixdaria.exchange;

public class ExtendedNodeInfo extends NodeInfo
{
  private String detail = "";

  public ExtendedNodeInfo(String name, String value, String type, boolean enabled, String detail, String title, String extra) {
    super(name, value, type, enabled, title, extra);
    this.detail = detail;
  }

  public String getDetail() {
    return this.detail;
  }

  public String getExtraValue() {
    return getExtra();
  }
}
