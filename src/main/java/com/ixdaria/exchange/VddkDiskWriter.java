/*
 * Writes a byte stream onto a list of new disk extents, or to an output stream, in blocks sized by
 * the aligned form of 256. Incoming bytes collect in buffer until a full block or the extent's
 * aligned remainder is there. Then one block is flushed, extentIndex or extentOffset advances, and
 * leftover input goes through recursion. setOutput must be called before the first write, because
 * the first call decides once whether prepareExtents runs on all extents.
 */
package com.ixdaria.exchange;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class VddkDiskWriter {
  private FileSysSession disk = null;
  private long handle = 0;
  private ArrayList extents = null;
  /**
   * Only these extents are written and summed into totalSize; extents is used solely for
   * prepareExtents.
   */
  private ArrayList writeExtents = null;
  private long totalSize = 0;
  private long bytesWritten = 0;
  private int extentIndex = 0;
  private long extentOffset = 0;

  private boolean started = false;
  private byte[] buffer;
  private int bufferPos = 0;
  private BufferedOutputStream output = null;

  public VddkDiskWriter(FileSysSession fileSystem, long diskHandle, ArrayList allExtents, ArrayList newExtents) throws VddkStreamException {
    if (fileSystem == null || diskHandle <= 0 || allExtents == null || allExtents.size() == 0 || newExtents == null || newExtents.size() == 0) {
      throw new VddkStreamException("Fail to create VDDK stream writer");
    }

    try {
      buffer = new byte[(int) VddkDiskIo.toAlignedSize(fileSystem, diskHandle, 256L)];
    } catch (VddkStreamException vs) {
      throw vs;
    }

    this.disk = fileSystem;
    this.handle = diskHandle;
    this.extents = allExtents;
    this.writeExtents = newExtents;

    //Calculate total length of all new extents in virtual disk
    Iterator iterator = writeExtents.iterator();
    Extent extent = null;
    while (iterator.hasNext()) {
      extent = (Extent) iterator.next();
      this.totalSize += extent.length;
    }
  }

  public void setOutput(BufferedOutputStream outStream) {
    output = outStream;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public long getBytesWritten() {
    return bytesWritten;
  }

  public boolean isDone() {
    return (getBytesWritten() >= getTotalSize());
  }

  public int write(byte[] buffer, int start, int count) throws VddkStreamException, IOException {
    return writeInternal(buffer, start, count, 0);
  }
  
  private int writeInternal(byte[] buffer, int start, int count, int bytesCount) throws VddkStreamException, IOException {
    if (!started) {
      started = true;
      if (output == null) {
        VddkDiskIo.prepareExtents(disk, handle, extents);
      }
    }
    
    if (buffer == null || start < 0 || start >= buffer.length || count <= 0 || (count-start) > buffer.length) {
      return bytesCount;
    }
    
    if (extentIndex <0 || extentIndex>=writeExtents.size() || isDone()) {
      return bytesCount;
    }
    
    Extent extent = (Extent) writeExtents.get(extentIndex);
    long physicalStart = VddkDiskIo.toDiskOffset(disk, handle, extent.offset);
    long offset = physicalStart + extentOffset;
    long length = VddkDiskIo.toDiskSize(disk, handle, extent.length) - extentOffset;
    long alignLength = VddkDiskIo.toAlignedSize(disk, handle, length);

    int currentCount = 0; 
    // Three cases: enough bytes to fill the buffer; too few to reach the extent's aligned
    // remainder, so they are only buffered; or enough to finish the extent with a shorter block.
    if (count + bufferPos >= this.buffer.length){
      currentCount = this.buffer.length;
    } else if (count + bufferPos< alignLength) {
      System.arraycopy(buffer, start, this.buffer, bufferPos, count);
      bufferPos += count;

      bytesWritten += count;
      bytesCount += count;
      return bytesCount;
    } else {
      currentCount = (int) alignLength;
    }
    
    // Example: with a 512-byte buffer, bufferPos 100 and count 600, 412 bytes fill the buffer, a
    // block is flushed and 188 bytes go to the recursive call.
    int tempCount = currentCount - bufferPos;
    System.arraycopy(buffer, start, this.buffer, bufferPos, tempCount);
    bufferPos += tempCount;

    bytesWritten += tempCount;
    bytesCount += tempCount;
    start += tempCount;
    count -= tempCount;

    long size = 256L;
    if (length < size) {
     size = length; 
    }
    if (output != null) {
      // The stream gets at most the aligned size of this block, not necessarily the whole buffer.
      output.write(this.buffer,0,(int) Math.min(currentCount, VddkDiskIo.toAlignedSize(disk, handle, size)));
    } else {
      VddkDiskIo.writeBlock(disk, handle, offset, size, this.buffer);
    }
    bufferPos = 0;

    if (length - size <=0) {
      VddkDiskIo.log(disk, "VDDK DiskStreamWriter - Start: " + extent.offset + " , Length: " + extent.length + " , Total Size: " + totalSize + " , Current Size: " + bytesWritten);
      extentIndex++;
      extentOffset = 0;
      
      // When the extent ends, bytes past the flushed aligned size are moved to the front of the
      // buffer so they start the next extent.
      int diff = (int) VddkDiskIo.toAlignedSize(disk, handle,size);
      bufferPos = currentCount - diff;
      if (bufferPos >0) {
        System.arraycopy(this.buffer, (diff), this.buffer, 0, bufferPos);
      }
    } else {
      extentOffset += size;
    }

    // the remaining bytes are written recursively; the combined count is returned
    if (count > 0) {
      bytesCount = writeInternal(buffer, start, count, bytesCount);
    }
    
    return bytesCount;
  }
}
