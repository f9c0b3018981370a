/*
 * Sort key for one file-change record, ordered first by change type, then by directory level,
 * name, size, timestamp and finally a CRC32 of the full path. It writes itself to bytes and reads
 * them back in the same field order: a type ordinal byte, the directory level int, the UTF8 name,
 * size and timestamp longs, and the path hash int. minKeyOf and maxKeyOf build sentinel keys that
 * sort below and above every real key of one type, so a pair of them bounds a range scan over that
 * type.
 */
package com.ixdaria.exchange;

import java.io.UnsupportedEncodingException;

public class FileChangeKey
  implements Block, BlockKey
{
  /**
   * Both sentinels are compared by reference in compareNames; since string literals are interned,
   * the default empty fileName below is the same instance as MIN_NAME.
   */
  public static String MAX_NAME = "\uffff";
  public static String MIN_NAME = "";
  
  private DeltaType type;
  
  private String fileName = "";
  
  private long timestamp;
  
  private long size;
  
  private int dirLevel;
  
  /**
   * CRC32 of the full path cast to int, not Object.hashCode; it is the last tie-breaker in
   * compareTo and is serialized with the key.
   */
  private int hashCode;
  
  public FileChangeKey() {}
  
  public void setSize(long value)
  {
    size = value;
  }
  
  public void setTimestamp(long value) {
    timestamp = value;
  }
  
  public static FileChangeKey minKeyOf(DeltaType kind)
  {
    FileChangeKey key = new FileChangeKey();
    
    key.setType(kind);
    // Every field gets its lowest value so this key sorts before any real key of the same type.
    key.setDirLevel(Integer.MIN_VALUE);
    key.setFileName(MIN_NAME);
    key.setSize(Long.MIN_VALUE);
    key.setTimestamp(Long.MIN_VALUE);
    key.hashCode = Integer.MIN_VALUE;
    
    return key;
  }
  
  public static FileChangeKey maxKeyOf(DeltaType kind)
  {
    FileChangeKey key = new FileChangeKey();
    
    key.setType(kind);
    key.setDirLevel(Integer.MAX_VALUE);
    key.setFileName(MAX_NAME);
    key.setSize(Long.MAX_VALUE);
    key.setTimestamp(Long.MAX_VALUE);
    key.hashCode = Integer.MAX_VALUE;
    
    return key;
  }
  
  /**
   * dirLevel depends on the kind: delete-link and delete-directory keys use the inverted level so
   * deeper paths sort first, new and deleted files all share level 0, and every other kind uses
   * the plain separator count.
   */
  private FileChangeKey(DeltaType kind, String name, String path, long itemSize, long itemTimestamp)
  {
    type = kind;
    fileName = name;
    size = itemSize;
    timestamp = itemTimestamp;
    
    // crc32 returns -1 for a null or empty path, which stays -1 after the cast.
    hashCode = ((int)FileChangeTable.crc32(path));
    if ((DeltaType.DELETE_LINK_FILE.equals(kind)) || (DeltaType.DELETE_LINK_DIRECTORY.equals(kind)) || (DeltaType.DELETE_DIRECTORY.equals(kind)))
    {
      dirLevel = invertedDirLevel(path);
    } else if ((DeltaType.NEW_FILE.equals(kind)) || (DeltaType.DELETE_FILE.equals(kind)))
    {
      dirLevel = 0;
    }
    else
    {
      dirLevel = countDirLevel(path);
    }
  }
  
  public FileChangeKey(FileChangeKey other)
  {
    type = other.type;
    
    fileName = other.fileName;
    hashCode = other.hashCode;
    dirLevel = other.dirLevel;
    size = other.size;
    timestamp = other.timestamp;
  }
  
  public FileChangeKey(DeltaType kind, FileItem item)
  {
    this(kind, item.getName(), item.getFullPath(), item.getSize(), item.getLastModified());
  }
  
  public void setFileName(String name)
  {
    fileName = name;
  }
  
  public void setDirLevel(int level) {
    dirLevel = level;
  }
  
  public void setType(DeltaType kind) {
    type = kind;
  }
  
  @Override
  public Object clone()
  {
    return new FileChangeKey(this);
  }
  
  /**
   * Counts separator characters; with a backslash separator, C:\a\b gives 2, C:\ gives 1 then 0
   * for the lone trailing separator, \\srv\share gives 3 then 2 after the UNC step, and \\ alone
   * gives 0. A null path gives 0.
   */
  private static int countDirLevel(String path)
  {
    int level = 0;
    if (path != null)
    {
      char separator = FileUtil.getSeparatorChar(path);
      for (int index = path.indexOf(separator); index >= 0; index = path.indexOf(separator, index + 1)) {
        level++;
      }
      // a single trailing separator is not a level
      if ((level == 1) && (path.length() > 0) && (path.charAt(path.length() - 1) == separator))
      {
        level = 0;
      }
    }
    
    // the leading "\\" of a UNC path counts once
    if ((path != null) && (path.startsWith("\\\\")))
    {
      if (path.equals("\\\\")) { level = 0;
      }
      else level--;
    }
    return level;
  }
  
  // deeper paths get smaller values, so they sort first
  private static int invertedDirLevel(String path)
  {
    int level = 0;
    
    if (path != null)
    {
      char separator = FileUtil.getSeparatorChar(path);
      for (int index = path.indexOf(separator); index >= 0; index = path.indexOf(separator, index + 1)) {
        level++;
      }
      if ((level == 1) && (path.length() > 0) && (path.charAt(path.length() - 1) == separator))
      {
        level = 0;
      }
    }
    
    if ((path != null) && (path.startsWith("\\\\")))
    {
      if (path.equals("\\\\")) { level = 0;
      }
      else level--;
    }
    // Same count as countDirLevel, subtracted from 2047: level 2 gives 2045 and level 0 gives
    // 2047.
    return 2047 - level;
  }
  
  @Override
  public byte[] toBytes()
  {
    // First pass with a null buffer only measures the size, the second fills the array; both
    // passes must write exactly the same fields.
    byte[] bytes = new byte[writeBytes(null, 0, Integer.MAX_VALUE)];
    
    writeBytes(bytes, 0, Integer.MAX_VALUE);
    return bytes;
  }
  
  @Override
  public int getByteCount()
  {
    // Serializes the whole key just to measure it.
    return toBytes().length;
  }
  
  // a null buffer only computes the end offset
  public int writeBytes(byte[] buffer, int offset, int length)
  {
    try
    {
      int i = offset;
      
      if (buffer != null) {
        // The type is stored as one byte of its ordinal, so parseBytes relies on the DeltaType
        // order staying the same.
        buffer[i] = ((byte)type.ordinal());
      }
      i++;
      // The length argument is not used; each write returns the offset just past what it wrote.
      i = NumberIo.writeInt(dirLevel, buffer, i, true);
      i = StringUtil.writeString(fileName, "UTF8", buffer, i, true);
      i = NumberIo.writeLong(size, buffer, i, true);
      i = NumberIo.writeLong(timestamp, buffer, i, true);
      i = NumberIo.writeInt(hashCode, buffer, i, true);
      
      return i;
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF8 is a charset every Java platform must support.
      throw new RuntimeException("[BackupFileChangeKey.write] UnsupportedEncodingException=" + e.getMessage());
    }
  }
  
  @Override
  public int parseBytes(byte[] buffer, int offset, int length)
  {
    try
    {
      StringBuffer nameBuffer = new StringBuffer(1024);
      
      int i = offset;
      // The ordinal byte indexes ALL_VALUES directly; any failure while parsing, including an
      // out-of-range type, is wrapped as a RuntimeException below.
      type = DeltaType.ALL_VALUES[buffer[i]];
      
      i++;
      dirLevel = NumberIo.readInt(buffer, i, true);
      // readInt and readLong do not advance the offset, so each fixed-width read is followed by a
      // manual step of 4 or 8 bytes; readString returns the new offset itself.
      i += 4;
      
      i = StringUtil.readString(buffer, i, true, "UTF8", nameBuffer);
      fileName = nameBuffer.toString();
      size = NumberIo.readLong(buffer, i, true);
      i += 8;
      timestamp = NumberIo.readLong(buffer, i, true);
      i += 8;
      hashCode = NumberIo.readInt(buffer, i, true);
      i += 4;
      
      return i;
    }
    catch (Exception e)
    {
      throw new RuntimeException("[BackupFileChangeKey.parseBytes] UnsupportedEncodingException=" + e.getMessage());
    }
  }
  
  @Override
  public boolean equals(Object o)
  {
    // Equality follows compareTo, so comparing with an object that is not a FileChangeKey throws
    // instead of returning false.
    return compareTo(o) == 0;
  }
  
  @Override
  public int hashCode()
  {
    // Combines the same fields compareTo uses, so keys that compare equal hash alike; the stored
    // path CRC is mixed in last.
    int result = (type == null) ? 0 : type.ordinal();
    result = 31 * result + dirLevel;
    result = 31 * result + ((fileName == null) ? 0 : fileName.hashCode());
    result = 31 * result + (int)(size ^ (size >>> 32));
    result = 31 * result + (int)(timestamp ^ (timestamp >>> 32));
    result = 31 * result + hashCode;
    return result;
  }
  
  @Override
  public int compareTo(Object o)
  {
    if (!(o instanceof FileChangeKey)) {
      throw new RuntimeException("[BackupFileChangeKey.compareTo] other is not of BackupFileChangeKey type!");
    }
    
    FileChangeKey other = (FileChangeKey)o;
    
    // Type ordinal is the primary order, so the range from minKeyOf(t) to maxKeyOf(t) holds only
    // keys of type t.
    if (type.ordinal() > other.type.ordinal()) return 1;
    if (type.ordinal() < other.type.ordinal()) { return -1;
    }
    if (dirLevel > other.dirLevel) return 1;
    if (dirLevel < other.dirLevel) return -1;
    int i = compareNames(fileName, other.fileName);
    if (i != 0) return i;
    if (size > other.size) return 1;
    if (size < other.size) return -1;
    if (timestamp > other.timestamp) return 1;
    if (timestamp < other.timestamp) return -1;
    if (hashCode > other.hashCode) return 1;
    if (hashCode < other.hashCode) { return -1;
    }
    return 0;
  }
  
  @Override
  public String toString()
  {
    return "[BackupFileChangeKey] Type='" + type.toString() + "" + "' DirLevel='" + dirLevel + "" + "' FileName='" + fileName + "" + "' iHashCode='" + hashCode + "'";
  }
  
  // MIN_NAME and MAX_NAME are matched by identity as the lowest and highest names
  private int compareNames(String first, String second)
  {
    if (MIN_NAME == first)
    {
      if (MIN_NAME == second)
      {
        return 0;
      }
      return -1;
    }
    if (MAX_NAME == first)
    {
      if (MAX_NAME == second)
      {
        return 0;
      }
      return 1;
    }
    if (MIN_NAME == second)
    {
      return 1;
    }
    if (MAX_NAME == second)
    {
      return -1;
    }
    
    // Ordinary names compare by UTF-16 code units through String.compareTo.
    return first.compareTo(second);
  }
}
