package com.ixdaria.exchange;

/**
 * Name, value, type, enabled flag, title and extra text for one node.
 */
public class NodeInfo extends BaseNodeInfo
{
  private String name;
  private String extra;

  public NodeInfo(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4)
  {
    // Extra defaults to the empty string.
    this(paramString1, paramString2, paramString3, paramBoolean, paramString4, "");
  }

  public NodeInfo(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4, String paramString5)
  {
    this.name = paramString1;
    this.value = paramString2;
    this.type = paramString3;
    this.enabled = paramBoolean;
    this.title = paramString4;
    this.extra = paramString5;
  }

  public String getTitle() {
    return this.title;
  }
  /**
   * The base node has no parent. Subclasses override this.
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
  public void setName(String paramString) {
    this.name = paramString;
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
