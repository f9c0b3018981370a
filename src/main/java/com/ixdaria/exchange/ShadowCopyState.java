/*
 * Holds the shadow-copy session state that ShadowCopyBackupSet checks before retrying. It also
 * maps a file path to the drive a snapshot should cover.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.ixdaria.obc.core.ObcSession;

public class ShadowCopyState
{
  public ObcSession config;
  
  private final static String CACHE_PATH = "ipc" + File.separator + "BackupSet";

  private final static boolean DEBUG_ENABLED = AppConfig.backupSetDebug;
  
  protected ShadowCopyManager shadowCopy;
  
  private boolean ready=false;
  
  private boolean retryable=false;

  public ObcSession getConfig()
  {
      return config;
  }
  
  public boolean isReady()
  {
      return ready;
  }
  
  public boolean isRetryable()
  {
      return retryable;
  }
  
  //Returns the two-character drive prefix of the first drive matching the path, if its drive type is 3
  public ArrayList findBackupSets(String filePath)
  {
    ArrayList volumes = new ArrayList();
    String str=null;

    Map tmpVolumeMap = new HashMap();
    String[] pathList = FilterDefaults.listDrives();
    for (int i = 0; i < pathList.length; i++)
    {
        str = FilterDefaults.getDrivePath(pathList[i]);
        // The match works both ways, so a drive path that starts with filePath also counts. The
        // loop stops at the first match, so the map holds at most one drive.
        if(filePath.startsWith(str) || str.startsWith(filePath))
        {
            tmpVolumeMap.put(str,"");
            break;
        }
    }
    
    Iterator volumeSet = tmpVolumeMap.entrySet().iterator();
    for (Iterator volumeItr = volumeSet; volumeItr.hasNext();)
    {
        Map.Entry volume = (Map.Entry) volumeItr.next();
        str = (String)volume.getKey();
        if (FilterDefaults.getDriveType(str) != 3)
        {
            continue;
        }
        volumes.add(str.substring(0,2));
    }
    // The list is empty when no drive matched or the matched drive's type was not 3;
    // ShadowCopyBackupSet then rethrows its original error.
    return volumes;
  }
}
