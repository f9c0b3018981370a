package com.ixdaria.obs;

import java.io.File;
import java.util.ArrayList;

/**
 * The images that the report mails carry inline: the logo (cid:default.large.gif) and the stub
 * image of the error report (stub.gif), kept in the web app's images folder.
 */
public class ReportFileUtil
{
  private static final String[] IMAGE_NAMES = { "default.large.gif", "stub.gif" };

  private static File getImageDir()
  {
    return new File(AppContext.getBaseDir(), "webapps/obs/images");
  }

  /**
   * The logo of the mails of a user.
   */
  public static String getLogoPath(String login)
  {
    return new File(getImageDir(), IMAGE_NAMES[0]).getPath();
  }

  /**
   * The image files of the mails sent for an owner ("" for the administrator), in the order of
   * getImageNames().
   */
  public static ArrayList getImageFiles(String owner)
  {
    ArrayList files = new ArrayList(IMAGE_NAMES.length);
    for (int i = 0; i < IMAGE_NAMES.length; i++)
      files.add(new File(getImageDir(), IMAGE_NAMES[i]));
    return files;
  }

  public static ArrayList getImageNames()
  {
    ArrayList names = new ArrayList(IMAGE_NAMES.length);
    for (int i = 0; i < IMAGE_NAMES.length; i++)
      names.add(IMAGE_NAMES[i]);
    return names;
  }

  public static ArrayList getImageFileNames()
  {
    return getImageNames();
  }
}
