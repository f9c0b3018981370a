/*
 * Value holder pairing a numeric ad group id with its name.
 */
package com.ixdaria.config;

public class AdGroup
{
  long adGroupId;
  String adGroupName = "";

  public AdGroup(){}

  public AdGroup(long adGroupId, String adGroupName)
  {
    this.adGroupId = adGroupId;
    this.adGroupName = adGroupName;
  }
}
