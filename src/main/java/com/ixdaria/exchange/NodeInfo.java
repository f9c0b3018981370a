/*
 * Plain record of a node's name, value, type, enabled flag, title and an extra string, with value,
 * type, enabled and title kept in the inherited fields. The five-argument constructor leaves extra
 * empty.
 */
package com.ixdaria.exchange;

public class NodeInfo extends BaseNodeInfo
{
  private String name;
  private String extra;

  public NodeInfo(String name, String value, String type, boolean enabled, String title)
  {
    this(name, value, type, enabled, title, "");
  }

  public NodeInfo(String name, String value, String type, boolean enabled, String title, String extra)
  {
    this.name = name;
    this.value = value;
    this.type = type;
    this.enabled = enabled;
    this.title = title;
    this.extra = extra;
  }

  public String getTitle() {
    return this.title;
  }
  /**
   * Empty for plain nodes; StoreMailItem overrides it with its store's text.
   */
  public String getParentId() {
    return "";
  }

  public String getValue() {
    return this.value;
  }

  public String getName() {
    return this.name;
  }
  public void setName(String name) {
    this.name = name;
  }

  public String getType() {
    return this.type;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public String getExtra() {
    return this.extra;
  }
}
