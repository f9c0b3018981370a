package com.ixdaria.obs;

/**
 * The charset of the report mails of a language. The report pages are written in UTF-8 for every
 * language, so the mails say UTF-8 too.
 */
public class CharsetUtil
{
  public static String getNativeCharSet(String language)
  {
    return "UTF-8";
  }
}
