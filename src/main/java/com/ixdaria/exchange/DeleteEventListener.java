/*
 * Turns the delete result events of a DeleteBackupFileTask into job log lines and status updates.
 * The task registers this listener on its broadcaster when the run starts and removes it in the
 * run's finally block. onFinish logs successful entries as info. onAbort builds the same text,
 * adds a failed marker, logs it as an error and switches the owner's final stop message.
 */
package com.ixdaria.exchange;

class DeleteEventListener
    extends EventAdapter
{

    /**
     * Back reference through which both handlers reach the task's output, statusReporter and
     * stopMessage fields.
     */
    final DeleteBackupFileTask owner;

    /**
     * The task creates this listener in a field initializer, before its own constructor body has
     * set statusReporter, so the constructor only stores the reference and reads nothing from it.
     */
    DeleteEventListener( DeleteBackupFileTask owner)
    {
        this.owner = owner;
    }


    @Override
    public void onFinish( SessionEvent evt)
    {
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
            String name     = drEntry.getName();
            long   order    = drEntry.getOrder();
            String type     = drEntry.getType();
            String ibj      = drEntry.getIbj();
            String bbj      = drEntry.getBbj();
            String pre_message;
            String detail;
            // "BSET" entries show no detail. "T" entries show the directory (Ibj). All other types
            // are files and show the file name (Bbj).
            if( "BSET".equals( type))
            {
                // Backupset
                pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_BACKUPSET");
                detail = "";
            }
            else
            {
                if( "T".equals( type))
                {
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_DIRECTORY");
                    detail = ibj;
                }
                else
                {
                    // FILE
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_FILE");
                    detail = bbj;
                }
            }
            // The status line changes for every entry, before the log text is built, using the
            // plain prefix and the name without any detail.
            owner.output.showStatus( pre_message, name);

            // For a directory entry the text is the prefix and name joined by the centred-symbol
            // message, then ", " and the backup job message formatted with the IBJ value.
            content_message = DeleteBackupFileTask.res.combineMessages(
                "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                pre_message, name);
            // The detail is appended only when it is not the empty string.
            if( !"".equals( detail))
            {
                content_message =
                    DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                        content_message + ", ", DeleteBackupFileTask.res.formatMessage( "BS_BACKUPJOB", detail));
            }
            // In debug mode the message is prefixed with "[order]" and the IBJ.
            if( DeleteBackupFileTask.debugEnabled)
            {
                content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                    "[" + order + "]" + ibj,
                    content_message);
            }
        }
        // Every finish event is logged at info level, including the start message that
        // sendDeleteRequest fires as a String.
        owner.statusReporter.writeInfo( content_message);
    }


    @Override
    public void onAbort( SessionEvent evt)
    {
        String content_message;
        // String data is logged unchanged, but it still reaches the stopMessage change at the end
        // of this method.
        if( evt.getData() instanceof String)
        {
            content_message = (String)evt.getData();
        }
        else
        {
            DeleteResultEntry drEntry = (DeleteResultEntry)evt.getData();
            String name     = drEntry.getName();
            long   order    = drEntry.getOrder();
            String type     = drEntry.getType();
            String ibj      = drEntry.getIbj();
            String bbj      = drEntry.getBbj();
            String pre_message;
            String detail;
            // The type split and detail choice match onFinish, so a finished entry and a failed
            // entry read the same apart from the failed marker.
            if( "BSET".equals( type))
            {
                // Backupset
                pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_BACKUPSET");
                detail = "";
            }
            else
            {
                if( "T".equals( type))
                {
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_DIRECTORY");
                    detail = ibj;
                }
                else
                {
                    // FILE
                    pre_message = DeleteBackupFileTask.res.getString( "RS_DELETE_FILE");
                    detail = bbj;
                }
            }
            owner.output.showStatus( pre_message, name);
    
            content_message = DeleteBackupFileTask.res.combineMessages(
                "BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER",
                pre_message, name);
            if( !"".equals( detail))
            {
                content_message =
                    DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                        content_message + ", ", DeleteBackupFileTask.res.formatMessage( "BS_BACKUPJOB", detail));
            }
            // Same text as onFinish, with the failed marker appended.
            content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                content_message, DeleteBackupFileTask.res.getString( "BS_FAILED"));
            // The debug prefix is added after the failed marker, so it comes before the whole
            // failure text.
            if( DeleteBackupFileTask.debugEnabled)
            {
                content_message = DeleteBackupFileTask.res.combineMessages( "BS_GENERAL_MSG",
                    "[" + order + "]" + ibj,
                    content_message);
            }
        }
        // Every abort event is written at error level, which recordFinalStatus does not override.
        owner.statusReporter.writeError( content_message);
        // Any failed entry makes the final status success-with-error, unless a later user stop
        // replaces it.
        owner.stopMessage = DeleteBackupFileTask.res.getString( "RS_DELETE_STOP_SUCCESS_WITH_ERROR");
    }

}
