/*
 * Generates deltas like its parent but, when that fails, can retry once from a volume shadow copy
 * of the file's drive. The task-class getters return the fixed request classes that the update
 * tasks pass when they create their request task. The retry needs shadow copy enabled, a ready and
 * retryable ShadowCopyState, a loaded library and a matching drive. It waits for another set's
 * snapshot to finish, creates snapshots, points the item at the shadow path and calls the parent
 * again.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;

import com.ixdaria.obc.core.DebugLog;

import lombok.SneakyThrows;

public class ShadowCopyBackupSet
    extends RequestGenerator
{
  protected ShadowCopyState shadowCopy;

  @Override
  public Class getStatisticsClass()
  {
    return CdpAddFileName.class;
  }

  @Override
  public Class getFileTaskClass()
  {
    return CdpUpdatedFileName.class;
  }

  @Override
  public Class getDeleteTaskClass()
  {
    return CdpDeletedFileBlock.class;
  }


  @Override
  public Class getMoveTaskClass()
  {
    return CdpCopyFileBlock.class;

  }

  @Override
  public Class getUpdateTaskClass()
  {
    return CdpUpdatePermissionName.class;
  }

  @Override
  public Class getDeltaTaskClass()
  {
    return CdpMovedFileName.class;
  }

  @Override
  public Class getCopyTaskClass()
  {
    return CdpUpdateHeaderName.class;
  }

  // On failure, retries the delta generation from a volume shadow copy when that is enabled
  @Override
  @SneakyThrows
  public boolean generateDeltaFile(FileItem file,
                                   final String codepage,
                                   boolean encrypt,
                                   String keyPath,
                                   String outputPath)
  {
    try
    {
      // NonRetryableExpt is rethrown unchanged, while any other Exception may trigger the
      // shadow-copy retry. @SneakyThrows lets the checked original be rethrown without a throws
      // clause.
      return super.generateDeltaFile(file, codepage, encrypt, keyPath, outputPath);
    }
    catch (NonRetryableExpt fe)
    {
      throw fe;
    }
    catch (Exception e)
    {
      if (!(AppConfig.useVolumeShadowCopy)) throw e; //Throw if volume shadow copy is not enabled
      if (!shadowCopy.isReady()) throw e;
      if (!shadowCopy.isRetryable()) throw e;
      
      File f = null;
      boolean isDeltaFileGenSuccess = false;
      
      String filePath = file.getLocalPath();     

      // A new manager replaces any earlier one on each retry.
      shadowCopy.shadowCopy = new ShadowCopyManager(reporter);
      File cachePath = new File(shadowCopy.getConfig().getHomePath(), "ipc" + File.separator + "ShadowCopy");
      f = new File(cachePath, "running"); //for checking when ShadowCopy (by another backupset) is running
        
      if (!ShadowCopyManager.dllLoaded)
        throw e;

      // The 10-minute limit counts from here, so the drive lookup also uses up part of it.
      long curr = System.currentTimeMillis();
      ArrayList drives = shadowCopy.findBackupSets(filePath);

      if (drives == null || drives.size() <= 0 ) throw e;

      // wait while another snapshot is in progress, giving up after 10 minutes
      while (true)
      {
        // For example, a marker refreshed every minute keeps the loop sleeping 60 s at a time.
        // Once more than 600000 ms have passed, the original exception is thrown.
        if ((System.currentTimeMillis() - curr) > 600000L)
        {
          throw e;
        }
        //a 'running' file older than 5 minutes is treated as stale
        if (f.exists() && (f.lastModified() > (System.currentTimeMillis() - 300000L)))
        {
          reporter.printMessage(resources.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
          reporter.printMessage(resources.getString("SC_WAITING"));
          Sleeper sleeper = new Sleeper();
          sleeper.sleep(60000L);
        }
        else
        {
          break;
        }
      }
      
      reporter.setStatusText("");
      
      shadowCopy.shadowCopy.createSnapshots(drives, DebugLog.debugEnabled);

      try
      {
        // A stop request after the snapshots are made returns false without retrying; the finally
        // block still marks the backup finished.
        if (this.stopRequested) return false;
        
        file.setLocalFile(new File(shadowCopy.shadowCopy.volumeToShadowPath(filePath)));
        try
        {
          isDeltaFileGenSuccess = super.generateDeltaFile(file, codepage, encrypt, keyPath, outputPath);
        }
        catch (Throwable ee)
        {          
          // The item is pointed back at its original path only on failure; after a successful
          // retry it keeps the shadow path.
          file.setLocalFile(new File(filePath));
          throw new Exception(ee);
        }
      }
      finally
      {
        if (shadowCopy.shadowCopy != null && shadowCopy.shadowCopy.isSnapShotCreated())
          shadowCopy.shadowCopy.setBackupFinished(true);
      }
      return isDeltaFileGenSuccess;
    }
  }
}
