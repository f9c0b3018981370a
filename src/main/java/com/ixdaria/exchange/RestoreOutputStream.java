/*
 * Writes a file through a native bridge when one is loaded, falling back to FileOutputStream
 * otherwise, and hands callers the result wrapped in a buffered stream. The static block decides
 * once per class load whether the bridge exists. The constructor then asks the bridge for the
 * file's page size and volume type, creates or reopens the file, and sets javaMode. javaMode only
 * affects the create flag and which buffered wrapper open returns. Every write and close picks the
 * native or Java path by whether the shared bridge is non-null.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class RestoreOutputStream extends OutputStream
{
  public static final String forceJavaProperty = System.getProperty("com.ixdaria.afc.io.RestoreOutputStream.forceJava");
  public static final boolean forceJava = "true".equalsIgnoreCase(forceJavaProperty);
  public static final String allowSystemCacheProperty = System.getProperty("com.ixdaria.afc.io.RestoreOutputStream.allowSystemCache");
  /**
   * Java streams are used when forced, when the system cache is allowed, or when the bridge
   * reports no native support.
   */
  public static final boolean useJavaStreams = (forceJava) || ("true".equalsIgnoreCase(allowSystemCacheProperty)) || (!NativeBridge.supported);
  private static NativeBridge nativeStream = null;
  private FileOutputStream fileStream = null;
  private int bufferSize = 512;
  private int mode = -1;
  private boolean closed = false;
  private boolean javaMode;
  private long nativeHandle;
  private String path;

  static {
    if (forceJava) {
      System.out.println("[RestoreOutputStream.static] RestoreOutputStream is disabled. Default to java.io.FileOutputStream");
    } else if (NativeBridge.supported) {
      try {
        nativeStream = new NativeBridge();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  public static OutputStream open(String filePath)
    throws IOException
  {
    // Uses a fixed default mode, no forced Java mode and a 65536-byte wrapper buffer.
    return open(filePath, 167772160, false, 65536);
  }

  public static OutputStream open(String filePath, int mode, boolean forceJava)
    throws IOException
  {
    return open(filePath, mode, forceJava, 65536);
  }

  public static OutputStream open(String filePath, int mode, boolean forceJava, int streamBufferSize)
    throws IOException
  {
    RestoreOutputStream restoreStream = new RestoreOutputStream(filePath, mode, forceJava);

    // isJavaMode picks the wrapper. The buffer size given here sizes the wrapper only and is
    // separate from the page-size bufferSize passed on by writeBuffer.
    if (restoreStream.isJavaMode()) {
      return new NativeBufferedOutputStream(restoreStream, streamBufferSize);
    }
    return new JavaBufferedOutputStream(restoreStream, streamBufferSize);
  }

  private RestoreOutputStream(String filePath, int mode, boolean forceJava)
    throws IOException
  {
    this.path = filePath;

    if (nativeStream != null) {
      String absolutePath = new File(filePath).getAbsolutePath();
      int pageSize = nativeStream.getPageSize(absolutePath);

      // A page size of 0 or less keeps the default of 512.
      if (pageSize > 0) {
        this.bufferSize = pageSize;
      }

      int os = nativeStream.getVolumeType(absolutePath);
      // Volume type 2 forces Java mode for this stream even when the caller did not ask for it.
      if (2 == os) {
        forceJava = true;
      }
    }

    this.javaMode = ((forceJava) || (useJavaStreams));

    if (nativeStream != null) {
      nativeStream.prepare();
      try {
        // The extra flag is OR-ed into the mode only outside Java mode.
        if (!this.javaMode) {
          mode |= 536870912;
        }
        this.nativeHandle = nativeStream.createFile(filePath, 1073741824, 2, mode);
      }
      catch (IOException ioe)
      {
        // The create error is rethrown unless any of the lowest three attribute bits is set; in
        // that case the existing file is opened rather than created.
        int permissionBits = nativeStream.getAttributes(filePath);

        if ((permissionBits & (1 + 2 + 4)) == 0) {
          throw ioe;
        }

        // clear the blocking attributes and retry
        nativeStream.setAttributes(filePath, null, 128);

        this.nativeHandle = nativeStream.openFile(filePath);
      } catch (UnsatisfiedLinkError ule) {
        // Because the field is static, clearing it switches every RestoreOutputStream in the
        // process to the FileOutputStream path from here on.
        nativeStream = null;
        this.fileStream = new FileOutputStream(filePath);
      }
    } else {
      this.fileStream = new FileOutputStream(filePath);
    }
  }

  public void write(int b)
    throws IOException
  {
    byte[] byteBuffer = new byte[1];
    byteBuffer[0] = (byte)b;

    write(byteBuffer);
  }

  public void write(byte[] bytes)
    throws IOException
  {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int offset, int len)
    throws IOException
  {
    if (nativeStream != null) {
      nativeStream.write(this.nativeHandle, bytes, offset, len);
    } else {
      this.fileStream.write(bytes, offset, len);
    }
  }

  public void writeBuffer(ByteBuffer buffer, int offset, int len) throws IOException {
    if (nativeStream != null) {
      // Native writes also receive bufferSize, the page size found at construction.
      NativeBridge.writeBuffer(this.nativeHandle, buffer, offset, len, this.bufferSize);
    } else {
      // The fallback copies len bytes starting at offset and leaves the buffer's position at
      // offset + len.
      byte[] bytes = new byte[len];

      buffer.position(offset);
      buffer.get(bytes, 0, len);
      this.fileStream.write(bytes, 0, len);
    }
  }

  public boolean isJavaMode() {
    return this.javaMode;
  }

  public int getBufferSize() {
    return this.bufferSize;
  }

  public synchronized void close()
    throws IOException
  {
    // A second close does nothing. closed is set in finally, so even a close that throws is not
    // retried.
    if (this.closed) {
      return;
    }
    try
    {
      if (nativeStream != null) {
        nativeStream.closeFile(this.nativeHandle);
        if (this.mode != -1)
          nativeStream.setMode(this.path, this.mode);
      }
      else {
        this.fileStream.close();
      }
    }
    finally {
      this.closed = true;
    }
  }
}
