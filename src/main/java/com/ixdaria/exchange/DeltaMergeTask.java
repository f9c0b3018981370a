/*
 * Merges a delta file with its base files into the restore target's output stream, then tidies up
 * the files on disk. run() calls merge() and turns any failure into a retry message, keeping only
 * the first error. merge() feeds the delta and the file list through DeltaMerger, closes the
 * stream, updates the delta counters and calls finalizeFiles. It then stamps the target file with
 * the backup set's date. addFile, setMergedFile and setLastModified only take effect if they are
 * called before finalizeFiles runs.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class DeltaMergeTask
    implements RestoreTask
{
    /**
     * Resources obtained from {@link com.ixdaria.obc.core.ObcSession#getObcResources()}.
     */
    public static final ObcRes res = ObcSession.getObcResources();

    private final RestoreSession context;


    private RestoreFileSet source;

    private Sleeper sleeper;

    private File deltaFile;

    private File mergedFile;

    private long lastModified;

    /**
     * Base files passed to DeltaMerger; any of them not registered through addFile is deleted once
     * the merge succeeds.
     */
    private ArrayList files;

    /**
     * Files registered through addFile, with duplicates kept out by the contains check;
     * finalizeFiles keeps these instead of deleting them.
     */
    private ArrayList completed;

    private String name;

    private Throwable error;

    private long time;

    private String key;

    public DeltaMergeTask(RestoreSession context, RestoreFileSet source, ArrayList files, File deltaFile, String name)
    {
    	this.sleeper = new Sleeper();
        this.lastModified = 0;
        this.completed = new ArrayList(64);
        this.context = context;
        this.source = source;
        this.files = files;
        this.deltaFile = deltaFile;
        this.name = name;
        // The backup path must parse in the yyyy-MM-dd-HH-mm-ss pattern, or construction fails;
        // the resulting millis order tasks that share a key in matches.
        this.time = DateUtil.parse( source.getBackupPath(), "yyyy-MM-dd-HH-mm-ss").getTime();
        // Tasks that share this backup file path are compared by time in matches.
        this.key = source.getBackupFilePath();
    }

    @Override
    public boolean matches(BackupItem task)
    {
        // A file task conflicts only when its path equals this task's name.
        if (task instanceof RestoreFileTask)
        {
            String path = ((RestoreFileTask)task).getPath();
            return name.equals( path);
        }
        else
        if (task instanceof DeltaMergeTask)
        {
            DeltaMergeTask merge = (DeltaMergeTask)task;
            String key = merge.getKey();
            // A merge task with a different key never matches.
            if (this.key.equals( key))
            {
                // Matches only when this task is strictly older: with times 1000 and 2000 this
                // gives true, and with equal times it gives false.
                return time < merge.getTime();
            }
        }
        return false;
    }

    @Override
    public void onFinish()
    {
        context.logger.log("");
    }

    @Override
    public String getName()
    {
        return name;
    }

    public File getDeltaFile()
    {
        return deltaFile;
    }

    public ArrayList getFiles()
    {
        return files;
    }

    public void addFile(File f)
    {
        if (!completed.contains( f))
        {
            completed.add( f);
        }
    }

    public void setMergedFile(File f)
    {
        mergedFile = f;
    }

    public void setLastModified(long time)
    {
        lastModified = time;
    }

    @Override
    public void run()
    {
        // An interrupted session skips the merge entirely, so no files are finalized.
        if (context.interrupted)
        {
            return;
        }
        try
        {
            merge();
        }
        catch (Throwable t)
        {
			// A failure that happens after interruption is neither recorded nor broadcast.
			if (context.interrupted)
			{
				return;
			}
            // Only the first error is kept; later failures are still broadcast but do not
            // overwrite it.
            if (error == null)
            {
                error = t;
            }
            String s = new StringBuilder().append(res.getString("DELTA_CORRUPT")).append(" (").append(t.getMessage()).append(")").toString();
            context.broadcaster.fireRetry( s);
            context.broadcaster.fireMessage( s, "", -1);
            t.printStackTrace();
        }
    }

    public void merge() throws IOException
    {
        context.broadcaster.fireComplete( new StringBuilder().append(res.getString("MERGE_RESTORE_FILE")).append(" (").append(name).append(")").toString());
        context.broadcaster.fireMessage( res.getString("MERGE_RESTORE_FILE"), name, -1);
        BlockInput bi = new BlockInput( deltaFile, "r", 16, 0x2000000);
        try
        {
            OutputStream stream = source.openOutputStream();
            try
            {
	            DeltaMerger merger = new DeltaMerger( bi, null, context.logger, files, null);
                merger.writeTo( stream);
            }
            finally
            {
                // On interruption, a tar source is cancelled before its stream is closed.
                if (context.interrupted && source instanceof RestoreTarTask)
                {
                    ((RestoreTarTask)source).cancel();
                }
                stream.close();
            }
            // After a piped output stream is closed, the task pauses 2000 ms before going on.
            if (stream instanceof PipedBuffer)
            {
                sleeper.sleep( 2000);
            }
        }
        finally
        {
            bi.close();
        }
        // Reached only when merging and closing succeeded; any exception above skips the counters,
        // finalizeFiles and the date stamp.
        context.updateDeltaCounters(true, true, 0, 0);
        finalizeFiles( this);
        RestoreFile backupSet = source.getBackupSet();
        File targetFile = source.getTargetFile();
        // With no target file, no modification time is set.
        if (targetFile == null)
        {
            return;
        }
        else
        {
            FileUtil.setLastModified( targetFile, RestoreFileSet.parseFileDate( backupSet).getTime());
            return;
        }
    }

    // moves the delta file to the merged file if one is set and deletes the other files not marked as completed
    private static synchronized void finalizeFiles(DeltaMergeTask task) throws IOException
    {
        // Capacity is the file count plus one, leaving room for the delta file itself.
        ArrayList<File> deletables = new ArrayList<File>(task.files.size() + 1);
        // A delta file that was registered through addFile is neither moved nor deleted.
        if (!task.completed.contains( task.deltaFile))
        {
            deletables.add( task.deltaFile);
        }
        for (Iterator i = task.files.iterator(); i.hasNext();)
        {
            File f = (File)i.next();
            if (!task.completed.contains( f))
            {
                deletables.add( f);
            }
        }
        Iterator i = deletables.iterator();
        do
        {
            if (!i.hasNext())
            {
                break;
            }
            File f = (File)i.next();
            // Identity comparison: only the delta file object itself is moved, and only when a
            // merged file was set; otherwise it is deleted like the others.
            if (f == task.deltaFile && task.mergedFile != null)
            {
                // An existing file at the merged location is removed first so that the move can
                // take its place.
                if (FileUtil.exists( task.mergedFile))
                {
                    FileUtil.delete( task.mergedFile);
                }
                task.context.updateDeltaCounters(true, true, 0, 0);
                FileUtil.moveFile( f, task.mergedFile);
                // A lastModified of 0 leaves whatever time the moved file already has.
                if (task.lastModified > 0)
                {
                    FileUtil.setLastModified( task.mergedFile, task.lastModified);
                }
            }
            else
            {
                // Up to 10 delete attempts with a 500 ms pause after each failure, about 5 s in
                // total; a file that still cannot be deleted is left without any error.
                int tries = 0;
                do
                {
                    if (tries >= 10 || FileUtil.delete( f))
                    {
                        break;
                    }
                    new Sleeper().sleep( 500);
                    ++tries;
                } while (true);
            }
        } while (true);
    }

    public long getTime()
    {
        return time;
    }

    public String getKey()
    {
        return key;
    }

}
