/*
 * Lets a caller stream bytes to a remote file over SCP. Writes go into a PipedBuffer, and a daemon
 * thread running UploadTask reads the pipe's input end and uploads it. The constructor starts that
 * thread and blocks until the thread reports a connection or has finished, so a failed connect
 * does not hang construction. close ends the pipe, waits for the upload to end and then aborts,
 * which interrupts both the thread and a still-connected SCP session.
 */
package com.ixdaria.exchange;

import com.jscape.inet.scp.Scp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SCPOutputStream extends OutputStream
{
  public static final boolean debug = (ScpConfig.debug) || ("true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.io.SCPOutputStream.debug")));
  private Runnable uploader = new UploadTask(this);
  Scp scp;
  String remoteDir;
  String remoteFile;
  PipedBuffer pipe = null;
  InputStream pipeIn = null;
  volatile boolean finished = false;
  long size;
  private long bytesWritten = 0L;
  private Thread worker;
  boolean connected = false;

  public SCPOutputStream(Scp scp, String remoteDir, String remoteFile, long size) {
    this(scp, remoteDir, remoteFile, size, 32768, 4);
  }

  public SCPOutputStream(Scp scp, String remoteDir, String remoteFile, long size, int blockSize, int blockQueueCapacity)
  {
    if (debug) {
      System.out.println("[SCPOutputStream] Construct scp output File=\"" + remoteDir + File.separator + remoteFile + "\"");
    }

    this.scp = scp;
    this.pipe = new PipedBuffer(blockSize, blockQueueCapacity);
    this.pipeIn = this.pipe.getInputStream();

    this.remoteDir = remoteDir;
    this.remoteFile = remoteFile;
    this.size = size;

    this.worker = new Thread(this.uploader, "[SCPOutputStream]" + remoteDir + remoteFile);
    this.worker.setDaemon(true);
    this.worker.start();

    // Polls every 500 ms. finished is set by the upload thread whether it succeeds or fails.
    while ((!this.connected) && (!this.finished)) {
      new Sleeper().sleep(500L);
    }
  }

  public static OutputStream create(Scp scp, String remoteDir, String remoteFile, long size)
  {
    String sep = FileUtil.getSeparator(remoteDir);
    // Makes remoteDir end with the separator FileUtil reports for it; for example, "/data" becomes
    // "/data/" when that separator is "/".
    if (!remoteDir.endsWith(sep)) {
      remoteDir = remoteDir + sep;
    }
    return new SCPOutputStream(scp, remoteDir, remoteFile, size);
  }

  public void write(int b)
    throws IOException
  {
    byte[] byteBuffer = new byte[1];
    byteBuffer[0] = (byte)b;

    write(byteBuffer, 0, byteBuffer.length);
  }

  public void write(byte[] bytes)
    throws IOException
  {
    write(bytes, 0, bytes.length);
  }

  public void write(byte[] bytes, int offset, int len)
    throws IOException
  {
    if (debug) {
      System.out.println("[SCPOutputStream] write offset=" + offset + ", length=" + len);
    }
    // bytesWritten is increased only after the pipe accepts the bytes, so a write that throws is
    // not counted.
    this.pipe.write(bytes, offset, len);

    this.bytesWritten += len;
  }

  public void close()
  {
    if (this.pipe != null)
    {
      // Closing the pipe ends the upload's input. Then wait in 500 ms steps until the upload
      // has ended before aborting.
      this.pipe.close();

      int count = 0;

      // The wait has no limit and ends early only if the thread has died.
      while ((!this.finished) && (this.worker.isAlive())) {
        new Sleeper().sleep(500L);
        count++;
      }

    }

    // abort runs after every close, including when the pipe is null.
    abort();
  }

  public void abort()
  {
    // The thread is interrupted first, then after 500 ms the SCP session if it is still connected,
    // which stops an upload still in progress.
    this.worker.interrupt();

    new Sleeper().sleep(500L);

    if (this.scp.isConnected()) {
      this.scp.interrupt();
    }
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public long getSize() {
    return this.size;
  }

  public long getBytesWritten() {
    return this.bytesWritten;
  }

  public String getRemoteDir() {
    return this.remoteDir;
  }

  public String getRemoteFile() {
    return this.remoteFile;
  }
}
