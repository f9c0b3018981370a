package com.ixdaria.exchange;

/**
 * FileSysSession establishes the common environment In particular it: 1) ensures VDDK is loaded 2)
 * provides Session and File Pointers level services per file handle obtained the FileSysSession
 */
public class FileSysSession {

  /* connection session with vCenter (or ESXi) */
  private static long globalHandle = 0L;

  /* the toolkit object */
  private VddkLib binding;

  /* connection session with VM */
  private long handle = 0L;

  /* active file handle, only one active per session */
  private FileHandle currentFile = null;

  /**
   * construct this and test for library availability
   *
   * @param console to provide log services to VddkLib
   */
  public FileSysSession(MessageListener console, boolean method_verbose)
          throws VddkLoadException {
    // Throws VddkLoadException when the toolkit cannot be loaded, so no instance exists without a
    // binding.
    binding = new VddkLib(console, method_verbose);
  }

  public String getFirstPath() {
    String libPath = null;
    // Only the first message is used. The result is null when there are no messages.
    String[] pathLog = binding.drainMessages();

    if (pathLog != null && pathLog.length > 0) {
      libPath = pathLog[0];
    }

    return libPath != null ? libPath : null;
  }

  public void setLogPath(String path) {
    if (binding != null) {
      binding.debugLog(path);
    }
  }

  public String getVersion() {
    if (binding != null) {
      return binding.getVersion();
    }
    return null;
  }

  /**
   * open the global connection if not yet open, then open a new session
   *
   * <p>NOTE: method is synchronized to ensure any following call has proper handle
   *
   * @param interfaceMsg passed when opening the global connection
   * @param uid passed when opening the global connection
   * @param protectedText passed when opening the session
   * @param host passed when opening the session
   * @param transport passed when opening the session
   * @param port passed when opening the session
   * @param snapshot passed when opening the session
   * @param instToken passed when opening the global connection
   */
  public synchronized boolean open(String interfaceMsg, String uid, String protectedText, String host, String transport, int port, String snapshot, boolean instToken) {
    // The connection is static and shared by all sessions. It is opened on first success, and a
    // zero result leaves it unset so a later call retries.
    synchronized (FileSysSession.class) {
      if (globalHandle == 0L) {
        globalHandle = binding.openConnection(interfaceMsg, uid, instToken);
        if (globalHandle == 0L) {
          return false;
        }
      }
    }

    // Any earlier session on this instance is closed first, so an instance holds at most one
    // session.
    closeSession();

    handle = binding.openVirtualDisk(protectedText, host, transport, port, snapshot, false);
    // false when the session fails to open. handle then stays 0, and every call below that needs
    // it returns false, 0 or null.
    return (handle != 0L);
  }

  /** close session if open */
  public void closeSession() {
    if (handle != 0L) {
      binding.closeHandle(handle);
      handle = 0L;
    }
  }

  /**
   * set a property on the session
   *
   * @param interfaceMsg passed to the binding
   * @param prot passed to the binding
   * @param transport passed to the binding
   */
  public boolean setDiskProperty(String interfaceMsg, String prot, String transport) {
    if (handle != 0L)
      return binding.setDiskProperty(handle, interfaceMsg, prot, transport);
    else return false;
  }

  /**
   * set an option on the session
   *
   * @param interfaceMsg passed to the binding
   * @param prot passed to the binding
   * @param transport passed to the binding
   */
  public boolean setDiskOption(String interfaceMsg, String prot, String transport) {
    if (handle != 0L)
      return binding.setDiskOption(handle, interfaceMsg, prot, transport);
    else return false;
  }

  /**
   * obtain disk handle toolkit to session
   *
   * @param name id of disk
   * @param flags open flags
   *
   * @return the disk, or zero if no session is open
   */
  public long openDiskFile(String name, String flags) {
    if (handle != 0L)
      return binding.openDiskFile(
              handle, name, flags, /*aSinkDataStore*/ true, /*aFileType*/ null, /*aDsType*/ null);
    else return 0L;
  }

  /**
   * check if disk matches another
   *
   * @param thumbprint handle of disk to check
   * @return
   *     <ul>
   *       <li>True, if match
   *       <li>False, otherwise
   *     </ul>
   */
  public boolean isDiskMatch(long thumbprint) {
    // A zero thumbprint returns false without calling the binding.
    if (handle != 0L && thumbprint != 0L)
      return binding.isDiskMatch(handle, thumbprint);
    else return false;
  }

  /**
   * get current file
   *
   * @return File object
   */
  public FileHandle getCurrentFile() {
    return currentFile;
  }

  /**
   * set current file
   *
   * @param file object
   */
  public void setCurrentFile(FileHandle file) {
    this.currentFile = file;
  }

  /**
   * (Convenience Method) Opens a disk extent associated to a given parent disk
   *
   * @param aDisk the target parent disk handle
   * @param aExt the extent disk name
   * @param aReadOnly read-only mode
   */
  public long openDiskExtent(long aDisk, String aExt, boolean aReadOnly) {
    long extHandle = 0L;
    if (handle != 0L && aDisk != 0L)
      extHandle = binding.openDiskExtent(handle, aDisk, aExt, aReadOnly);

    return extHandle;
  }

  /**
   * check if disk is linked
   *
   * @param thumbprint handle of disk to check
   *
   * @return
   * <ul>
   * <li>True, if linked</li>
   * <li>False, otherwise</li>
   * </ul>
   */
  public boolean isDiskLinked(long thumbprint) {
    if (handle != 0L && thumbprint != 0L)
      return binding.isDiskLinked(handle, thumbprint);
    else return false;
  }

  /**
   * get session information
   */
  public String getSessionInfo() {
    if (handle != 0L)
      return binding.getSessionInfo();
    else
      return null;
  }

  /**
   * check a disk key with the binding
   *
   * @param diskH disk handle
   * @param blocksf passed to the binding
   * @param blockst passed to the binding
   * @return
   * <ul>
   * <li>True, if the key can apply</li>
   * <li>False, if failed</li>
   * </ul>
   */
  public boolean checkDiskKey(long diskH, String blocksf, String blockst) {
    final boolean retvalue = handle != 0L && diskH != 0L ?
            binding.checkDiskKey(handle, diskH, blocksf, blockst) : false;
    return retvalue;
  }

  /**
   * Read disk blocks from VDDK library
   *
   * @param diskH disk handle
   * @param indexFrom the index of the first disk block
   * @param indexTo the number of disk blocks
   *
   * @return the array of byte of the disk blocks
   */
  public byte[] readDiskBlock(long diskH, long indexFrom, long indexTo) {
    byte[] retbuffer = null;

    // indexTo is a block count, so it must be at least 1. The first index may be 0.
    if (handle != 0L && diskH != 0L && indexFrom >= 0L && indexTo > 0L) {
      retbuffer = binding.readDiskBlock(handle, diskH, indexFrom, indexTo);
    }

    return retbuffer;
  }

  /**
   * Write disk blocks to a VDDK session
   *
   * @param diskbuff disk handle
   * @param indexFrom the index of the first disk block
   * @param indexTo the number of disk blocks
   * @param data the array of byte to write
   *
   * @return False if the buffer is shorter than the disk blocks or the write failed
   */
  public boolean writeDiskBlock(
          long diskbuff,
          long indexFrom, long indexTo, byte[] data) {
    boolean retvalue = false;

    if (handle != 0L && diskbuff != 0L && indexFrom >= 0L && indexTo > 0L && data != null) {
      // The buffer must hold indexTo whole blocks: 4 blocks of 512 bytes need data.length of at
      // least 2048.
      if (data.length >= indexTo * binding.getDiskLength(handle)) {
        retvalue = binding.writeDiskBlock(handle, diskbuff, indexFrom, indexTo, data);
      }
    }

    return retvalue;
  }

  /**
   * Get the index of the disk block that holds the given byte offset
   *
   * @param offset Offset of byte
   *
   * @return the index of disk block or -1 if failure
   */
  public long getBlockIndex(long blobH, long offset) {
    long blockIndex = -1L;

    if (handle != 0L && blobH != 0L && offset >= 0L) {
      // Integer division gives the block holding the byte: offset 1500 with 512-byte blocks gives
      // index 2.
      blockIndex = offset / binding.getDiskLength(handle);
    }

    return blockIndex;
  }

  /**
   * Get the number of disk blocks needed for the given length
   *
   * @param length length in bytes
   *
   * @return the number of disk blocks or zero if failure
   */
  public long getBlockCount(long blobH, long length) {
    long blockCount = 0L;
    long diskLen = 0L;

    if (handle != 0L && blobH != 0L && length > 0L) {
      diskLen = binding.getDiskLength(handle);
      blockCount = (length / diskLen);

      // Rounds up a partial block: 1500 bytes at 512 gives 2 whole blocks plus a remainder, so 3.
      if (length % diskLen > 0L) {
        blockCount++;
      }
    }

    return blockCount;
  }

  /**
   * Get the length of disk blocks (if success or zero) from VDDK library
   *
   * @param blocks Amount of blocks
   *
   * @return the length of disk blocks or zero if failure
   */
  public long blocksToBytes(long blobH, long blocks) {
    long length = 0L;

    if (handle != 0L && blobH != 0L && blocks > 0L) {
      // 3 blocks at 512 bytes give 1536.
      length = blocks * binding.getDiskLength(handle);
    }

    return length;
  }

  /**
   * create a new FileHandle bound to this session
   */
  public FileHandle createFile(
          long fingerprint, String session)
  { return new FileHandle( this, fingerprint, session );
  }
}
