/*
 * Handles a backup client's request to add new files. doPost reads and decrypts a request block,
 * treats a block without file entries as corrupt, and passes the entries to processNewFiles.
 * processNewFiles adds each entry to the file index and checks personal and group quotas. It then
 * updates the file database and, for entries with a positive size or of type "T", records the
 * upload and refreshes the backup set statistics. While the block is read, the thread is
 * registered with AppContext so that a shutdown can interrupt it and the client is asked to retry.
 * For clients whose servlet path prefix compares at or above "6", a file or storage error on one
 * entry fails the whole request; older clients get it as a result message.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.afc.bfs.StorageException;
import com.ixdaria.afc.bfs.FileException;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.BlockInUseException;
import com.ixdaria.obs.BlockKey;
import com.ixdaria.obs.DecryptingInputStream;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.BackupException;
import com.ixdaria.obs.ProtocolException;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.LogContextUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class NewFileRqt
    extends ObcRequest
{
    private int counter = 0;

   /**
    * Handle 'new file' request from the backup client
    *
    * @param request Object containing information about the client's request
    * @param response Object responsible for sending a response to the client
    */
    public void doPost( HttpServletRequest request, HttpServletResponse response )
    {
       ObcRequest.Result result = new ObcRequest.Result();
       Param param = null;

       try
       {
          response.setContentType( "text/html" );

          // shouldRejectWhenStopped returns false in this class, so this check only takes effect
          // in a subclass that overrides it.
          if ( shouldRejectWhenStopped() && AppContext.getServerStatus().isStopped() )
          {
             throw new ObcRequest.ServerStoppedExpt();
          }

          Thread           myThread = Thread.currentThread();
          BufferedInputStream in    = new BufferedInputStream( request.getInputStream() );
          BlockKey         key      = createBlockKey( request );
          InputStream      dec      = new DecryptingInputStream( in, key );

    			if( DebugFlags.USER_LOCK )
  		  		AppContext.getLogger().log( "[Debug:UserLock] NewFileRqt. Thread=" + Thread.currentThread().getName(), "", "" );

          // Register the thread so that receiving the block can be stopped
          // and a retry reply sent to OBM when the server is closing.
          try
          {
             AppContext.registerThread( myThread );

             try
             {
                // Reading is strict here: IOException, NegativeArraySizeException and any other
                // exception thrown while parsing are all rewrapped as SocketException, so a
                // malformed body gets a retry reply rather than an error.
                param = new RequestBlock().readParam( dec );

                // A null or empty file list is treated as a corrupt block, and either handling
                // path below ends in a retry reply to the client.
                if( param.getFiles() == null || ( param.getFiles() != null && !param.getFiles().hasMoreElements() ) )
                   throw new BlockCorruptedException( "Block Corruption. No File in block." );
             }
             catch ( IOException ioe ){ throw new SocketException( ioe.getMessage() ); }
             catch ( NegativeArraySizeException nase ){ throw new SocketException( "Negative value in inputstream" ); }
             catch ( Exception e ){ throw new SocketException( "Error in parsing inputstream: " + e.getMessage() ); }
             finally
             {
                // Closing in finally releases the decrypting stream on both the success and the
                // failure path.
                dec.close();
             }

             // This is for stopping the receiving of the block immediately and send retry reply
             // to OBM when OBS is stopping or stopped
             if( myThread.isInterrupted() )
                throw new InterruptedException();
          }
          catch( SocketException se )
          {
             String msg = "[NewFileRqt] SocketException. Message='" + se.getMessage() + "'. Sending retry reply to OBM.";
             AppContext.getLogger().log( msg, "", "" );
             // Returning here skips processing; the finally clause below still unregisters the
             // thread.
             sendRetryReply( response );
             return;
          }
          catch( InterruptedException ie )
          {
             AppContext.getLogger().log( "[NewFileRqt] Block discarded because OBS is being shutdown", "", "" );
             sendRetryReply( response );
             return;
          }
          catch( BlockCorruptedException bce )
          {
             // Stop the OBM from waiting for server
             AppContext.getLogger().logException( "[NewFileRqt] File block corrupted. Backup client will retry shortly.", bce, "", "" );
             sendRetryReply( response );
             return;
          }
          finally
          {
             // Unregistering in finally takes the thread out of shutdown interruption on every
             // path, including the early returns above.
             AppContext.unregisterThread( myThread );
          }

          validateParam( param );
          processNewFiles( param, result, request );
          sendResult( response, result );
          // finishBlock runs only after the result reply has been written without an exception.
          finishBlock( param );
       }
       catch ( BlockBeingProcessed bbp )
       {
          // Raised after retryBlock when an entry's index was in use; the client is asked to
          // resend the block.
          sendRetryReply(response);
       }
       catch ( BlockProcessed bp )
       {
          sendAlreadyProcessed( response );
       }
       catch ( OutOfQuota oq )
       {
          sendOutOfQuota( response );
       }
       catch ( OutOfGroupQuota ogq )
       {
          sendOutOfGroupQuota( response );
       }
       catch ( OutOfGroupTotalQuota ogq )
       {
          sendOutOfGroupTotalQuota(response);
       }
       catch ( FileException fe )
       {
          // FileException and StorageException reach doPost only when processNewFiles rethrows
          // them for version 6 clients, and each gets its own error reply.
          sendFileError( response );
       }
       catch ( ServerStoppedExpt bee )
       {
          sendServerStopped( response );
       }
       catch ( StorageException se )
       {
          sendNewFileError(response);
       }
       catch ( ProtocolException pe )
       {
          AppContext.getLogger().log("[NewFileRqt]" + pe.getMessage(), "", "");
          sendProtocolError( response );
          // Protocol and backup errors discard the block after replying; after the other failure
          // replies it is released when the request ends (ObcRequest.service).
          discardBlock( param );
       }
       catch ( BackupException be )
       {
          AppContext.getLogger().log("[NewFileRqt]" + be.getMessage(), "", "");
          sendBackupError( response );
          discardBlock( param );
       }
       catch ( Exception e )
       {
          // The home path and log context can be resolved only when param was read; otherwise
          // empty strings are used, so logging still works.
          String sHomePath = ( param != null ) ? AppContext.getHomeResolver().resolveHomePath( request.getServerName(), param.getUserName() ) : "";
          String sContext  = ( param != null ) ? LogContextUtil.getLogContext( param.getUserName(), sHomePath ) : "";

          AppContext.getLogger().logException( "[NewFileRqt]", e, sContext, "" );

          sendError( response, e );

          // With verbose debugging on, the message and the login name, when known, are logged
          // again under the same context.
          if ( DebugFlags.VERBOSE )
          {
             AppContext.getLogger().log( "Exception: " + e.getMessage(), sContext, "" );

             if( param != null )
                AppContext.getLogger().log( "username = " + param.getUserName(), sContext, "" );
          }
       }
       finally
       {
          // param stays null when the request failed before the block was read, so there is
          // nothing to release in that case.
          if ( param != null )
             param.release();
       }
    }

   /**
    * Add the new backup files of a block to the database and index
   */
    public void processNewFiles( ObcRequest.Param param, ObcRequest.Result result, HttpServletRequest request )
       throws BlockBeingProcessed, OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota,
              InvalidLoginException, FileException, StorageException
    {
       BackupFileManager mgr           = AppContext.getFileManager();
       String            sUname        = param.getUserName();
       String            sPassword     = param.getPassword();

       // A null or empty login name is refused with InvalidLoginException before any home lookup
       // or account loading.
       if ( sUname == null || "".equals( sUname ) ) throw new InvalidLoginException( "[NewFileRqt.doNewFiles] Login name can't be '" + sUname +"'" );

       // The home path is resolved from the server name and login name and registered before the
       // account is loaded with the supplied password.
       String            sUserHome     = AppContext.getHomeResolver().resolveHomePath( request.getServerName(), sUname );
       mgr.registerUserHome( sUname, sUserHome );
       UserAccount       user          = mgr.loadUserAccount( sUname, sPassword, sUserHome );
       // Quota and usage are read once before the loop. lUsedSpace grows by each added entry's
       // size, so a block can pass the quota partway through its entries.
       long         lQuotaSize   = user.getQuota();
       // Used space is the sum of data, retention, delta and temporary delta usage; for example
       // 600 + 300 + 80 + 20 MB gives 1000 MB.
       long         lUsedSpace   = user.getDataUsage() +
                                   user.getRetentionUsage() +
                                   user.getDeltaUsage() +
                                   user.getTempDeltaUsage();

       String            sServletPath  = getVersionPrefix( request.getServletPath() );
       String            sObmVersion   = request.getParameter( "ver" );
       String            sFullObmVer   = sServletPath + "." + sObmVersion;
       String            sBackupSet    = param.getBackupSetId();
       String            sLocationID   = param.getLocationId();

       mgr.addUserAccount( user.getLoginName(), sBackupSet, sLocationID, user.getAccountType() );

       // Process new file
       Enumeration       files         = param.getFiles();
       FileIndexService  idxSvc        = AppContext.getFileIndexService();
       String            sID           = Long.toString( System.currentTimeMillis() );

       // The backup set is locked for this user under an ID from the current time in milliseconds
       // before any entry is added.
       AppContext.getBackupSetLock().lock( user, sBackupSet, sID );

       // An ordinary failure on one entry adds a message and continues. Quota and in-use errors,
       // and file or storage errors for version 6 clients, end the loop.
       while ( files.hasMoreElements() )
       {
          BlockFileEntry entry        = (BlockFileEntry) files.nextElement();
          long           createTime   = entry.getCreateTime();
          long           modTime      = entry.getModifyTime();
          long           accessTime   = entry.getAccessTime();
          long           permission   = entry.getPermission();
          String         encodePath   = entry.getPath();

          try
          {
             BlockResult block = new BlockResult();
             BackupSet   pathBs = user.getBackupSet( sBackupSet );
             // A missing backup set becomes an IOException, which the generic catch below records
             // before it moves on to the next entry.
             if ( pathBs == null )
                throw new IOException( "Backup Set [" + sBackupSet + "] not found for user '" + user.getLoginName() + "'" );
             // The key hashes the entry's path with the set's path hash key, using the entry's
             // hash option, and identifies the database row that updateFileEntry changes.
             String      pathHash = computeFileKey( pathBs.getPathHashKey(), encodePath, entry.getHashOption() );

             if ( DebugFlags.BLOCK_TRACE )
                AppContext.getLogger().log( "Received " + param.getBlockName() + " block of user " + user.getLoginName() +  ", file = " + entry.getPath() + ", seq = " + entry.getSequence(),
                                            param.getUserName(), "" );

             // addEntry adds the entry to the index, fills block with attributes, and returns the
             // size to charge against the quota.
             long lSize = idxSvc.addEntry( user.getLoginName(), user.getUserId(), sBackupSet, sLocationID, entry, block, false, user.getAccountType() );

             // A negative size skips the rest of the work for this entry: no quota check, database
             // update or upload record.
             if ( lSize < 0 )
                continue;

             lUsedSpace += lSize;

             // Group quota
             boolean bGroupQuotaExceeded = false;
             boolean bGroupBreach = false;
             User aUser = AppContext.getUserManager().getParentUser( user.getLoginName() );
             if ( aUser != null )
             {
                SharedQuotaPolicy aPolicy = aUser.getSharedQuotaPolicy();

                if ( aPolicy != null && aPolicy.isEnabled() )
                {
                   // bGroupBreach only marks that an enabled shared-quota policy applies, not that
                   // its limit was passed.
                   bGroupBreach = true;

                   // The policy limit is converted to bytes in long arithmetic; for example 5 GB
                   // gives 5368709120. Group usage plus this user's running usage above that sets
                   // the exceeded flag.
                   if ( AppContext.getQuotaManager().getUsedQuota( aUser, aPolicy ) + lUsedSpace > ( aPolicy.getQuotaInGB() * 1024L * 1024L * 1024L ) )
                      bGroupQuotaExceeded = true;
                }
             }

             // Rejected when personal usage exceeds the quota, the group limit is exceeded, or the
             // account status is SUSPENDED.
             if ( lQuotaSize < lUsedSpace ||
                  bGroupQuotaExceeded ||
                  "SUSPENDED".equals( user.getStatus() ) )
             {
                // Only this entry is taken back out of the index. The location argument comes from
                // FileIndexService.getDefaultLocationId, and sLocationID is passed as the last
                // argument.
                AppContext.getFileIndexService().removeEntry( user.getUserId(), sBackupSet, FileIndexService.getDefaultLocationId(), entry.getPath(), entry.getFileType(), new BlockResult(), sLocationID );

                // Group quota replies for client version 6 and later
                if ( isVersionAtLeast( sFullObmVer, "6.0.0.0" ) )
                {
	               // For version 6 and later, an exceeded group limit gives the total-quota error
	               // and an enabled policy without excess gives OutOfGroupQuota. With no enabled
	               // policy, control falls through to the plain quota error.
	               if( bGroupQuotaExceeded )
	                  throw new OutOfGroupTotalQuota();
	               else if( bGroupBreach )
	                  throw new OutOfGroupQuota();
			       }

                throw new OutOfQuota();
             }

             // The database row is updated for every entry that passed the quota check, including
             // zero-size ones.
             mgr.updateFileEntry(
                      user.getLoginName(), sBackupSet, sLocationID, user.getAccountType(),
                      pathHash, createTime, modTime, accessTime, permission );

             // Only entries with a positive size or of file type "T" are recorded as uploads and
             // change the statistics. A zero-size entry of another type changes only its database
             // row.
             if ( entry.getSize() > 0 ||
                  entry.getFileType().equals( "T" ) )
             {
                mgr.recordFileUpload( user, sBackupSet, sLocationID, block, sFullObmVer );

                if ( DebugFlags.VERBOSE )
                   AppContext.getLogger().log( "In NewFileRqt, logged new file for user " + user.getLoginName() + ", path = " + entry.getPath(),
                                            user.getLogContext(), "" );

                // Update the backup set statistics
                BackupSet bs = user.getBackupSet( sBackupSet );
                if ( bs != null )
                {
                   FileAttributes fAttr = block.getAttributes();

                   // The statistics are overwritten with block's totals rather than incremented;
                   // updateBackupSet then hands the changed set back to the account.
                   bs.setFileCount( fAttr.fileCount );
                   bs.setTotalSize( fAttr.totalSize );
                   bs.setLastBackupTime( fAttr.lastBackupTime );

                   user.updateBackupSet( bs );
                }
                else
                   throw new IOException( "Backup Set [" + sBackupSet + "] not found for user '" + user.getLoginName() + "'" );
             }
          }
          catch ( BlockInUseException bieo )
          {
             // retryBlock is called before BlockBeingProcessed is raised, which doPost answers
             // with a retry reply.
             retryBlock( param );
             throw new BlockBeingProcessed();
          }
          catch ( OutOfQuota oe )
          {
             // The quota exceptions thrown above land in these handlers, which write the user log
             // and rethrow with a fixed message, ending the loop.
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
          catch ( FileException fe )
          {
             // The servlet path prefix is compared with "6" as a string. Prefixes such as "6" or
             // "7" rethrow, so doPost sends a file-error reply and the rest of the block is
             // abandoned. A lower prefix such as "5" logs the failure, adds its message to the
             // result and continues.
             if( sServletPath.compareTo( "6" ) >= 0 )
                throw fe;
             else
             {
                AppContext.getLogger().log( user, sBackupSet, sLocationID, fe.getMessage(), sFullObmVer );
                String sMsg = "[NewFileRqt.doNewFiles] Failed to process new file requests for user=" + user.getLoginName()
                            + " sBackupSet=" + sBackupSet + " File=" + entry.getPath();
                String sContext  = LogContextUtil.getLogContext( param.getUserName(), sUserHome );

                AppContext.getLogger().log( sMsg, fe, sContext, "" );

                result.addMessage( fe.getMessage() );
             }
          }
          catch ( StorageException se )
          {
             // The same version split applies to storage errors; version 6 clients get the
             // new-file-error reply from doPost.
             if( sServletPath.compareTo( "6" ) >= 0 )
                throw se;
             else
             {
                AppContext.getLogger().log( user, sBackupSet, sLocationID, se.getMessage(), sFullObmVer );

                String sMsg = "[NewFileRqt.doNewFiles] Failed to process new file requests for user=" + user.getLoginName()
                            + " sBackupSet=" + sBackupSet + " File=" + entry.getPath();
                String sContext  = LogContextUtil.getLogContext( param.getUserName(), sUserHome );
                AppContext.getLogger().log( sMsg, se, sContext, "" );

                result.addMessage( se.getMessage() );
             }
          }
          catch ( Exception ioe )
          {
             // Any other failure, including a missing backup set, is written to the user and
             // server logs with the file path, and its message is returned to the client while the
             // loop continues.
             AppContext.getLogger().log( user, sBackupSet, sLocationID, ioe.getMessage(), sFullObmVer );
             String sMsg = "[NewFileRqt.doNewFiles] Failed to process new file requests for user=" + user.getLoginName()
                         + " sBackupSet=" + sBackupSet + " File=" + entry.getPath();

             String sContext  = LogContextUtil.getLogContext( param.getUserName(), sUserHome );

             AppContext.getLogger().log( sMsg, ioe, sContext, "" );

             result.addMessage( ioe.getMessage() );
          }
       }
    }

    /** Determines whether {@link #doPost(HttpServletRequest, HttpServletResponse)} should reject the request, if server is stopped */
    protected boolean shouldRejectWhenStopped()
    {
       // Returning false keeps new-file requests accepted while the server is stopped; a subclass
       // can return true to get the server-stopped reply.
       return false;
    }
}
