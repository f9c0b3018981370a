/*
 * Base of every redo-log record. It holds the sequence, timestamp and relative path shared by all
 * records, and writes them after a start-of-row marker and a type byte. parse reads them back,
 * picks the subclass from the type byte, and then lets that subclass read its own fields through
 * readFrom. Subclasses use the RedoManager set with setLog to resolve paths, log, and manage
 * streams during execute.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class LogEntry
{
  private long sequence;
  private String path;
  private long timestamp;

  /**
   * Null until setLog is called; several execute methods fall back to the stored path when it is
   * null.
   */
  protected RedoManager log = null;

  abstract byte getType();

  abstract Object execute(Object param);

  abstract void readFrom(LogDataStream in) throws EOFException, UnsupportedEncodingException;

  final long getSequence() { return sequence; }

  final String getPath() { return path; }

  final long getTimestamp() { return timestamp; }

  final void setLog(RedoManager redoManager)
  {
    log = redoManager;
  }

  int getSerializedSize()
  {
    try
    {
      // Counts the marker and type bytes (1 each), two 8-byte longs and 2 more bytes, plus the
      // path's UTF-8 length. For the path "a/b" that is 18 + 2 + 3 = 23.
      return 20 + path.getBytes("UTF8").length;
    }
    catch(UnsupportedEncodingException ex)
    {
      // Uses the platform charset only if the UTF8 name is not recognised.
      return 20 + path.getBytes().length;
    }
  }

  LogEntry(long in_sequence, long in_timestamp, String in_path)
  {
    sequence = in_sequence;
    timestamp = in_timestamp;
    path = in_path;
  }

  void writeTo(LogDataStream out)
    throws IOException
  {
    // Start of row marker
    out.writeByte(85);
    // The type byte must match the value parse maps back to the same subclass.
    out.writeByte(getType());

    out.writeLong(sequence);
    out.writeLong(timestamp);
    out.writeUTF(path);
  }

  /**
   * Returns null when the log ends before the first byte. Any byte but 85 there is a corrupt
   * record.
   */
  static LogEntry parse(String sFullPath, LogDataStream in)
  {
    try
    {
      // The offset is taken before the marker so error messages point at the start of the record.
      long lOffset = in.getOffset();
      byte bSignature;
      try
      {
        bSignature = in.readByte();
      }
      catch (EOFException e)
      {
        return null;
      }

      if (bSignature != 85)
        throw new ConfigException("[LogFile.parse] START_OF_ROW not found. Path='" + sFullPath + "' Offset=0x" + Long.toHexString(lOffset));

      byte bType = in.readByte();
      long lSequence = in.readLong();
      long lTimestamp = in.readLong();
      String sPath = in.readUTF();

      LogEntry entry;

      if (bType == 1)
      {
        entry = new WriteBytesEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 2)
      {
        entry = new DeleteFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 3)
      {
        entry = new RenameFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 4)
      {
        entry = new SetLastModifiedEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 5)
      {
        entry = new SeekRafEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 20)
      {
        entry = new CreateFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 21)
      {
        entry = new OpenFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 22)
      {
        entry = new OpenRandomAccessFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 23)
      {
        entry = new CloseFileEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 24)
      {
        entry = new CreateDirectoryEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 25)
      {
        entry = new CreateDirectoryTreeEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 6)
      {
        entry = new WriteRafEntry(lSequence, lTimestamp, sPath);
      }
      else if (bType == 7)
      {
        entry = new PrewriteHeaderEntry(lSequence, lTimestamp, sPath);
      }

      else
      {
        throw new ConfigException("[LogEntry.parse] Unknown log entry type (0x" + Integer.toHexString(bType) + ")" +
                                  " Path=" + sFullPath +
                                  " EntryOffset=0x" + Long.toHexString(lOffset));
      }

      // Subclass fields follow the common header and are read in the order that subclass's writeTo
      // wrote them. An EOF here is rethrown rather than treated as the end of the log.
      entry.readFrom(in);

      return entry;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  // Rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
