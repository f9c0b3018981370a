/*
 * Handles a backup client's request to move files that are already stored. doPost reads and
 * decrypts a request block from the HTTP body, then processMovedFiles applies each moved-file
 * entry to the user's file index and database, checking the running usage against personal and
 * group quotas. While the block is read, the current thread is registered with AppContext so that
 * a server shutdown can interrupt it and the client is told to retry. Failures are turned into
 * specific replies (retry, already processed, quota, server stopped, protocol, backup or generic
 * error) instead of being propagated. The class is abstract, and subclasses may override
 * shouldRejectWhenStopped to refuse requests while the server is stopped.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class MovedFileRqt
    extends ObcRequest
{
    /**
     * Entry point for one move request. The steps must run in this order: read and decrypt the
     * block, validate it, process its entries, reply, and only then finishBlock. An exception at
     * any step skips the remaining ones and sends the reply chosen by the matching catch clause
     * below.
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response )
    {
       ObcRequest.Result result = new ObcRequest.Result();
       ObcRequest.Param  param  = null;

       try
       {
          response.setContentType( "text/html" );

          // shouldRejectWhenStopped returns false in this class, so unless a subclass overrides it
          // this check is skipped and the request goes ahead even while the server is stopped.
          if ( shouldRejectWhenStopped() && AppContext.getServerStatus().isStopped() )
          {
             throw new ObcRequest.ServerStoppedExpt();
          }

          Thread           myThread = Thread.currentThread();
          BufferedInputStream in    = new BufferedInputStream( request.getInputStream() );
          // The block key is built from the request and used by DecryptingInputStream to decrypt
          // the body as readParam consumes it.
          BlockKey         key      = createBlockKey( request );
          InputStream      dec      = new DecryptingInputStream( in, key );

    			if( DebugFlags.USER_LOCK )
  		  		AppContext.getLogger().log( "[Debug:UserLock] MoveFileRqt. Thread=" + Thread.currentThread().getName(), "", "" );

          // Register the thread so that receiving the block can be stopped
          // and a retry reply sent to OBM when the server is closing.
          try
          {
             AppContext.registerThread( myThread );

             try
             {
                // An IOException while parsing is rewrapped as SocketException, so a truncated or
                // broken upload gets the retry reply below rather than a generic error. Non-IO
                // exceptions other than BlockCorruptedException go past these handlers to the
                // outer catch clauses.
                param = new RequestBlock().readParam( dec );
             }
             catch ( IOException ioe ){ throw new SocketException( ioe.getMessage() ); }
             finally
             {
                // Closing in finally releases the decrypting stream whether parsing succeeded or
                // failed.
                dec.close();
             }

             // This is for stopping the receiving of the block immediately and send retry reply
             // to OBM when OBS is stopping or stopped
             if( myThread.isInterrupted() )
                throw new InterruptedException();
          }
          catch( SocketException se )
          {
             String msg = "[MovedFileRqt] SocketException. Message='" + se.getMessage() + "'. Sending retry reply to OBM.";
             AppContext.getLogger().log( msg, "", "" );
             // Returning here skips validation and processing; the finally clause below still
             // unregisters the thread first.
             sendRetryReply( response );
             return;
          }
          catch( InterruptedException ie )
          {
             AppContext.getLogger().log( "[MovedFileRqt] Block discarded because OBS is being shutdown", "", "" );
             sendRetryReply( response );
             return;
          }
          catch( BlockCorruptedException bce )
          {
             // Stop the OBM from waiting for server
             AppContext.getLogger().logException( "[MovedFileRqt] File block corrupted. Backup client will retry shortly.", bce, "", "" );
             sendRetryReply( response );
             return;
          }
          finally
          {
             // Because unregistering is in finally, the thread leaves shutdown interruption on
             // every path, including the early returns above and the exceptions that reach the
             // outer catch clauses.
             AppContext.unregisterThread( myThread );
          }

          validateParam( param );

          processMovedFiles( param, result, request );

          // Debug delay before sending the result
          if ( DebugFlags.DELAY_MOVE_REPLY )
             Thread.sleep( 30000 );

          // The reply is written before finishBlock, so if sendResult throws, finishBlock does not
          // run for this block.
          sendResult( response, result );
          finishBlock( param );
       }
       catch ( BlockBeingProcessed bbp )
       {
          // Reached when an entry's index was in use (BlockInUseException in processMovedFiles);
          // by then retryBlock has been called, and the client is asked to resend.
          sendRetryReply( response );
       }
       catch ( BlockProcessed bp )
       {
          sendAlreadyProcessed( response );
       }
       catch ( OutOfQuota oq )
       {
          // The quota replies carry no detail; processMovedFiles has already written the reason to
          // the user log before the exception arrives here.
          sendOutOfQuota( response );
       }
       catch ( OutOfGroupQuota ogq )
       {
          sendOutOfGroupQuota( response );
       }
       catch ( OutOfGroupTotalQuota ogq )
       {
          sendOutOfGroupTotalQuota( response );
       }
       catch ( ServerStoppedExpt ste )
       {
          sendServerStopped( response );
       }
       catch ( ProtocolException pe )
       {
          AppContext.getLogger().log("[MovedFileRqt]" + pe.getMessage(), "", "");
          // Protocol and backup errors are logged by message only, without the stack trace the
          // catch-all below records.
          sendProtocolError( response );
       }
       catch ( BackupException be )
       {
          AppContext.getLogger().log("[MovedFileRqt]" + be.getMessage(), "", "");
          sendBackupError( response );
       }
       catch ( Exception e )
       {
          AppContext.getLogger().logException( "[MovedFileRqt]", e, "", "" );
          // Catch-all that logs the stack trace and sends a generic error; Java requires it after
          // the narrower catch clauses above.
          sendError( response, e );
       }
    }

   /**
    * Process the moved backup files of a block.
    */
    public void processMovedFiles( ObcRequest.Param param, ObcRequest.Result result, HttpServletRequest request )
       throws BlockBeingProcessed, OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota, InvalidLoginException, IOException
    {
       // The home path is resolved from the server name and login name and registered with the
       // file manager before the account is loaded with the supplied password.
       BackupFileManager mgr = AppContext.getFileManager();
       String            sUname        = param.getUserName();
       String            sPassword     = param.getPassword();
       String            sUserHome     = AppContext.getHomeResolver().resolveHomePath( request.getServerName(), sUname );
       mgr.registerUserHome( sUname, sUserHome );
       UserAccount       user          = mgr.loadUserAccount( sUname, sPassword, sUserHome );
       String            sServletPath  = getVersionPrefix( request.getServletPath() );
       String            sObmVersion   = request.getParameter( "ver" );
       String            sFullObmVer   = sServletPath + "." + sObmVersion;
       String            sBackupSet    = param.getBackupSetId();
       String            sLocationID   = param.getLocationId();

       mgr.addUserAccount( user.getLoginName(), sBackupSet, sLocationID, user.getAccountType() );

       // Process moved files
       Enumeration       files         = param.getFiles();
       FileIndexService  idxSvc        = AppContext.getFileIndexService();
       String            sID           = Long.toString( System.currentTimeMillis() );

       // The backup set is locked for this user under an ID taken from the current time in
       // milliseconds, before any entry is touched.
       AppContext.getBackupSetLock().lock( user, sBackupSet, sID );

       // Quota and usage are read once. lUsedSpace then grows by the amount each move reports, so
       // later entries in the block are checked against the running total and not against a
       // reloaded figure.
       long         lQuotaSize   = user.getQuota();
       // Used space is the sum of data, retention, delta and temporary delta usage; for example
       // 700 + 200 + 50 + 50 MB gives 1000 MB against the quota.
       long         lUsedSpace   = user.getDataUsage() +
                                   user.getRetentionUsage() +
                                   user.getDeltaUsage() +
                                   user.getTempDeltaUsage();

       // Entries are handled one at a time. An ordinary failure only adds a message and moves on,
       // while quota and in-use errors end the whole loop.
       while ( files.hasMoreElements() )
       {
          BlockFileEntry entry         = (BlockFileEntry) files.nextElement();
          long           lCreateTime   = entry.getCreateTime();
          long           lModifyTime   = entry.getModifyTime();
          long           lAccessTime   = entry.getAccessTime();
          long           lPermission   = entry.getPermission();
          String         sNewPath      = entry.getNewPath();

          try
          {
             BlockResult block = new BlockResult();
             // The backup set is needed for its path hash key. A missing set becomes an
             // IOException, which the generic catch below records before it continues with the
             // next entry.
             BackupSet   pathBs = user.getBackupSet( sBackupSet );
             if ( pathBs == null )
                throw new IOException( "Backup Set [" + sBackupSet + "] not found for user '" + user.getLoginName() + "'" );
             // The key hashes the entry's new path with the set's path hash key, using the entry's
             // hash option, and identifies the row that updateFileEntry changes.
             String      sPathHash = computeFileKey( pathBs.getPathHashKey(), sNewPath, entry.getHashOption() );

             // moveEntry updates the index and fills block with the resulting attributes, removed
             // entries and errors; the size change it returns is added to the running usage.
             lUsedSpace += idxSvc.moveEntry( user.getLoginName(), user.getUserId(), sBackupSet, sLocationID, entry, block, user.getAccountType() );

             // Group quota
             boolean bGroupQuotaExceeded = false;
             boolean bGroupBreach = false;
             User aUser = AppContext.getUserManager().getParentUser( user.getLoginName() );
             if ( aUser != null )
             {
                SharedQuotaPolicy aPolicy = aUser.getSharedQuotaPolicy();

                if ( aPolicy != null && aPolicy.isEnabled() )
                {
                   // bGroupBreach only records that an enabled shared-quota policy applies; it
                   // does not mean the group limit was passed.
                   bGroupBreach = true;
                   // Group usage plus this user's running usage is compared with the policy limit
                   // in bytes. The 1024L factors keep the product in long arithmetic, so a 3 GB
                   // policy gives 3221225472 without int overflow.
                   if ( AppContext.getQuotaManager().getUsedQuota( aUser, aPolicy ) + lUsedSpace > ( aPolicy.getQuotaInGB() * 1024L * 1024L * 1024L ) )
                      bGroupQuotaExceeded = true;
                }
             }

             // The move is rejected when personal usage exceeds the quota (for example quota 1000
             // and usage 1001), when the group limit is exceeded, or when the account status is
             // SUSPENDED.
             if ( lQuotaSize < lUsedSpace ||
                  bGroupQuotaExceeded ||
                  "SUSPENDED".equals( user.getStatus() ) )
             {
                // Remove entries from index file
                for ( FileEntry removeEntry : (List<FileEntry>) block.getRemovedEntries() )
                {
                   // Each entry that moveEntry reported as removed is taken out of the index
                   // again, with a fresh BlockResult, before the quota error is raised.
                   AppContext.getFileIndexService().removeEntry( user.getUserId(), sBackupSet, sLocationID, removeEntry.getPath(), removeEntry.getFileType(), new BlockResult(), sLocationID );
                }

                // Group quota replies for client version 6 and later
                if ( isVersionAtLeast( sFullObmVer, "6.0.0.0" ) )
                {
                   // For version 6 and later under an enabled group policy, the reply is group
                   // based. It is the total-quota error when the group limit was exceeded, and
                   // otherwise OutOfGroupQuota, even when the personal quota or a suspension
                   // caused the rejection.
                   if ( bGroupBreach )
                   {
                      if( bGroupQuotaExceeded )
                         throw new OutOfGroupTotalQuota();
                      else
                         throw new OutOfGroupQuota();
                   }
                }

                throw new OutOfQuota();
			       }

             // Update the backup set statistics
             BackupSet bs = user.getBackupSet( sBackupSet );
             if ( bs == null )
                throw new IOException( "Backup Set [" + sBackupSet + "] not found for user '" + user.getLoginName() + "'" );

             FileAttributes fAttr = block.getAttributes();

             // The set's statistics are overwritten with the totals in block's attributes, not
             // added to.
             bs.setFileCount( fAttr.fileCount );
             bs.setTotalSize( fAttr.totalSize );
             bs.setLastBackupTime( fAttr.lastBackupTime );
             bs.setMovedFileCount( fAttr.movedFileCount );
             bs.setLastMoveTime( fAttr.lastMoveTime );
             bs.setMovedFileSize( fAttr.movedFileSize );

             // Update the file entry in the database
             mgr.updateFileEntry(
                user.getLoginName(), sBackupSet, sLocationID, user.getAccountType(),
                sPathHash, lCreateTime, lModifyTime, lAccessTime, lPermission );

             // After the database row is updated, the move is recorded for the user's backup set
             // together with the client version.
             mgr.recordFileMove( user, sBackupSet, sLocationID, block, sFullObmVer );

             // Record the errors during File Move that make the move not successful
             ArrayList errorList = block.getErrors();
             // Errors that moveEntry collected are written to the user log and returned to the
             // client as result messages; the loop does not treat the entry as failed.
             for(int i=0; i<errorList.size(); i++)
             {
                Exception ex = (Exception) errorList.get(i);
                AppContext.getLogger().log( user, sBackupSet, sLocationID, ex.getMessage(), sFullObmVer );
                result.addMessage( ex.getMessage() );
             }
          }
          catch ( BlockInUseException bieo )
          {
             // retryBlock is called with the block before BlockBeingProcessed is raised, and
             // doPost answers that exception with a retry reply.
             retryBlock( param );
             throw new BlockBeingProcessed();
          }
          catch ( OutOfQuota oe )
          {
             // The quota exceptions thrown above land in these handlers, which write the user log
             // and rethrow a new exception with a fixed message, ending the loop.
             AppContext.getLogger().log( user, sBackupSet, sLocationID, "Quota Exceeded", sFullObmVer );
             throw new OutOfQuota( "Quota Exceeded" );
          }
          catch ( OutOfGroupQuota oe )
          {
             AppContext.getLogger().log( user, sBackupSet, sLocationID, "Individual Group Quota Exceeded", sFullObmVer );
             throw new OutOfGroupQuota( "Individual Group Quota Exceeded" );
          }
          catch ( OutOfGroupTotalQuota oe )
          {
             AppContext.getLogger().log( user, sBackupSet, sLocationID, "Group Quota Exceeded", sFullObmVer );
             throw new OutOfGroupTotalQuota( "Group Quota Exceeded" );
          }
          catch ( Exception ioe )
          {
             // Any other failure is written to the user log and to the server log with the old and
             // new paths, and its message is added to the result; the loop then continues.
             AppContext.getLogger().log( user, sBackupSet, sLocationID, ioe.getMessage(), sFullObmVer );
             String sMsg = "[MovedFileRqt.doMovedFiles] Failed to process move file requests for user=" + user.getLoginName()
                         + " sBackupSet=" + sBackupSet + " File=" + entry.getOldPath() + " -> " + entry.getNewPath();
             String sContext  = LogContextUtil.getLogContext( param.getUserName(), sUserHome );

             AppContext.getLogger().log( sMsg, ioe, sContext, "" );
             result.addMessage( ioe.getMessage() );
          }
       }
    }

    /** Determines whether {@link #doPost(HttpServletRequest, HttpServletResponse)} should reject the request, if server is stopped */
    protected boolean shouldRejectWhenStopped()
    {
       // Returning false keeps requests accepted while the server is stopped. A subclass that
       // returns true makes doPost send the server-stopped reply instead.
       return false;
    }

}
