package com.ixdaria.obs;

import java.util.Date;

/**
 * When a backup job ran and how many files it changed.
 */
public class BackupDateRange
{
  public Date start;
  public Date end;

  public long newFileCount;
  public long updatedFileCount;
  public long deletedFileCount;
  public long movedFileCount;
  public long attributeChangedFileCount;
}
