package com.ixdaria.obs;

/**
 * The mail charset of a language: the native charset of the East Asian languages, UTF-8 for the
 * rest.
 */
public class CharsetUtil
{
  public static String getNativeCharSet(String language)
  {
    if (language == null)
      return "UTF-8";
    String l = language.replace('-', '_');
    if (l.equalsIgnoreCase("zh_TW") || l.equalsIgnoreCase("zh_HK"))
      return "Big5";
    if (l.toLowerCase().startsWith("zh"))
      return "GB2312";
    if (l.toLowerCase().startsWith("ja"))
      return "Shift_JIS";
    if (l.toLowerCase().startsWith("ko"))
      return "EUC-KR";
    return "UTF-8";
  }
}
