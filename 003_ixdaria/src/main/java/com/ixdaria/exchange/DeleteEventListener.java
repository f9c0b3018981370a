package com.ixdaria.exchange;

class DeleteEventListener
    extends EventAdapter
{

    final DeleteBackupFileTask owner;

    DeleteEventListener( DeleteBackupFileTask owner)
    {
        this.owner = owner;
    }


    @Override
    public void onFinish( SessionEvent evt)
    {
        String fString = "";
        
        String content_message;
        // String data, such as the start message, is logged as it is. Any other data must be a
        // DeleteResultEntry.
        if( evt.getData() instanceof String)
        {
            content_message = (String)evt.getData();
        }
        else
        {
            DeleteResultEntry drEntry = (DeleteResultEntry)evt.getData();
            String bsetName = drEntry.getName();
            long   order    = drEntry.getOrder();
            String fType    = drEntry.getType();
            String dirName  = drEntry.getIbj();
            String fName    = drEntry.getBbj();
            String pre_message;
            String detail;
            // "BSET" entries show no detail. "T" entries show the directory (Ibj). All other types
            // are files and show the file name (Bbj).
            if( "BSET".equals( fType))
            {
                // Backupset
                pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_BACKUPSET");
                detail = "";
            }
            else
            {
                if( "T".equals( fType))
                {
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_DIRECTORY");
                    detail = dirName;
                }
                else
                {
                    // FILE
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_FILE");
                    detail = fName;
                }
            }
            owner.output.showStatus( pre_message, bsetName);

            content_message = DeleteBackupFileTask.res.combineMessages(
                "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                pre_message, bsetName);
            // The detail is appended only when it is not the empty string.
            if( !"".equals( detail))
            {
                content_message =
                    DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                        content_message + ", ", DeleteBackupFileTask.res.formatMessage( "BS_BACKUPJOB", detail));
            }
            // In debug mode the message is prefixed with "[order]" and the directory name.
            if( DeleteBackupFileTask.debugEnabled)
            {
                content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                    "[" + order + "]" + dirName,
                    content_message);
            }
        }
        owner.statusReporter.writeInfo( content_message);
    }


    @Override
    public void onAbort( SessionEvent evt)
    {
        String fString = "";

        String content_message;
        if( evt.getData() instanceof String)
        {
            content_message = (String)evt.getData();
        }
        else
        {
            DeleteResultEntry drEntry = (DeleteResultEntry)evt.getData();
            String bsetName = drEntry.getName();
            long   order    = drEntry.getOrder();
            String fType    = drEntry.getType();
            String dirName  = drEntry.getIbj();
            String fName    = drEntry.getBbj();
            String pre_message;
            String detail;
            if( "BSET".equals( fType))
            {
                // Backupset
                pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_BACKUPSET");
                detail = "";
            }
            else
            {
                if( "T".equals( fType))
                {
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_DIRECTORY");
                    detail = dirName;
                }
                else
                {
                    // FILE
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_FILE");
                    detail = fName;
                }
            }
            owner.output.showStatus( pre_message, bsetName);
    
            content_message = DeleteBackupFileTask.res.combineMessages(
                "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                pre_message, bsetName);
            if( !"".equals( detail))
            {
                content_message =
                    DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                        content_message + ", ", DeleteBackupFileTask.res.formatMessage( "BS_BACKUPJOB", detail));
            }
            // Same text as onFinish, with the failed marker appended.
            content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                content_message, DeleteBackupFileTask.res.getString( "BS_FAILED"));
            if( DeleteBackupFileTask.debugEnabled)
            {
                content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                    "[" + order + "]" + dirName,
                    content_message);
            }
        }
        owner.statusReporter.writeError( content_message);
        // Any failed entry makes the final status success-with-error, unless a later user stop
        // replaces it.
        owner.stopMessage = DeleteBackupFileTask.res.getString( "RS_DELETE_STOP_SUCCESS_WITH_ERROR");
    }

}
