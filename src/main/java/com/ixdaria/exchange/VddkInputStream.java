/*
 * Presents a disk's changed data as one InputStream: first a prebuilt header made of
 * VddkDeltaHeader bytes plus the payload, then the bytes of the VddkDiskReader that getDeltas
 * returns. The constructor opens the connection and builds the header. read copies header bytes by
 * offset and hands the rest of the request to the reader. Position and length add the header to
 * the reader's counts, and a read at the end closes the stream.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;

public class VddkInputStream extends InputStream
{
  private String fileName;
  private int offset = 0;
  private byte[] headerBytes = null;
  private ChangeTracker connection = null;
  private VddkDiskReader reader = null;
  private boolean opened = false;
  private boolean closed = false;
  
  /**
   * Open failures are swallowed here, and read later throws IOException for them. Any failure
   * while building the header is treated the same way, so read throws IOException.
   */
  VddkInputStream(FileSysSession vmwfs, FileHandle diskHandle, ChangeTracker diskConnect, String header, byte[] payload, String fName)
  {
    //Set connection
    fileName = fName;
    connection = diskConnect;
    
    //Init connection
    if (connection != null) {
      try {
        connection.open(vmwfs, diskHandle, true);
        opened = true;
      } catch (VddkStreamException vs) {
        opened = false;
      }
      
      try {
        //Add header
        if (opened) {
          VddkHeaderData header_data = new VddkHeaderData();
          byte[] header_rst = null;
          header_data.fileKey = header;
          header_data.payload = null;
          //Add data
          reader = connection.getDeltas();
          if (reader != null) {
            header_data.payload = payload; 
            header_rst = VddkDeltaHeader.buildHeader(header_data);
            // The payload is appended only when a reader exists; without one the header carries
            // length 0 and no payload bytes.
            headerBytes = new byte[header_rst.length + header_data.payload.length];
            System.arraycopy(header_rst, 0, headerBytes, 0, header_rst.length);
            System.arraycopy(header_data.payload, 0, headerBytes, header_rst.length, header_data.payload.length);
          } else {
            header_rst = VddkDeltaHeader.buildHeader(header_data);
            headerBytes = header_rst;
          }
        }
      } catch(Exception e) {
        opened = false;
      }
    }
  }
  
  public void close() throws IOException {
    if (closed == false) {
      // closed is set before the connection is closed, so a failing close is not retried, and a
      // second call does nothing.
      closed = true;
      if (connection != null) {
        try {
          connection.close();
        } catch (Throwable t) {
          throw new IOException(t);
        }
      }
      reader = null;
      connection = null;
      headerBytes = null;
    }
  }

  /**
   * Nothing moves and 0 is returned for any count.
   */
  public long skip(long count) {
    return 0;
  }

  public int read() throws IOException {
    try {
      byte[] b = new byte[1];
      int result = read(b, 0, 1);

      if (result < 0) {
        return -1;
      }
      return (int)b[0] & 255;
    } catch (Exception e) {
      // Any failure, including the not-opened error, is rethrown with only its message.
      throw new IOException(e.getMessage());
    }
  }

  public int read(byte[] buffer, int start, int count) throws IOException
  {
    if (opened == false) {
      throw new IOException("Fail to connect VM disk by VDDK library");
    }
    
    // Invalid arguments, a missing header, the end of data or a closed stream all close the stream
    // and return -1.
    if (headerBytes == null || buffer == null || start < 0 || start >= buffer.length || count <= 0 || (count-start) > buffer.length || isEof() || isClosed()) {
      close();
      return -1;
    }

    //Steam 1 - Header
    int tmpCount = 0;
    int totalCount = 0;
    int calcLength = headerBytes.length-offset;
    if (calcLength > 0) {
      tmpCount = calcLength;
      if (count < tmpCount) {
        tmpCount = count;
      }
      System.arraycopy(headerBytes, offset, buffer, start, tmpCount);
      offset += tmpCount;
      count -= tmpCount;
      
      totalCount += tmpCount;
      start += tmpCount;
    }
    
    //Steam 2 - Delta Data
    if (count <=0 || reader == null) {
      return totalCount;
    }
    
    try {
      // Example: a 23-byte header with a 5-byte payload and count 40 copies 28 header bytes, then
      // asks the reader for 12 bytes at start + 28.
      return totalCount + reader.read(buffer,start,count);
    } catch (Exception e) {
      throw new IOException(e.getMessage());
    }
  }

  public long getLength()
  {
    long total = 0;

    // Without header bytes, as after close or a failed open, the length is 0.
    if (headerBytes != null) {
      total += headerBytes.length;
      
      if (reader != null) {
        total += reader.getTotalSize();
      } 
    }

    return total;
  }
  
  public long getPosition()
  {
    long current = 0;

    current += offset;
    if (reader != null) {
      current += reader.getBytesRead();
    } 

    return current;
  }

  public boolean isEof()
  {
    return getPosition() >= getLength();
  }
  
  public boolean isClosed() {
    return closed;
  }
}
