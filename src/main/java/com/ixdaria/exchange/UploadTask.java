/*
 * Runs the upload on the thread started by SCPOutputStream. It connects, uploads size bytes from
 * the owner's pipe input to remoteDir and remoteFile, and always disconnects afterwards. An
 * IOException from connect or upload is stored on the pipe with setException. The finally block
 * sets finished and closes the pipe input so the owner's wait loops end.
 */
package com.ixdaria.exchange;

import java.io.IOException;

class UploadTask
  implements Runnable
{
  final SCPOutputStream owner;

  UploadTask(SCPOutputStream owner)
  {
    this.owner = owner;
  }

  public void run() {
    try {
      if (SCPOutputStream.debug) {
        System.out.println("[SCPOutputStream] Connecting scp");
      }
      this.owner.scp.connect();
      // Setting connected releases the owner's constructor from its wait.
      this.owner.connected = true;
      if (SCPOutputStream.debug) {
        System.out.println("[SCPOutputStream] scp connected");
      }
      try
      {
        this.owner.scp.upload(this.owner.pipeIn, this.owner.size, this.owner.remoteDir, this.owner.remoteFile);
      }
      finally {
        if (SCPOutputStream.debug) {
          System.out.println("[SCPOutputStream] disconnecting scp");
        }
        this.owner.scp.disconnect();
        this.owner.connected = false;
        if (SCPOutputStream.debug)
          System.out.println("[SCPOutputStream] scp disconnected");
      }
    } catch (IOException e) {
      this.owner.pipe.setException(e);
    } finally {
      this.owner.finished = true;
      try
      {
        this.owner.pipeIn.close();
      } catch (IOException ex2) {
        new RuntimeException("[SCPOutputStream.r.run] This should never be thrown");
      }
    }
  }
}
