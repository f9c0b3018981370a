package com.ixdaria.exchange;

public class ExtendedNodeInfo extends NodeInfo
{
  private String detail = "";

  /**
   * Unlike NodeInfo, the detail argument comes before title and extra.
   */
  public ExtendedNodeInfo(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4, String paramString5, String paramString6) {
    super(paramString1, paramString2, paramString3, paramBoolean, paramString5, paramString6);
    this.detail = paramString4;
  }

  public String getDetail() {
    return this.detail;
  }

  public String getExtraValue() {
    return getExtra();
  }
}
