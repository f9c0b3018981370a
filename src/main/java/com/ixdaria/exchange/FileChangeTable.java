/*
 * Synchronized front for a FileSetIndex that stores file items under FileChangeKeys: updates go in
 * under UPDATE_FILE keys, permission records under FINISH keys, and plain changes pass straight to
 * the index. Each write calls tick first, which flushes the index once every 8192 operations.
 * nextChange seeks from the lowest GEN_DELTA key and returns the item found only while its key
 * stays at or below the highest UPDATE_FILE key.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class FileChangeTable
{
  /**
   * Not set by the constructor; it must be assigned before any write or read.
   */
  public FileSetIndex table;
  private int opCount = 0;
  private volatile FileChangeKey lowerBound = null;
  private volatile FileChangeKey upperBound = null;
  
  private boolean[] dirtyFlagsA = new boolean[2048];
  private boolean[] dirtyFlagsB = new boolean[2048];
  private int maxDirLevel = 2047;
  private int minIndex = 0;
  private int maxIndex = 2047;
  private int countA = 0;
  public static final String separator = File.separator;
  
  public FileChangeTable()
  {
    // Bounds run from the lowest GEN_DELTA key to the highest UPDATE_FILE key, so by ordinal order
    // they cover every type between those two.
    lowerBound = FileChangeKey.minKeyOf(DeltaType.GEN_DELTA);
    upperBound = FileChangeKey.maxKeyOf(DeltaType.UPDATE_FILE);
    
    for (int i = 0; i < 2048; i++) {
      dirtyFlagsA[i] = false;
      dirtyFlagsB[i] = false;
    }
  }
  
  public synchronized void addChange(FileItem item)
  {
    tick();
    
    table.add(item);
  }
  
  // flushes the table once every 8192 operations
  public synchronized void tick()
  {
    // opCount & 0x1FFF is zero on every 8192nd increment, so calls 8192, 16384 and so on flush;
    // the period holds across int overflow because 2^32 is a multiple of 8192.
    if ((++opCount & 0x1FFF) != 0) {
      return;
    }
    
    table.flush();
  }
  
  public synchronized boolean isTableFull() {
    return table.isFull();
  }
  
  /**
   * A failure to store the update is thrown to the caller with its reason.
   */
  public synchronized void addUpdate(FileItem item)
  {
    try
    {
      tick();
      
      FileChangeKey key = new FileChangeKey(DeltaType.UPDATE_FILE, item);
      
      DebugLog.debug("BackupFileChangeTable", "BackupFileChangeKey =" + key.toString() + " add to=" + table.getName());
      
      table.put(key, item);
      DebugLog.debug("BackupFileChangeTable", "BackupFileChangeKey =" + key.toString() + " add to=" + table.getName() + " Finish");
    }
    catch (Exception e)
    {
      String reason = formatError(e);
      throw new RuntimeException("[BackupFileChangeTable]Cannot add update to Table reason:" + reason, e);
    }
  }
  
  public FileItem nextChange()
  {
    FileItem item = (FileItem)table.seek(lowerBound);
    // Returns null when the index yields nothing, when the item has no key, or when its key sorts
    // past upperBound.
    if (item == null)
    {
      return null;
    }
    
    FileChangeKey key = (FileChangeKey)item.getChangeKey();
    if (key == null) {
      return null;
    }
    
    if (key.compareTo(upperBound) > 0)
    {
      return null;
    }
    
    return item;
  }
  
  private String formatError(Throwable error) {
    // Joins the messages of the error and each cause, each preceded by a comma; an error with one
    // cause gives ", outer, inner".
    String message = "";
    for (Throwable cause = error; cause != null; 
        cause = cause.getCause())
    {
      message = message + ", " + cause.getMessage();
    }
    
    return message;
  }
  
  protected static final long crc32(String text)
  {
    try
    {
      // Null and empty text both return -1 instead of a checksum.
      if ((text == null) || ("".equals(text)))
      {
        return -1L;
      }
      
      CRC32 crc = new CRC32();
      crc.update(text.getBytes("UTF8"));
      return crc.getValue();
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException("[BackupSetIndex.getCRC] Unexpected UnsupportedEncodingException", e);
    }
  }
  
  public synchronized void addPermission(FileItem item)
  {
    try
    {
      tick();
      
      // Permission records use the FINISH type, so their keys sort apart from UPDATE_FILE keys.
      FileChangeKey key = new FileChangeKey(DeltaType.FINISH, item);
      
      table.put(key, item);
    }
    catch (Exception e)
    {
      String reason = formatError(e);
      
      throw new RuntimeException("[BackupFileChangeTable]Cannot add updatePermission to Table reason:" + reason, e);
    }
  }
}
