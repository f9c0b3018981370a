/*
 * Runs on its own thread to build the file-set tree into a PipedBuffer as UTF-8 text. The
 * constructor only stores the task settings. run creates a FileSetTreeBuilder, publishes it on the
 * owning task so interrupts can stop it, and calls buildTree. Failures are stored in the owner's
 * taskError rather than thrown. Once created, the writer is closed in finally, which closes the
 * buffer the reading thread consumes.
 */
package com.ixdaria.exchange;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

class FileSetTreeWriter implements Runnable {
  final PipedBuffer output;

  final FileSetHandle session;
  final String userID;
  final String platform;
  final String ownerInfo;
  final String storeType;
  final List<String> entryKeys;
  final List<String> folderKeys;
  final SetFilter settings;
  final boolean skipExisting;
  final boolean overwrite;
  final boolean restoreAll;
  final boolean isExchange;

  final boolean useFullKey;
  final File file;
  final DecryptFileSetTask owner;

  FileSetTreeWriter(DecryptFileSetTask owner, PipedBuffer in, FileSetHandle session, String userID, String platform, String ownerInfo, String storeType, List<String> fileNodes, List<String> folderNodes, SetFilter filter, boolean skipExisting, boolean overwrite, boolean useFullKey, boolean restoreAll, boolean bIsExchange, File path) {
      this.owner = owner;
      this.output = in;
      this.session = session;
      this.userID = userID;
      this.platform = platform;
      this.ownerInfo = ownerInfo;
      this.storeType = storeType;
      this.entryKeys = fileNodes;
      this.folderKeys = folderNodes;
      this.settings = filter;
      this.skipExisting = skipExisting;
      this.overwrite = overwrite;
      this.useFullKey = useFullKey;
      this.restoreAll = restoreAll;
      this.isExchange = bIsExchange;
      this.file = path;
  } // end constructor

  @Override
  public void run() {
      try {
          Writer writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));
          try {
              // Assigned before buildTree starts, so DecryptTreeListener can call stop on it
              // during the build.
              owner.treeBuilder = new FileSetTreeBuilder(owner, session, userID, platform, ownerInfo, storeType, writer, entryKeys, folderKeys, settings, skipExisting, overwrite, useFullKey, restoreAll, isExchange, file);
              owner.treeBuilder.buildTree();
          } catch (Throwable t) {
              // Recorded for the reading thread, which wraps it in an IOException after the
              // streams close.
              owner.taskError = t;
              t.printStackTrace();
          } finally {
              writer.close();
          }
      } catch (Throwable t) {
          // Catches failures from creating or closing the writer; a close failure replaces any
          // error recorded above.
          owner.taskError = t;
      }
  } // end method run
}
