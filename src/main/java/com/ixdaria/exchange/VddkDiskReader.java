/*
 * Streams the contents of a list of disk extents in order, reading blocks of size at most 256
 * through VddkDiskIo and handing out bytes from a one-block cache. extentIndex and extentOffset
 * mark the next block to fetch, and buffer and bufferPos hold the unread rest of the last block.
 * bytesRead is compared with the summed extent lengths to detect the end.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Iterator;

public class VddkDiskReader {
  private FileSysSession disk = null;
  private long handle = 0;
  private ArrayList extents = null;
  private long totalSize = 0;
  private long bytesRead = 0;
  private int extentIndex = 0;
  private long extentOffset = 0;
  private byte[] buffer = null;
  private int bufferPos = 0;

  public VddkDiskReader(FileSysSession fileSystem, long diskHandle, ArrayList allExtents) throws VddkStreamException {
    if (fileSystem == null || diskHandle <= 0 || allExtents == null || allExtents.size() == 0) {
      throw new VddkStreamException("Fail to create VDDK stream reader");
    }

    this.disk = fileSystem;
    this.handle = diskHandle;
    this.extents = allExtents;

    //Calculate total length of all extents in virtual disk
    Iterator iterator = extents.iterator();
    Extent extent = null;
    while (iterator.hasNext()) {
      extent = (Extent) iterator.next();
      this.totalSize += extent.length;
    }
  }

  public long getTotalSize() {
    return totalSize;
  }

  public long getBytesRead() {
    return bytesRead;
  }

  public boolean isEof() {
    return (getBytesRead() >= getTotalSize());
  }

  public int read(byte[] buffer, int start, int count) throws VddkStreamException {
    return readInternal(buffer, start, count, 0);
  }

  private int readInternal(byte[] buffer, int start, int count, int bytesCount) throws VddkStreamException {
    if (buffer == null || start < 0 || start >= buffer.length || count <= 0 || (count-start) > buffer.length) {
      return bytesCount; 
    }
    
    int currentCount = 0;
    // Serves cached bytes first; when the request is not smaller than what is left, the rest is
    // copied whole and the cache is dropped before a new block is read.
    if (this.buffer != null) {
      currentCount = this.buffer.length - bufferPos;
      if (count < currentCount) {
        System.arraycopy(this.buffer, bufferPos, buffer, start, count);
        bufferPos += count;
        
        bytesRead += count;
        bytesCount += count;
        return bytesCount;
      }
      
      System.arraycopy(this.buffer, bufferPos, buffer, start, currentCount);
      bufferPos = 0;
      this.buffer = null;

      bytesRead += currentCount;
      bytesCount += currentCount;
    }
    
    if (extentIndex <0 || extentIndex>=extents.size() || isEof()) {
      return bytesCount;
    }

    Extent extent = (Extent) extents.get(extentIndex);
    long physicalStart = VddkDiskIo.toDiskOffset(disk, handle, extent.offset);
    long offset = physicalStart + extentOffset;
    // length is what remains of the extent after extentOffset; once a block reaches that end, the
    // next fetch moves on to the next extent.
    long length = VddkDiskIo.toDiskSize(disk, handle, extent.length) - extentOffset;

    long size = 256L;
    if (length < size) {
     size = length; 
    }

    this.buffer = VddkDiskIo.readBlock(disk, handle, offset, size);
    if (length - size <=0) {
      VddkDiskIo.log(disk, "VDDK DiskStreamReader - Start: " + extent.offset + " , Length: " + extent.length + " , Total Size: " + totalSize + " , Current Size: " + bytesRead);
      extentIndex++;
      extentOffset = 0;
    } else {
      extentOffset += size;
    }

    // The new block is copied only during the recursive call. Example: 100 cached bytes and count
    // 150 copy 100, fetch a block, then recurse with count 50 and return 150; with count exactly
    // 100 the fresh block stays cached.
    if ((count-currentCount) > 0) {
      return readInternal(buffer, start+currentCount, count-currentCount, bytesCount);
    }
    
    return bytesCount;
  }
}
