/*
 * Stores key/row pairs either in a key-ordered TreeMap or in a DiskTableStorage block file, and
 * only one of them holds the rows at a time: a non-null memoryMap means memory mode, and storage
 * is then null. Every insert and delete ends with switchStorage, which moves all rows to disk once
 * the map exceeds maxMemoryRows and back into memory once the disk row count falls below
 * minDiskRows. close, forceCommit, openStream, flush and rebuild force the move to disk first. On
 * disk, a RowIndex kept beside the storage is consulted first by lookups, which otherwise fall
 * back to a RangeIterator. Public methods call touch so that isActive and releaseIfIdle can judge
 * idleness, and the constructor refuses a file whose lock file was modified within the last two
 * minutes.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Table of key/row pairs, kept in memory while it is small and in a block file on disk otherwise.
 */
public class BlockDB implements BlockStore
{
  /**
   * One-character string decoded from a single zero byte with the platform default charset.
   */
  public static final String NUL = new String(new byte[] { 0 });

  /**
   * Block file named after the table with a .bdb suffix inside the table directory; it is deleted
   * on replace and by deleteTable.
   */
  private File file;

  private String filePath;

  /**
   * Updated by touch on nearly every call; isActive compares it against a two-minute window, and
   * releaseIfIdle hands it to the storage.
   */
  private long lastAccessTime = System.currentTimeMillis();

  /**
   * Set by insert, update, delete and deleteRow even when they fail. commit clears it only after a
   * disk commit, so in memory mode it stays set until the rows reach disk.
   */
  private boolean dirty = false;

  /**
   * This field and the settings below, through minRowsPerPage, are kept so that createDiskStorage
   * can build a new DiskTableStorage each time rows move from memory to disk.
   */
  private String accessMode;

  private int nodeSize;

  private int keySize;

  private byte pageOrder;

  private short rowSize;

  private int rowsPerPage;

  private int minRowsPerPage;

  /**
   * Memory mode switches to disk once the map holds more than this many rows; it is
   * Integer.MAX_VALUE when the limits are disabled.
   */
  private int maxMemoryRows;

  /**
   * Disk mode switches back to memory once storage.size() falls below this; it is
   * Integer.MIN_VALUE when disabled, which no size can fall below.
   */
  private int minDiskRows;

  /**
   * Non-null exactly when the table is in memory mode; ordered by KEY_ORDER and holding one row
   * per key.
   */
  private TreeMap memoryMap;

  /**
   * May be null, as openTableWithLimits passes it; deleteTable then deletes the file directly.
   */
  private FileManager fileManager;

  /**
   * Disk storage; null in memory mode.
   */
  private TableStorage storage;

  /**
   * Set by close and closeWithoutCommit even when closing fails; both return at once when it is
   * already set.
   */
  private boolean closed = false;

  /**
   * Filled only by disk-mode writes, cleared on every storage switch and set to null by close.
   */
  private RowIndex rowIndex;

  private Class keyClass;

  private Class rowClass;

  private String tableName;

  /**
   * Passed on by createDiskStorage; the constructor path that reopens an existing file does not
   * pass it.
   */
  private boolean rowIdEnabled;

  /**
   * Builds a table with the memory limits disabled, so its rows are always kept in
   * DiskTableStorage.
   */
  public BlockDB(
      FileManager fileManager,
      File dirPath,
      String name,
      Class ikyType,
      Class irowType,
      boolean replace,
      boolean enableRowID,
      String accessMode,
      int nodeSize,
      int indexNodeSize,
      short rowSize,
      int maxKeySize,
      byte nodeCapacity,
      int rowsPerPage,
      int minRowsPerPage)
  {
    this(
        fileManager,
        dirPath,
        name,
        ikyType,
        irowType,
        replace,
        enableRowID,
        accessMode,
        nodeSize,
        indexNodeSize,
        rowSize,
        maxKeySize,
        nodeCapacity,
        rowsPerPage,
        minRowsPerPage,
        Integer.MAX_VALUE,
        Integer.MIN_VALUE);
  }

  /**
   * Opens or creates the table file, deleting stale side files and stale lock files, then chooses
   * the starting storage. Any failure other than BlockInUseException is wrapped in
   * BlockDBException.
   */
  public BlockDB(
      FileManager fileManager,
      File dirPath,
      String name,
      Class ikyType,
      Class irowType,
      boolean replace,
      boolean enableRowID,
      String accessMode,
      int nodeSize,
      int indexNodeSize,
      short rowSize,
      int maxKeySize,
      byte nodeCapacity,
      int rowsPerPage,
      int minRowsPerPage,
      int maxMemoryRows,
      int minDiskRows)
  {
    try
    {
      this.fileManager = fileManager;
      this.tableName = name;
      this.file = new File(dirPath, name + ".bdb");
      this.filePath = file.getAbsolutePath();
      // RowIndex receives a reference to this table before any storage exists.
      this.rowIndex = new RowIndex(indexNodeSize, this);
      this.keyClass = ikyType;
      this.rowClass = irowType;
      this.accessMode = accessMode;
      this.nodeSize = nodeSize;
      this.keySize = maxKeySize;
      this.rowsPerPage = rowsPerPage;
      this.minRowsPerPage = minRowsPerPage;
      this.pageOrder = nodeCapacity;
      this.rowSize = rowSize;
      this.rowIdEnabled = enableRowID;

      File ftoDB = new File(dirPath, name + ".oft");
      File ftoIdx = new File(dirPath, name + ".idx");
      // remove old data if found
      if(ftoDB.exists() && ftoIdx.exists())
      {
        ftoDB.delete();
        ftoIdx.delete();
      }

      // A lock file modified within the last 120000 ms while the table file exists means the table
      // is in use; this is the same two-minute window isActive uses. An older lock, or one with no
      // table file, is deleted and opening goes on.
      File lckFile = LockFileHelper.getLockFile(file);
      if(lckFile.exists())
      {
        if(file.exists() && lckFile.lastModified() > System.currentTimeMillis() - 120000L)
        {
          String srError = "[BlockDB.init] Access to ''{0}'' denied because ''{1}'' is still active";
          throw new BlockInUseException(MessageFormat.format(srError, file.getAbsolutePath(),
              lckFile.getAbsolutePath()));
        }
        lckFile.delete();
      }

      // Both limits must be positive to enable memory mode. For example, maxMemoryRows 10 with
      // minDiskRows 20 becomes 160 and 20 through the shift below. Otherwise MAX_VALUE and
      // MIN_VALUE make both switch conditions in switchStorage unreachable.
      if(maxMemoryRows > 0 && minDiskRows > 0)
      {
        if(maxMemoryRows < minDiskRows)
        {
          maxMemoryRows = minDiskRows << 3; // keep the maximum at 8 times the minimum
        }
        this.maxMemoryRows = maxMemoryRows;
        this.minDiskRows = minDiskRows;
      }
      else
      {
        this.maxMemoryRows = Integer.MAX_VALUE;
        this.minDiskRows = Integer.MIN_VALUE;
      }

      // An existing file is reopened as disk storage and, if its row count is below minDiskRows,
      // pulled straight into memory by switchStorage.
      if(!replace && file.exists())
      {
        if(DEFAULTDEBUG2)
        {
          String srMsg = LogUtil.prefix() + "[BlockDB.init][" + filePath + "]" + " Opening existing table ...";
          System.out.println(srMsg);
        }
        this.memoryMap = null;
        this.storage = new DiskTableStorage(fileManager, file, accessMode, nodeSize, keySize,
            pageOrder, rowSize, ikyType, irowType, rowsPerPage, minRowsPerPage);
        // if db is too small, go back to according storage
        switchStorage(false);
      }
      else
      {
        // With replace set, or when there is no file yet, the table starts empty: in memory when
        // the limits are enabled, otherwise in a fresh disk file.
        if(file.exists())
        {
          file.delete();
        }
        if(DEFAULTDEBUG2)
        {
          String srMsg = LogUtil.prefix() + "[BlockDB.init][" + filePath + "]" + " Creating new table ...";
          System.out.println(srMsg);
        }
        if(maxMemoryRows > 0 && minDiskRows > 0)
        {
          this.memoryMap = new TreeMap(KEY_ORDER);
        }
        else
        {
          this.storage = createDiskStorage();
        }
      }
    }
    catch(BlockInUseException e)
    {
      // Caught before the general handler so that an in-use failure stays a BlockInUseException
      // instead of becoming a BlockDBException.
      throw new BlockInUseException("[BlockDB.init]  Error initializing bptree", e);
    }
    catch(Exception e)
    {
      BlockDBException ie = new BlockDBException("[BlockDB.init] Error initializing bptree", e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
  }

  /** Open a BlockDB table with the default key and row types */
  public static BlockDB openTable(File dirPath, String tableName, boolean needCreate)
  {
    // Chains through openTableWithTypes and openTableWithRowId to openTableWithLimits, with row
    // ids enabled and memory limits disabled.
    return openTableWithTypes(dirPath, tableName, DefaultKeyType.class, DefaultRowType.class,
        needCreate);
  }

  /** Open a BlockDB table for data manipulation */
  public static BlockDB openTableWithTypes(
      File dirPath,
      String tableName,
      Class keyType,
      Class rowType,
      boolean needCreate)
  {
    return openTableWithRowId(dirPath, tableName, keyType, rowType, needCreate, true);
  }

  /** Open a BlockDB table for data manipulation */
  public static BlockDB openTableWithRowId(
      File dirPath,
      String tableName,
      Class keyType,
      Class rowType,
      boolean needCreate,
      boolean enableRowID)
  {
    // MAX_VALUE and MIN_VALUE disable memory mode, so the table lives on disk.
    return openTableWithLimits(dirPath, tableName, keyType, rowType, needCreate, enableRowID,
        Integer.MAX_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Shared ordering for every in-memory TreeMap, both the one built for new tables and the one
   * built when switching back from disk.
   */
  private static final Comparator KEY_ORDER = new KeyComparator();

  /** Open a BlockDB table for data manipulation */
  public static BlockDB openTableWithLimits(
      File dirPath,
      String tableName,
      Class keyType,
      Class rowType,
      boolean needCreate,
      boolean enableRowID,
      int memMax,
      int diskMin)
  {
    // Fixed storage settings for tables opened through the static helpers. fileManager is passed
    // as null, and needCreate becomes the replace flag, so true discards an existing file.
    String accessMode = "rw";
    int nodeSize = 268435584;
    int indexNodeSize = 128;
    short rowSize = (short) 64;
    int keySize = 18;
    byte pageOrder = (byte) 7;
    int rowsPerPage = 8;
    int minRowsPerPage = 8;
    BlockDB bptree =
        new BlockDB(null, dirPath, tableName, keyType, rowType, needCreate, enableRowID, accessMode,
            nodeSize, indexNodeSize, rowSize, keySize, pageOrder, rowsPerPage, minRowsPerPage,
            memMax, diskMin);
    return bptree;
  }

  /** Get an on-line iterator for all the data objects in the table */
  public synchronized Iterator iterateAll()
  {
    if(DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.iterator][" + filePath + "]" + " Iterating all rows in table ...";
      System.out.println(srMsg);
    }
    touch();
    // A null minimum with TableStorage.MAX_KEY as the maximum asks RangeIterator for the whole key
    // range.
    return listRange(null, TableStorage.MAX_KEY, false);
  }

  /** Get an on-line iterator of all the data objects in a given key range */
  public synchronized Iterator listRange(Key ikyMin, Key ikyMax, boolean bExcludeSameMaxKey)
  {
    if(DEFAULTDEBUG)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.list][" + filePath + "]" + " ikyMin='"
              + (ikyMin == null ? "null" : ikyMin.toString()) + "'" + " ikyMax='"
              + (ikyMax == null ? "null" : ikyMax.toString()) + "'" + " bExcludeSameMaxKey='"
              + bExcludeSameMaxKey + "'";
      System.out.println(srMsg);
    }
    touch();
    // RangeIterator receives this table and the bounds; the range logic itself lives there.
    return new RangeIterator(this, ikyMin, ikyMax, bExcludeSameMaxKey);
  }

  /** Get an on-line iterator for all the data objects starting from a key */
  public synchronized Iterator iterateFrom(Key ikyMin)
  {
    touch();
    // indexLookup returns null in memory mode or when storage has no index. Both that case and an
    // empty index result fall back to a range scan from ikyMin with no upper bound.
    Iterator iter = indexLookup(ikyMin);
    if(iter == null || !iter.hasNext())
    {
      iter = listRange(ikyMin, null, false);
    }
    return iter;
  }

  /** Return the first row found for the key, or null if there is none */
  public synchronized Row getRow(Key ikyLookup)
  {
    touch();
    // Same two-step lookup as iterateFrom, returning only the first row; the method returns null
    // when neither path yields anything.
    Iterator iter = indexLookup(ikyLookup);
    if(iter != null && iter.hasNext())
    {
      return (Row) iter.next();
    }
    else
    {
      iter = listRange(ikyLookup, null, false);
      if(iter.hasNext())
      {
        return (Row) iter.next();
      }
    }

    return null;
  }

  /** Check if the given key exists in table */
  public synchronized boolean containsKey(Key ikyLookup)
  {
    if(DEFAULTDEBUG)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.containsKey][" + filePath + "]"
              + (ikyLookup == null ? "ibptkey==null" : ikyLookup.toString()) + "'";
      System.out.print(srMsg);
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // True when iterateFrom yields any row, so the answer follows whatever the index or the
      // range scan returns for ikyLookup.
      boolean bContainKey = iterateFrom(ikyLookup).hasNext();
      if(DEFAULTDEBUG)
      {
        String srMsg = " bContainKey='" + bContainKey + "'";
        System.out.println(srMsg);
      }
      return bContainKey;
    }
    catch(Exception e)
    {
      BlockDBException ie =
          new BlockDBException(MessageFormat.format(
              "[BlockDB.containsKey] Error in running containsKey. IKey=({0})",
              new String[] { ikyLookup.toString() }), e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.containsKey][" + filePath + "]" + ikyLookup + "' ("
                + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
  }

  /**
   * Insert a row into the table. When the table is indexed, an existing row with the same key is
   * overwritten with the new row.
   */
  public synchronized void insert(Key ikyNew, Row irowNew)
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.insert][" + filePath + "]" + " Inserting '"
              + (ikyNew == null ? "ibptkey==null" : ikyNew.toString()) + "' ...";
      System.out.print(srMsg);
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // In memory the TreeMap keeps one row per key, so a second insert with the same key replaces
      // the first.
      if(isInMemory())
      {
        memoryMap.put(ikyNew, irowNew);
        irowNew.setKey(ikyNew);
      }
      else
      {
        int iRowCountForSameKey = 0;
        // With an index, an existing row found for the key lends its row id to the new row, which
        // then overwrites it through update; a KeyNotFoundException from find leads to a plain
        // insert instead. Without an index every insert adds a row, so keys may repeat.
        if(this.hasIndex())
        {
          try
          {
            Row rowOld = this.storage.find(ikyNew).getRow();
            irowNew.setKey(ikyNew);
            irowNew.setRowID(rowOld.getRowID());
            this.storage.update(irowNew);
          }
          catch(KeyNotFoundException e)
          {
            this.storage.insert(ikyNew, irowNew);
          }
        }
        else
        {
          this.storage.insert(ikyNew, irowNew);
        }
        if(hasIndex())
        {
          // Reached only after the storage write succeeded. The returned row count for this key is
          // used only in the trace message.
          iRowCountForSameKey = rowIndex.put(ikyNew, irowNew);
        }
        if(DEFAULTDEBUG2)
        {
          String srMsg = " ibptval='" + irowNew.toString() + "'";
          System.out.println(srMsg);
        }

        if(DEFAULTTRACE)
        {
          String srMsg =
              LogUtil.prefix() + "[BlockDB.insert][" + filePath + "]" + " RowID='"
                  + irowNew.getRowID() + "'" + " iRowCountForSameKey='" + iRowCountForSameKey + "'"
                  + " TotalRows='" + size() + "'";
          System.out.println(srMsg);
        }
      }
    }
    catch(Exception e)
    {
      BlockDBException ie =
          new BlockDBException("[BlockDB.insert] Failed to insert row into bptee", e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      // Set in finally, so even a failed insert marks the table as needing a commit.
      dirty = true;
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.insert][" + filePath + "]" + " Inserted row. key='" + ikyNew
                + "' (" + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
    // Runs only after a successful insert. With maxMemoryRows 100, the 101st row moves the whole
    // map to disk.
    switchStorage(false);
  }

  /**
   * Update a row in the table. The row to be updated is identified by its key and row id.
   */
  public synchronized void update(Row irowOld, Row irowNew)
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srIkyOld = "ibptkeyOld==null";
      String srIrowOld = "ibptvalOld==null";
      String srIkyNew = "ibptkeyNew==null";
      String srIrowNew = "ibptvalNew==null";
      if(irowOld != null)
      {
        srIrowOld = irowOld.toString();
        Object obj = irowOld.getKey();
        if(obj != null)
        {
          srIkyOld = obj.toString();
        }
      }
      if(irowNew != null)
      {
        srIrowNew = irowNew.toString();
        Object obj = irowNew.getKey();
        if(obj != null)
        {
          srIkyNew = obj.toString();
        }
      }
      String srDebugMsg =
          LogUtil.prefix() + "[BlockDB.update][" + filePath + "]" + " Updating row ..." + " iKeyOld='"
              + srIkyOld + "'" + " iRowOld='" + srIrowOld + "'" + "  iKeyNew='" + srIkyNew + "'"
              + "iRowNew='" + srIrowNew + "'";
      System.out.println(srDebugMsg);
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // In memory the new row takes the old row's key and row id and replaces the map entry for
      // that key.
      if(isInMemory())
      {
        Key kyOld = irowOld.getKey();
        irowNew.setKey(kyOld);
        irowNew.setRowID(irowOld.getRowID());
        memoryMap.put(kyOld, irowNew);
      }
      else
      {
        // Disk mode needs the old row id to identify the row. The BlockDBException thrown here is
        // rewrapped by the general catch below.
        if(irowOld.getRowID() == null)
        {
          throw new BlockDBException("[BlockDB.update] iridOld is null");
        }

        Key kyOld = irowOld.getKey();
        irowNew.setKey(kyOld);
        irowNew.setRowID(irowOld.getRowID());
        this.storage.update(irowNew);
        if(hasIndex())
        {
          // The index entry for the key is refreshed to the new row object.
          rowIndex.put(kyOld, irowNew);
        }
      }
      if(DEFAULTTRACE)
      {
        String srDebugMsg = LogUtil.prefix() + "[BlockDB.update][" + filePath + "]" + " Updated successfully";
        System.out.println(srDebugMsg);
      }
    }
    catch(KeyNotFoundException e)
    {
      // A KeyNotFoundException from storage.update gets a message naming both rows and the cause.
      BlockDBException ie =
          new BlockDBException(MessageFormat.format(
              "[BlockDB.update] Cannot find key to update. OldRow=({0}), NewRow=({1}), Error={2}",
              new String[] { irowOld == null ? "null" : irowOld.toString(),
                  irowNew == null ? "null" : irowNew.toString(), e.getMessage() }), e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    catch(Exception e)
    {
      BlockDBException ie =
          new BlockDBException(MessageFormat.format(
              "[BlockDB.update] Failed to update row in bptee. OldRow=({0}), NewRow=({1}), Error={2}",
              new String[] { irowOld.toString(), irowNew.toString(), e.getMessage() }), e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      dirty = true;
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.update][" + filePath + "]" + " Updated" + " ibptvalOld='"
                + irowOld + "'" + " ibptvalNew='" + irowNew + "'" + " (" + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
  }

  /** Delete all the rows with a given key in the table */
  public synchronized void delete(Key ikyObj)
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.delete][" + filePath + "]" + " Deleting key ... "
              + (ikyObj == null ? "ibptkey==null" : ikyObj.toString());
      System.out.println(srMsg);
    }
    touch();
    boolean bKeyFound = false;
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    Row irowToDel = null;
    // In memory, remove returns the row for the key or null, and dirty follows that result.
    if(isInMemory())
    {
      irowToDel = (Row) memoryMap.remove(ikyObj);
      bKeyFound = (irowToDel != null);
      dirty = bKeyFound;
    }
    else
    {
      // On disk, each row yielded by a range iterator starting at ikyObj is removed through the
      // iterator's own remove.
      Iterator iter = listRange(ikyObj, null, false);
      while(iter.hasNext())
      {
        irowToDel = (Row) iter.next();
        iter.remove();
        bKeyFound = true;
        dirty = true;
      }
    }

    // If no row was removed in either mode, the method ends in KeyNotFoundException before
    // switchStorage runs.
    if(!bKeyFound)
    {
      String srError = "[BlockDB.delete] Failed to remove element from bptee. No rows found for ibptkey=";
      throw new KeyNotFoundException(srError + ikyObj);
    }

    if(DEFAULTPERF)
    {
      dTimer = System.currentTimeMillis() - dTimer;
      String srMsg =
          LogUtil.prefix() + "[BlockDB.delete][" + filePath + "]" + " Deleted row. "
              + irowToDel + " (" + dTimer + "ms used)";
      System.out.println(srMsg);
    }
    // Shrinking below minDiskRows pulls the remaining rows back into memory.
    switchStorage(false);
  }

  /** Delete a row in the table. The row to be deleted is identified by its key and row id. */
  public synchronized void deleteRow(Row irowToDel)
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.delete][" + filePath + "]" + " Deleting row ... "
              + (irowToDel == null ? "ibptval==null" : irowToDel.toString());
      System.out.println(srMsg);
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // The map holds one row per key, so the key alone selects the row; TreeMap.remove raises no
      // error when the key is absent.
      if(isInMemory())
      {
        memoryMap.remove(irowToDel.getKey());
      }
      else
      {
        // On disk the row is removed from storage first and then from the index under its key.
        this.storage.delete(irowToDel);
        if(hasIndex())
        {
          rowIndex.remove(irowToDel.getKey(), irowToDel);
        }
      }

      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.delete][" + filePath + "]" + " Deleted row. '"
                + irowToDel + "' (" + dTimer + "ms used)";
        System.out.println(srMsg);
      }
      if(DEFAULTTRACE)
      {
        String srMsg =
            LogUtil.prefix() + "[BlockDB.delete][" + filePath + "]" + " Deleted '" + irowToDel.toString() + "'"
                + " TotalRows='" + size() + "'";
        System.out.println(srMsg);
      }
    }
    catch(KeyNotFoundException e)
    {
      BlockDBException ie =
          new KeyNotFoundException(
              "[BlockDB.delete] Failed to remove element from bptee. Key not found for "
                  + irowToDel, e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    catch(IOException e)
    {
      // Only KeyNotFoundException and IOException are converted here; other runtime failures pass
      // through unwrapped.
      BlockDBException ie = new BlockDBException("[BlockDB.delete][IOException] " + irowToDel, e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      // Set in finally, so even a failed delete marks the table as dirty.
      dirty = true;
    }
    switchStorage(false);
  }

  public synchronized void commit()
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.commit][" + filePath + "] Called.";
      System.out.println(srMsg);
    }
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);
    try
    {
      // Nothing happens unless dirty. In memory mode there is no storage to commit, so dirty stays
      // set and rows reach disk only through a forced switch.
      if(dirty)
      {
        touch();
        if(!isInMemory())
        {
          this.storage.commit();
          dirty = false;
        }
      }
    }
    catch(IOException e)
    {
      BlockDBException ie = new BlockDBException("[BlockDB.commit] " + e.getMessage(), e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.commit][" + filePath + "]" + " Commited (" + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
  }

  public synchronized void forceCommit()
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.forceCommit][" + filePath + "] Called";
      System.out.println(srMsg);
    }
    // dirty is set first so that the commit below is not skipped; switchStorage(true) moves memory
    // rows to disk before commit writes them.
    dirty = true;
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);
    try
    {
      touch();
      switchStorage(true);
      commit();
    }
    finally
    {
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.commit][" + filePath + "]" + " Commited (" + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
  }

  /** Close the table without committing and delete its file */
  public synchronized void deleteTable()
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.deleteTable][" + filePath + "]" + " Deleting table ...";
      System.out.println(srMsg);
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);
    try
    {
      // Closing rolls back pending disk changes; the file is then deleted in finally, even if
      // closing failed.
      closeWithoutCommit();
    }
    catch(Exception e)
    {
      BlockDBException ie = new BlockDBException("[BlockDB.deleteTable] Failed to delete table", e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      try
      {
        if(fileManager != null)
        {
          // Deletion goes through fileManager when one was given.
          fileManager.deleteFile(this.file.getPath());
        }
        else
        {
          this.file.delete();
        }
      }
      catch(IOException e)
      {
        BlockDBException ie =
            new BlockDBException("[BlockDB.deleteTable] Failed to delete table", e);
        if(DEFAULTDEBUG)
        {
          ie.printStackTrace();
        }
        throw ie;
      }
      finally
      {
        if(DEFAULTPERF)
        {
          dTimer = System.currentTimeMillis() - dTimer;
          String srMsg =
              LogUtil.prefix() + "[BlockDB.deleteTable][" + filePath + "]" + " Deleted table. (" + dTimer
                  + "ms used)";
          System.out.println(srMsg);
        }
      }
    }
    if(DEFAULTDEBUG2)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.deleteTable][" + filePath + "]" + " Deleted successfully";
      System.out.println(srMsg);
    }
  }

  /** Close the table without committing pending changes */
  public synchronized void closeWithoutCommit()
  {
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.closeWithoutCommit][" + filePath + "]" + " Closing table ...";
      System.out.println(srMsg);
    }

    if(closed)
    {
      return;
    }
    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // Only disk mode has anything to roll back; the rows of a memory-mode table are never
      // written to the file. rowIndex.reset runs between the rollback and close(false).
      if(storage != null)
      {
        storage.rollback();
        rowIndex.reset();
        this.storage.close(false);
      }
    }
    catch(Exception e)
    {
      BlockDBException ie =
          new BlockDBException("[BlockDB.closeWithoutCommit] Failed to close table", e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      // Marked closed even when closing failed, so a second call returns at once.
      closed = true;
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.closeWithoutCommit][" + filePath + "]" + " Closed table. ("
                + dTimer + "ms used)";
        System.out.println(srMsg);
      }
    }
    if(DEFAULTDEBUG2)
    {
      String srMsg =
          LogUtil.prefix() + "[BlockDB.closeWithoutCommit][" + filePath + "]" + " Closed successfully";
      System.out.println(srMsg);
    }
  }

  public synchronized void close()
  {
    if(closed)
    {
      return;
    }
    if(DEFAULTDEBUG2 || DEFAULTDEBUG)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.close][" + filePath + "]" + " Closing table ...";
      System.out.println(srMsg);
    }

    touch();
    long dTimer = (DEFAULTPERF ? System.currentTimeMillis() : 0);

    try
    {
      // A memory-mode table is forced to disk, which inserts and commits every row; a disk-mode
      // table is committed only when dirty.
      if(isInMemory())
      {
        switchStorage(true);
      }
      else if(dirty)
      {
        commit();
        dirty = false;
      }
      // close(false) is used in both modes; any commit above has already written pending changes.
      this.storage.close(false);
    }
    catch(Exception e)
    {
      BlockDBException ie = new BlockDBException("[BlockDB.close] Failed to close table", e);
      if(DEFAULTDEBUG)
      {
        ie.printStackTrace();
      }
      throw ie;
    }
    finally
    {
      // The index and the map are released even on failure; rowIndex is null afterwards.
      closed = true;
      rowIndex.clear();
      rowIndex = null;
      if(memoryMap != null)
      {
        memoryMap.clear();
        memoryMap = null;
      }
      if(DEFAULTPERF)
      {
        dTimer = System.currentTimeMillis() - dTimer;
        String srMsg =
            LogUtil.prefix() + "[BlockDB.close][" + filePath + "]" + " Closed table. (" + dTimer
                + "ms used)";
        System.out.println(srMsg);
      }
    }
    if(DEFAULTDEBUG2)
    {
      String srMsg = LogUtil.prefix() + "[BlockDB.close][" + filePath + "]" + " Closed successfully";
      System.out.println(srMsg);
    }
  }

  public synchronized InputStream openStream(boolean includeHeader)
  {
    // Forcing the switch first places memory-mode rows in storage before the stream is opened.
    switchStorage(true);
    touch();
    return this.storage.openStream(includeHeader);
  }

  public synchronized void flush() throws IOException
  {
    // Same forced switch as openStream, so flush acts on disk storage.
    switchStorage(true);
    touch();
    this.storage.flush();
  }

  public synchronized void rebuild()
  {
    // Same forced switch as openStream, so rebuild acts on disk storage.
    switchStorage(true);
    touch();
    this.storage.rebuild();
  }

  /** get the number of items in the database. */
  public final synchronized int size()
  {
    touch();
    // Counted from whichever store currently holds the rows.
    if(isInMemory())
    {
      return memoryMap.size();
    }
    else
    {
      return this.storage.size();
    }
  }

  public final synchronized boolean isEmpty()
  {
    touch();
    if(isInMemory())
    {
      return memoryMap.isEmpty();
    }
    else
    {
      return (this.storage.size() == 0);
    }
  }

  /** Passes the last access time to the storage so that it can release itself when idle */
  public synchronized void releaseIfIdle()
  {
    // There is no storage in memory mode, so nothing is released there.
    if(this.storage != null)
    {
      this.storage.releaseIfIdle(lastAccessTime);
    }
  }

  public final boolean hasIndex()
  {
    touch();
    // Without storage, as in memory mode, this reports true; lookups still skip the index there
    // because indexLookup checks isInMemory first.
    return (storage != null) ? storage.hasIndex() : true;
  }

  public String getPath()
  {
    touch();
    return filePath;
  }

  public boolean isActive()
  {
    // Active means touched within the last 120000 ms, the same two-minute window the constructor
    // applies to lock files.
    return (lastAccessTime > System.currentTimeMillis() - 120000L);
  }

  public final void touch()
  {
    // Not synchronized; it only records the time and is called from both synchronized and
    // unsynchronized methods.
    lastAccessTime = System.currentTimeMillis();
  }

  public final RowIndex getRowIndex()
  {
    return rowIndex;
  }

  public final TableStorage getStorage()
  {
    return storage;
  }

  public final boolean isInMemory()
  {
    return (memoryMap != null);
  }

  public final TreeMap getMemoryMap()
  {
    // Returns the live map, or null on disk; changes made through it bypass dirty and
    // switchStorage.
    return memoryMap;
  }

  private DiskTableStorage createDiskStorage()
  {
    // Builds fresh storage over the same file from the stored settings, including rowIdEnabled.
    return new DiskTableStorage(fileManager, file, accessMode, nodeSize, keySize, pageOrder,
        rowSize, keyClass, rowClass, rowIdEnabled, rowsPerPage, minRowsPerPage);
  }

  /**
   * Moves every row between the map and disk storage when a limit is crossed. isForce affects only
   * the memory-to-disk branch; the disk-to-memory check runs on any call made while on disk.
   */
  private void switchStorage(boolean isForce)
  {
    try
    {
      if(isInMemory() && (isForce || memoryMap.size() > maxMemoryRows))
      {
        if(DEFAULTDEBUG)
        {
          String srMsg =
              LogUtil.prefix() + "[BlockDB.switchStorage][" + filePath + "]"
                  + " Switching to disk ...";
          System.out.println(srMsg);
        }
        // Any leftover storage is disposed before a new one is created over the file.
        if(this.storage != null)
        {
          this.storage.dispose();
        }
        this.storage = createDiskStorage();
        int rowCount = 0;
        for(Iterator it = memoryMap.entrySet().iterator(); it.hasNext();)
        {
          Map.Entry obj = (Map.Entry) it.next();
          // Rows go straight to storage.insert, bypassing this.insert, so no index entries are
          // made and no nested switch runs.
          this.storage.insert((Key) obj.getKey(), (Row) obj.getValue());
          // commit every 1024 rows
          if((++rowCount & 0x3FF) == 0)
          {
            this.storage.commit();
          }
        }
        // This final commit covers the remainder: with 2500 rows, the loop commits at 1024 and
        // 2048, and this call writes the last 452.
        this.storage.commit();
        // The map is nulled only after all rows are committed; that is what flips isInMemory to
        // false.
        memoryMap.clear();
        memoryMap = null;
        // The index starts empty on disk and is filled only by later inserts and updates.
        rowIndex.clear();
      }
      else if(!isInMemory() && (this.storage.size() < minDiskRows))
      {
        if(DEFAULTDEBUG)
        {
          String srMsg =
              LogUtil.prefix() + "[BlockDB.switchStorage][" + filePath + "]"
                  + " Switching to memory ...";
          System.out.println(srMsg);
        }
        // The map is assigned only after the loop, so isInMemory stays false while iterateAll's
        // rows are read. Rows sharing a key collapse to the last one read, since a TreeMap holds
        // one value per key.
        TreeMap newMap = new TreeMap(KEY_ORDER);
        Iterator iter = iterateAll();
        while(iter.hasNext())
        {
          Row obj = (Row) iter.next();
          newMap.put(obj.getKey(), obj);
        }
        this.memoryMap = newMap;
        // Index and storage are dropped, leaving the map as the only copy of the rows.
        rowIndex.clear();
        this.storage.dispose();
        this.storage = null;
      }
    }
    catch(IOException e)
    {
      BlockDBException se =
          new BlockDBException("[BlockDB.switchStorage] Failed to switch storage", e);
      if(DEFAULTDEBUG)
      {
        se.printStackTrace();
      }
      throw se;
    }
  }

  /**
   * Returns null in memory mode or when storage has no index; callers treat null as the cue to
   * scan a range.
   */
  private Iterator indexLookup(Key ikyLookup)
  {
    if(isInMemory())
    {
      return null;
    }
    else
    {
      return hasIndex() ? rowIndex.find(ikyLookup) : null;
    }
  }
}
