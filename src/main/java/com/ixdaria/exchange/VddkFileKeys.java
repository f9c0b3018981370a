/*
 * Builds and parses header keys made of '|'-separated name=value fields such as vddkFile=, id= and
 * pntid=.
 */
package com.ixdaria.exchange;

public class VddkFileKeys {
  
  /**
   * Returns the text after the first field that starts with fieldKey, or an empty string if none
   * does.
   */
  private static String extractField(String headerKey, String fieldKey) {
    String field = "";
    String[] fields = StringUtil.split(headerKey, "|");

    if (fields != null) {
      for (String line : fields) {
        if (line.startsWith(fieldKey)) {
          field = StringUtil.removePrefix(line, fieldKey);
          break;
        }
      }
    }

    return field;
  }

  public static String formatFileKey(String deltaFile) {
    return "vddkFile=" + deltaFile;
  }

  /**
   * A null key throws NullPointerException from startsWith.
   */
  public static boolean isFileKey(String headerKey) {
    return headerKey.startsWith("vddkFile=");
  }

  public static String parseFileName(String headerKey) {
    return extractField(headerKey, "vddkFile=");
  }

  public static String parseKey(String headerKey) {
    return extractField(headerKey, "key=");
  }
  
  public static String parseId(String headerKey) {
    return extractField(headerKey, "id=");
  }

  public static String parsePntId(String headerKey) {
    return extractField(headerKey, "pntid=");
  }
}
