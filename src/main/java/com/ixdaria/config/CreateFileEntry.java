/*
 * Replays creating or opening a file for writing while keeping the base location in step. If the
 * file already exists at the resolved path, it is moved to the base path unless a base file or a
 * '.add' marker is already there. If it does not exist, an empty '.add' marker is created at the
 * base path when no base file exists. Finally the RedoManager opens a stream on the resolved path
 * with the logged append flag.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

class CreateFileEntry
    extends LogEntry
{
    /**
     * Written as one boolean after the common header, hence the extra byte in getSerializedSize.
     */
    boolean append;

    public CreateFileEntry(long in_sequence,
                           long in_timestamp,
                           String in_strPath)
    {
        this(in_sequence, in_timestamp, in_strPath, false);
    }

    public CreateFileEntry(long in_sequence,
                           long in_timestamp,
                           String in_path,
                           boolean in_append)
    {
        super(in_sequence, in_timestamp, in_path);

        append = in_append;
    }

    int getSerializedSize()
    {
        return super.getSerializedSize() +
               1; // sizeof bAppend
    }

    final byte getType()
    {
        return 20;
    }

    // Redoes the logged operation
    Object execute(Object in_param)
    {
      try
      {
        System.currentTimeMillis();

        String sFullPath = (log == null ? getPath() : log.resolvePath(getPath()));

        log.log("Creating or Opening file '" + sFullPath + "', bAppend = " + append);

        File fCreate = new File(sFullPath);
        File fParent = fCreate.getParentFile();

        log.log("Creating fParent '" + (fParent == null ? null : fParent.getAbsolutePath()));

        if (fParent != null && fParent.exists() == false)
        {
            fParent.mkdirs();
        }

        log.log("Created fParent '" + (fParent == null ? null : fParent.getAbsolutePath()));

        // Only a non-append open closes the stream held for this path before the move and the
        // reopen.
        if (append == false)
        {
            log.closeStream(sFullPath);
        }

        if (fCreate.exists())
        {
          boolean bMove = true;

          // The same relative path under the base location; if it exists, or if its '.add' marker
          // exists, the move is cancelled.
          File fOriginal = new File(log.resolveBasePath(getPath()));

          if (fOriginal.exists())
          {
            bMove = false;
          }

          File pfParentOriginal = fOriginal.getParentFile();

          // The base parent is created even when no move follows.
          if (pfParentOriginal.exists()  == false)
          {
            pfParentOriginal.mkdirs();
          }

          File fAdd = new File(log.resolveBasePath(getPath()) + ".add");

          if (fAdd.exists())
          {
            bMove = false;
          }

          if (bMove)
          {
            // flushStream runs before renameTo, while the file is still at sFullPath.
            log.flushStream(sFullPath);

            boolean bSuccessful = fCreate.renameTo(fOriginal);

            if(bSuccessful)
            {
              log.log("Moved file '" + fCreate.getAbsolutePath() + "'" +
                          " to '" + fOriginal.getAbsolutePath() + "'");
            }
            else
            {
              log.log("failed to move file '" + fCreate.getAbsolutePath() + "'" +
                          " to '" + fOriginal.getAbsolutePath() + "'");
            }
          }
        }
        else
        {
            // Nothing exists at the resolved path, so an empty '.add' marker is created unless a
            // base file or marker is already present.
            File fOriginal = new File(log.resolveBasePath(getPath()));

            if (fOriginal.exists() == false)
            {
              File fAdd = new File(log.resolveBasePath(getPath()) + ".add");

              if (fAdd.exists() == false)
              {
                File pfParentOriginal = fAdd.getParentFile();

                if (pfParentOriginal.exists() == false)
                {
                  pfParentOriginal.mkdirs();
                }

                fAdd.createNewFile();
              }
            }
        }

        // Opened last, after any move, with mode byte 0 and the logged append flag.
        log.openStream(sFullPath, (byte) 0, append);

        return null;
      }
      catch (Throwable t)
      {
        throw rethrow(t);
      }
    }

    public void writeTo(LogDataStream in_out)
        throws IOException
    {
        super.writeTo(in_out);

        in_out.writeBoolean(append);
    }

    protected void readFrom(LogDataStream in_in)
        throws EOFException
    {
        append = in_in.readBoolean();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
        throws T
    {
        // The cast to T is erased, so any Throwable, checked or not, propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
