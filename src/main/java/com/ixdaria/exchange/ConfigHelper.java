/*
 * Passes locale lookup through to UiResources for settings code that needs the UI locale.
 */
package com.ixdaria.exchange;

public class ConfigHelper
{
  protected static ComboItem[] defaultModes = null;
  
  public ConfigHelper() {}
  
  public static String getLocale() { return UiResources.getLocale(); }
}
