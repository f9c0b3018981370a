package com.ixdaria.exchange;

/**
 * Holds the "ObcUIRes" message resources of the UI.
 */
public class UiResources extends FreeEditionMessages
{
  /**
   * Single shared bundle. Its type is FreeEditionMessages, not this subclass.
   */
  public static final FreeEditionMessages resources = new FreeEditionMessages("ObcUIRes");

  /**
   * The same bundle under the name some screens use.
   */
  public static final FreeEditionMessages messages = resources;

  /**
   * The language the session was started with (e.g. "en", "zh_TW"), or the JVM's when none.
   */
  public static String getLocale()
  {
    String language = com.ixdaria.obc.core.ObcRes.getUserName();
    return language == null || "".equals(language) ? java.util.Locale.getDefault().toString() : language;
  }

  /**
   * Month and day names for dates shown in that language.
   */
  public static java.text.DateFormatSymbols getLocaleResources(String language)
  {
    String[] parts = language.split("_");
    java.util.Locale locale = parts.length > 1 ? new java.util.Locale(parts[0], parts[1]) : new java.util.Locale(parts[0]);
    return new java.text.DateFormatSymbols(locale);
  }

  public UiResources(final String name)
  {
    super(name);
  }

}
