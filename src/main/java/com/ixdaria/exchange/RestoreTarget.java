/*
 * Holds a restore location: the no-argument form is default mode with a null path, and the path
 * form turns default mode off.
 */
package com.ixdaria.exchange;

public class RestoreTarget
{
  protected boolean defaultMode = true;
  protected String path = null;
  
  public RestoreTarget() {}
  
  public RestoreTarget(String path)
  {
    this.defaultMode = false;
    this.path = path;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public boolean isDefault()
  {
    return this.defaultMode;
  }
}
