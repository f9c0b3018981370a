/*
 * Task that, when run, writes a "[FIN]" line with the file item's backup set id to the reporter,
 * once through log and once through logFinish. shouldSkip returns true for a copy, delete, move,
 * new-file, update, attribute or delta task whose path begins with this task's path, and false for
 * any other item. cancel does nothing, and the only field added is a static resource bundle
 * fetched once.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

public class FinishTask
    extends AbstractTask
{
    /**
     * Static, so it is fetched from ObcSession once when the class is initialized and is shared by
     * every FinishTask.
     */
    protected static ObcRes resources = ObcSession.getObcResources();

    protected FinishTask( RequestGenerator context, FileItem fileInfo)
    {
        // Passes null for the two trailing AbstractTask arguments; this task needs only the
        // context and the file item.
        super( context, fileInfo, null, null);
    }

    @Override
    public boolean shouldSkip( BackupItem other)
    {
        if( other instanceof CopyTask)
        {
            CopyTask task = (CopyTask)other;
            String path = fileInfo.getPath();

            // A plain String prefix test: with this task's path "/data", a copy task for
            // "/data/x/y" returns true and one for "/other" returns false.
            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        else if( other instanceof DeleteTask)
        {
            DeleteTask task = (DeleteTask)other;
            String path = fileInfo.getPath();

            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        else if( other instanceof MoveFileTask)
        {
            MoveFileTask task = (MoveFileTask)other;
            String path = fileInfo.getPath();

            // Move tasks are matched on their local path, while every other branch uses getPath.
            if( task.getFileItem().getLocalPath().startsWith( path))
                return true;
        }
        else if( other instanceof NewFileTask)
        {
            NewFileTask task = (NewFileTask)other;
            String path = fileInfo.getPath();

            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        else if( other instanceof FileUpdateTask)
        {
            FileUpdateTask task = (FileUpdateTask)other;
            String path = fileInfo.getPath();

            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        else if( other instanceof AttributeUpdateTask)
        {
            AttributeUpdateTask task = (AttributeUpdateTask)other;
            String path = fileInfo.getPath();

            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        else if( other instanceof GenerateDeltaFileTask) {
            GenerateDeltaFileTask task = (GenerateDeltaFileTask)other;
            String path = fileInfo.getPath();

            if( task.getFileItem().getPath().startsWith( path))
                return true;
        }
        // Reached for any other item type, including another FinishTask, which is therefore never
        // skipped.
        return false;
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public String getFilePath()
    {
        return fileInfo.getPath();
    }


    @Override
    public void run() {
	String status;
	
        // Example: backup set id 123 gives the text [FIN] "123", which goes to log and then to
        // logFinish.
        status = "[FIN] \"" + fileInfo.getBackupSetId() + "\"";
        reporter.log( status);
        reporter.logFinish( status);
    }

}
