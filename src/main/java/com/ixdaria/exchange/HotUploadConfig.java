/*
 * Holds static hot-upload settings read once at class load: debug switches taken from the global
 * debug flag or system properties, the shared resources, and a path prefix.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

/**
 *
 * Hot upload config
 */
public class HotUploadConfig
  implements BackupSetConstants
{
  public final static boolean hotUploadDebug = (DebugLog.debugEnabled || "true".equalsIgnoreCase(System.getProperty(
      "com.ixdaria.obc.core.bset.hotUpload.debug")));

  /**
   * The move and delta-generation switches are also on whenever the general hot-upload switch is
   * on.
   */
  public final static boolean hotUploadMoveDebug = (hotUploadDebug || "true".equalsIgnoreCase(System.getProperty(
      "com.ixdaria.obc.core.bset.hotUpload.move.debug")));

  public final static boolean hotUploadGenDeltaDebug = (hotUploadDebug || "true".equalsIgnoreCase(System.getProperty(
      "com.ixdaria.obc.core.bset.hotUpload.genDelta.debug")));

  protected static ObcRes resources = ObcSession.getObcResources();
  
  protected static String pathPrefix = "";
}
