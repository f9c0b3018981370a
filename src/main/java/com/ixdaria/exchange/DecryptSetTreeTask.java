/*
 * Decrypt variant of the restore command. It replaces the stop and progress message keys with
 * decrypt ones and logs through a DecryptJobLogger. It picks a restorer from the backup set type
 * and the destination. The selection is expanded recursively through DecryptFileList listings
 * until only database-type items remain.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Restore command that decrypts the files of a backup set.
 */
public class DecryptSetTreeTask extends RestoreFilesCmd
{

    @Override
    protected void markStopSuccess()
    {
        options.stopStatus = "DECRYPT_STOP_SUCCESS";
        // Only the incorrect-key message is looked up through the resources here; the other fields
        // hold message keys.
        options.incorrectKeyMessage = options.resources.getString("DECRYPTOR_INCORRECT_KEY");
        options.stopSuccessMessage = "DECRYPT_STOP_SUCCESS";
        options.stopWarningMessage = "DECRYPT_STOP_SUCCESS_WITH_WARNING";
        options.stopErrorMessage = "DECRYPT_STOP_SUCCESS_WITH_ERROR";
        options.stopByUserMessage = "DECRYPT_STOP_BY_USER";
        options.fileRestoredMessage = "DECRYPT_MGR_FILE_DECRYPTED";
        options.mergeFileMessage = "MERGE_RESTORE_FILE";
        options.restoreFileMessage = "DECRYPT_FILE";
        options.downloadingMessage = "DECRYPTING";
        options.fullFileMessage = "DECRYPT_FULL_FILE";
        options.deltaFileMessage = "DECRYPT_DELTA_FILE";
        options.restorerErrorMessage = "DECRYPT_MGR_ERROR";
        options.stopExceptionMessage = "STOP_DECRYPT";
    }


    @Override
    protected void initLogger()
    {
    	logger = new DecryptJobLogger( options.getBackupSetId(), options.jobId, session);
    	// The log thread starts as soon as the logger is created, before any restore work begins.
    	logger.startLogThread();
    }


    @Override
    protected RestoreFileSet createRestorer( RestoreFile restoreFile, File destination,
                                             String destSubDir, FileSetIndex prevFileSet,
                                             FileSetIndex prevDirSet)
    {
        RestoreFileSet restorer = null;
        String os = options.backupSet.getBackupSetType();
        // The MAPI case needs an exact match on the backup set type string. The system-state check
        // also looks at the destination. All other sets use the factory, which is the only branch
        // given the previous file and directory sets.
        if( "Microsoft Exchange Mail (MAPI)".equals( os))
        {
            restorer = new RestoreMapiTask2( options, restoreFile, destination,
                                             destSubDir, mailRestorer);
        }
        else if( SystemStateUtil.isSystemStateFile( os, destination))
        {
            restorer = new RestoreTarTask2( options, restoreFile, destination, destSubDir);
        }
        else
        {
            restorer = new RestoreTaskFactory( options, restoreFile, destination, destSubDir,
                                               prevFileSet, prevDirSet);
        }
        return restorer;
    }


    @Override
    protected void onStart()
    {
        // Sets only the four stop messages, using the same keys as markStopSuccess.
        options.stopSuccessMessage = "DECRYPT_STOP_SUCCESS";
        options.stopErrorMessage = "DECRYPT_STOP_SUCCESS_WITH_ERROR";
        options.stopWarningMessage = "DECRYPT_STOP_SUCCESS_WITH_WARNING";
        options.stopByUserMessage = "DECRYPT_STOP_BY_USER";
    }


    @Override
    protected String getTreeCommandName()
    {
        return "DecryptSetTree";
    }


    @Override
    protected RestoreNode createTreeDownloader()
    {
        // The tree downloader gets the same command name returned by getTreeCommandName.
        return new DecryptFileSetTask( options, getTreeCommandName());
    }


    @Override
    protected ArrayList expandSelection( Collection selection)
        throws ListingException, IndexException, StorageException, UnsupportedEncodingException, InterruptedException
    {
        ArrayList selected = new ArrayList();
        for( Iterator iter = selection.iterator(); iter.hasNext(); )
        {
            NodeData node =  (NodeData)iter.next();

            // Database-type nodes are kept only when the backup set accepts them. Any other node
            // is listed and its listing expanded again, so folders are descended level by level.
            // The returned list therefore holds only accepted database-type nodes.
            if( ExchangeBackupManager.isDatabaseType(node.getBackupType()))
            {
                if( options.backupSet.accepts( node))
                {
                    selected.add( node);
                }
            }
            else
            {
                // expand non-database items into their listed files
                Collection fileSet = DecryptFileList.listDecryptFiles(
                    (BackupSetInfo)options.backupSet, node.getPath(), node.getMappedPath(),
                    options.backupSet.getPlatform(), "", "", node.getJobName());
                selected.addAll( expandSelection( fileSet));
            }
        }
        return selected;
    }

}
