package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Subclass for restoring TAR, extracting the TAR stream into the Windows image directory
 */
public class RestoreTarTask2 
extends RestoreTaskFactory
implements RestoreTaskConstants {

    /**
     * The TAR extractor reading from the output stream.
     */
    private ProgressRestoreStream extractor;
    
    
    /**
     * Constructor
     *
     * @param session The restore session object
     */
    public RestoreTarTask2(RestoreSession session, RestoreFile node, File outputStream, String path) {
        super(session, node, outputStream, path);
    }


    /**
     * Stop the TAR extractor.
     */
    public void cancel() {
        // Does nothing before openOutputStream has started an extractor.
        if (null != this.extractor) {
            this.extractor.stop();
        }
    }

    /**
     * Open TAR output stream
     *
     * @return PipedBuffer
     *
     * @exception IOException if an error occurred
     */
    @Override
    public OutputStream openOutputStream() throws IOException {

        // The caller writes TAR data into this pipe, and the extractor thread reads its other end.
        PipedBuffer pipeBuffer = new PipedBuffer(65536, 2, true);

        File  writeable = SystemStateUtil.getWindowsImageDir(file);
        // Fails before any thread starts. The message ends with the restore name on its own line.
        if (null == writeable)
        {
          String sMsg = session.resources.c("BS_MSWIN_SYSTEM_CANNOT_DETERMINE_UNTAR_DESTINATION");
          sMsg += "\n" + getRestoreName();
          throw new IOException(sMsg);
        }

        // Start the TAR extractor
        this.extractor = new ProgressRestoreStream(pipeBuffer.getInputStream(), writeable, null, session);
        // Started before returning, so data written to the pipe has a consumer.
        new Thread(this.extractor, "[TarExtractor]" + this.name).start();

        return pipeBuffer;
    }
}
