/*
 * Handles a backup client's upload of file-block entries. doPost reads the body through a
 * buffered, decrypting stream keyed by getBlockKey and parses it into a Param. It then validates
 * the request, runs updateFiles and replies success. Each failure kind maps to its own reply, such
 * as retry, pretend-success, a quota reply, shutdown, bad request, or a retriable or non-retriable
 * error. updateFiles loads the account and, for each entry, updates the file index and adds the
 * returned usage delta to a running total. It checks user and group quota and account status, then
 * records the block and refreshes backup set attributes.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.BfsException;
import com.ixdaria.afc.bfs.UpdateResult;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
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
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

/**
 * Abstract base for upload requests; a subclass can override isServerStopCheckEnabled to reject
 * uploads while the server is stopping.
 */
public abstract class UpdatedFileRqt extends ObcRequest
{
	/**
	 * Returns false here, so doPost skips the shutdown check unless a subclass overrides this.
	 */
	protected boolean isServerStopCheckEnabled()
	{
		return false;
	}

    public UpdatedFileRqt()
    {
    }
    
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
	    // Stays null until parsing succeeds; the final generic handler checks for null before
	    // logging the user.
	    Param rqtParam = null;
        Result rqtResult = new Result();
	    try
	    {
	        response.setContentType("text/html");

            // The check is short-circuited, so server status is only read when the subclass
            // enables it.
            if(isServerStopCheckEnabled() && AppContext.getServerStatus().isStopping())
            {
            	throw new ServerStoppedExpt();
            }

	        Thread currentThread = Thread.currentThread();
            
            InputStream rawIn = new BufferedInputStream(request.getInputStream());
            BlockKey key = getBlockKey(request);
            // Parsing reads from this decrypting wrapper, so RequestBlock sees the decrypted body
            // rather than the raw request bytes.
            InputStream in = new DecryptingInputStream(rawIn, key);

            if (DebugFlags.debugUserLock)
            {
                String sDiag = "[Debug:UserLock] UpdateFileRqt. Thread=" + Thread.currentThread().getName();
                AppContext.getLogger().logInfo(sDiag, "", "");
            }
            
            try
            {
				// The thread is registered only while the body is parsed; the matching finally
				// unregisters it whether parsing succeeds, fails or is interrupted.
				AppContext.registerThread(currentThread);

            	try
	            {
	                rqtParam = new RequestBlock().parse(in);
	            }
	            catch(IOException e)
	            {
	            	// Rethrown as SocketException so the handler just below sends the client a
	            	// retry reply instead of a generic error.
	            	throw new SocketException(e.getMessage());
	            }
	            finally
	            {
	            	 // Closed in finally, so the decrypting stream and the request stream under it
	            	 // are closed on both success and failure.
	            	 in.close();
	            }
            
	            // Checked after parsing: if the thread was interrupted meanwhile, the parsed block
	            // is discarded and the client is told to retry.
	            if(currentThread.isInterrupted())
	            {
	                throw new InterruptedException();
	            }
			}
            catch (SocketException e)
            {
                String sDiag = "[UpdatedFileRqt] SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";
    			AppContext.getLogger().logInfo(sDiag, "", "");
                    
                retryRequest(response);
                return;
            }                    
            catch (InterruptedException e)
            {
                String sDiag = "[UpdatedFileRqt] Block discarded because OBS is being shutdown";
    			AppContext.getLogger().logInfo(sDiag, "", "");

                retryRequest(response);
                return;
            }
            catch (BlockCorruptedException e)
            {
                String sDiag = "[UpdatedFileRqt] File block corrupted. Backup client will retry shortly.";
    			AppContext.getLogger().logError(sDiag, e, "", "");

                retryRequest(response);
                return;
            }
            finally
            {
				AppContext.unregisterThread(currentThread);
            }

            // Runs after the thread is unregistered, so validation and the file updates are
            // outside the registered window.
            validateRequest(rqtParam);
            updateFiles(rqtParam, rqtResult, request);
            replySuccess(response, rqtResult);
            
            // Called only after the success reply; the ProtocolException and BackupException
            // handlers call cleanUpAfterError instead.
            cleanUpProcessTime(rqtParam);
        }
        catch (BlockBeingProcessed e)
        {
            // updateFiles throws this when a block is in use, after releasing its process time, so
            // the client is asked to resend later.
            retryRequest(response);
        }
		catch (BlockProcessed e)
        {
            // An already processed block is answered as a success so the client moves on.
            pretendSuccess(response);
        }
        catch(OutOfQuota e)
        {
            quotaExceeded(response);
        }
    	catch (OutOfGroupQuota e)
    	{
    		groupQuotaExceeded(response);
    	}
    	catch (OutOfGroupTotalQuota e)
    	{
    		groupTotalQuotaExceeded(response);
    	}
        catch(ServerStoppedExpt e)	        
        {
        	serverShuttingDown(response);
        }
        catch(BfsException e)
        {
            // Includes BfsException rethrown by updateFiles for servlet version 6 or later.
            badRequest(response);
        }
        catch(ProtocolException e)
        {
    		String sDiag = "[UpdatedFileRqt]" + e.getMessage();
    		AppContext.getLogger().logInfo(sDiag, rqtParam.getUser(), "");

            // Protocol errors are reported as not retriable, backup errors below as retriable.
            respondClientWithNonRetriableException(response);
            cleanUpAfterError(rqtParam);
        }
        catch(BackupException bex)
        {
    		String sDiag = "[UpdatedFileRqt]" + bex.getMessage();
    		AppContext.getLogger().logInfo(sDiag, rqtParam.getUser(), "");

            respondClientWithRetriableException(response);
            cleanUpAfterError(rqtParam);
        }
        catch(Exception e)
        {
    		String sDiag = "[UpdatedFileRqt]";
    		AppContext.getLogger().logError(sDiag, e, rqtParam != null ? rqtParam.getUser() : "", "");
            replyError(response, e);
        }
	}
	
	/**
	 * SneakyThrows lets checked exceptions such as IOException and BfsException leave this method
	 * without being declared.
	 */
	@SneakyThrows
	public void updateFiles(Param rqtParam, Result rqtResult, HttpServletRequest request) throws OutOfQuota, OutOfGroupQuota, OutOfGroupTotalQuota
	{
		BackupFileManager obs = AppContext.getBackupFileManager();
		String sAccName = rqtParam.getUser();
		String sLoginName = rqtParam.getLoginName();
		String sServerName = request.getServerName();
		String sAccSite = AppContext.getSiteManager().getSite(sServerName, sAccName);
		// The site check runs before the account is loaded with the request's password.
		obs.checkSite(sAccName, sAccSite);
		
		UserAccount userAccount = obs.getUserAccount(sAccName, rqtParam.getPassword(), sAccSite);
		
		long lUserQuota = userAccount.getQuota();

		// Running total of the account's usage; each processed entry adds its delta. For example,
		// with quota 100, usage 90 and deltas 5 then 7, the first entry gives 95 and passes, the
		// second gives 102 and raises OutOfQuota.
		long lUsageQuota =
			userAccount.getDataUsage() +
			userAccount.getRetentionUsage() +
			userAccount.getVersionUsage() +
			userAccount.getPendingUsage();
		
        // Version taken from the servlet path of the request
        String sServletVer = getVersionFromPath(request.getServletPath());
        String sVer = sServletVer + "." + request.getParameter("ver");

		String sBackupSet = rqtParam.getBackupSetName();
		String sBackupSetId = rqtParam.getBackupSetId();
		
		obs.prepareBackupSet(userAccount.getName(), sBackupSet, sBackupSetId, userAccount.getComputeQuotaMode());
		
		Enumeration entries = rqtParam.getEntries();
        FileIndexService fis = AppContext.getFileIndexService();

		// One timestamp per request, shared by every entry in it.
		String timestamp = Long.toString(System.currentTimeMillis());
		
		AppContext.getBackupActivityTracker().recordUpload(userAccount, sBackupSet, timestamp);
		
		while (entries.hasMoreElements())
		{
			BlockFileEntry fe = (BlockFileEntry)entries.nextElement();
			long lBlockOffset = fe.getBlockOffset();
			long lFileId = fe.getFileId();
			long lVersion = fe.getVersion();
			long lBlockNumber = fe.getBlockNumber();
			String sFile = fe.getFilePath(); 
            
		    try
		    {
				UpdateResult result = new UpdateResult();
				// A missing backup set raises IOException, which the generic catch below logs and
				// collects, and the loop moves to the next entry.
				BackupSet keySet = userAccount.getBackupSet(sBackupSet);
				if (keySet == null)
				{
					throw new IOException(
						"Backup Set [" + sBackupSet + "] not found for user '" + userAccount.getName() + "'");
				}
		        String sKey = buildFileKey(keySet.getId(), sFile, fe.getBlockLength());
		        String sType = fe.getType();
				
		        // Fills result with the updated file entries, attributes and errors, and returns
		        // the usage this entry adds.
		        long lDeltaUsage = fis.updateFileIndex(
					userAccount.getName(), 
					userAccount.getUserHome(),
					sBackupSet, 
					sBackupSetId,
					fe, 
					result, 
					false,
					userAccount.getComputeQuotaMode());

				// No quota check, block record or attribute update happens for a skipped entry.
				if (lDeltaUsage < 0)
		        {
		            // A negative delta means this block is skipped
		            continue;
		        }
		        
		        for (FileEntry fileEntry : (List<FileEntry>) result.getFileEntries())
				{
					userAccount.updateFileInfo(fileEntry.getName(), fileEntry.getSize());
				}

				lUsageQuota += lDeltaUsage;

				boolean bGroupEnabled = false;
				boolean bGroupQuotaExceeded = false;

				User user = AppContext.getUserManager().getUser(userAccount.getName());
				
				if(user != null) 
				{
					SharedQuotaPolicy sharedQuotaPolicy = user.getSharedQuotaPolicy();
					
					if(sharedQuotaPolicy != null) 
					{
						bGroupEnabled = sharedQuotaPolicy.isEnabled();
					}
					
					if(bGroupEnabled)
					{
						// Group usage plus this user's running total is compared with the policy
						// quota in bytes. With a 2 GB quota the limit is 2147483648, so 2000000000
						// group usage plus 200000000 user usage exceeds it.
						long lGroupQuota = AppContext.getGroupQuotaManager().getGroupUsage(user, sharedQuotaPolicy);
						
						if(lGroupQuota + lUsageQuota > sharedQuotaPolicy.getQuotaInGB()*1024L*1024L*1024L)
						{
							bGroupQuotaExceeded = true;
						}
					}
				}
				
		        // A suspended account is rejected through the same path as an exceeded quota.
		        if ((lUserQuota < lUsageQuota) || bGroupQuotaExceeded || "SUSPENDED".equals(userAccount.getStatus()))
		        {
	                // Remove the file entry before reporting the quota error
	                fis.removeFileEntry(userAccount.getUserHome(), sBackupSet, FileIndexService.getQueueName(),
                        fe.getFilePath(), sType, new UpdateResult(), sBackupSetId);

					if (isVersionAtLeast(sVer, "6.0.0.0"))
					{
						if (bGroupQuotaExceeded)
						{
							throw new OutOfGroupTotalQuota();
						}
						else if (bGroupEnabled)
						{
							throw new OutOfGroupQuota();
						}
					}
					
		            throw new OutOfQuota();
		        }
		        
				// The block is recorded only after the quota check passes.
				obs.updateFileBlock(
					userAccount.getName(),	
					sBackupSet,
					sBackupSetId,
					userAccount.getComputeQuotaMode(),
					sKey,
					lBlockOffset,
					lFileId,
					lVersion,
					lBlockNumber);

				// Block file info is updated only for non-empty entries or type "T".
				if (fe.getSize() > 0 || fe.getType().equals("T"))
				{
					obs.updateBlockFileInfo(userAccount, sBackupSet, sBackupSetId, result, sVer);
				}
		        
                // Reload the account of an externally authenticated user
                if (userAccount.isExternalAuth())
            	{
            		try
            		{
            			// The reloaded account replaces userAccount for the rest of the loop; if
            			// reloading fails, the old account is kept and a warning logged.
            			userAccount = AppContext.getBackupFileManager().reloadUserAccount(userAccount.getName(), true, userAccount.getComputeQuotaMode()); 
            		}
            		catch (Exception exp)
            		{
            			exp.printStackTrace();
            			AppContext.getLogger().logWarning("[login]", exp, userAccount.getUserId(), "");
            		}
            	}
            	
		        // Looked up again because userAccount may have just been reloaded.
		        BackupSet backupSet = userAccount.getBackupSet(sBackupSet);
		        
		        if (backupSet == null)
				{
					throw new IOException(
						"Backup Set [" + sBackupSet + "] not found for user '" + userAccount.getName() + "'");
				}
		        
	            FileAttributes attr_tmp = result.getAttributes();
			
				if (fe.getSize() > 0 || fe.getType().equals("T"))
				{
					// File times change only for non-empty or "T" entries, while counts and sizes
					// are always taken from result.
					backupSet.setMinFileTime(attr_tmp.minFileTime);
					backupSet.setMaxFileTime(attr_tmp.maxFileTime);
					backupSet.setBlockFileTime(attr_tmp.blockFileTime);
				}
				backupSet.setNumberOfFiles(attr_tmp.numberOfFiles);
				backupSet.setTotalSize(attr_tmp.totalSize);
				backupSet.setFileVersionsInFileTime(attr_tmp.fileVersionsInFileTime);
		
				userAccount.updateBackupSet(backupSet);

				// Report the errors collected while updating
                ArrayList r = result.getErrors();
                // Errors gathered by the index update are logged and returned to the client
                // through rqtResult without stopping the loop.
                for (int i = 0; i < r.size(); i++)
                {
	                Exception ee = (Exception)r.get(i);
                    AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, ee.getMessage(), sVer);
                    rqtResult.addError(ee.getMessage());
                }
			}
			catch(BlockInUseException e)
			{
				// Process time is released before signalling, so doPost can answer with a retry.
				releaseProcessTime(rqtParam);
				
				throw new BlockBeingProcessed();
			}	
			catch(OutOfQuota e)
			{
				// Each quota catch logs a backup error and rethrows with a message, ending the
				// loop; later entries are not processed.
				String msgErr = "Quota Exceeded";
			    AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, msgErr, sVer);
			    throw new OutOfQuota(msgErr);
			}
			catch(OutOfGroupQuota e)
			{
				String msgErr = "Individual Group Quota Exceeded";
			    AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, msgErr, sVer);
			    throw new OutOfGroupQuota(msgErr);
			}
			catch(OutOfGroupTotalQuota e)
			{
				String msgErr = "Group Quota Exceeded";
			    AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, msgErr, sVer);
			    throw new OutOfGroupTotalQuota(msgErr);
			}
			catch(BfsException e)
			{
			    // Versions are compared as strings; for "6" or later the exception goes to doPost,
			    // which replies bad request, otherwise it is logged and collected and the loop
			    // continues.
			    if(sServletVer.compareTo("6") >= 0)
				{
					throw e;
				}
			    
				AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, e.getMessage(), sVer);
		        String sDiag =
		        	"[UpdatedFileRqt.doUpdatedFiles]"
					+ " Failed to process update file requests"
					+ " for user=" + userAccount.getName()
					+ " sBackupSet=" + sBackupSet
			        + " File=" + fe.getFilePath();
		        String sErrContext = AppContext.getSiteManager().getLogContext(sAccName, sAccSite); 
			    AppContext.getLogger().logWarning(sDiag, e, sErrContext, "");
				rqtResult.addError(e.getMessage());
			}
			catch(Exception ex)
			{
				// Any other failure is logged and collected, and processing continues with the
				// next entry.
				AppContext.getLogger().logBackupError(userAccount, sBackupSet, sBackupSetId, ex.getMessage(), sVer);
		        String sDiag =
		        	"[UpdatedFileRqt.doUpdatedFiles]"
					+ " Failed to process update file requests"
					+ " for user=" + userAccount.getName()
					+ " sBackupSet=" + sBackupSet
		        	+ " File=" + fe.getFilePath();
		        String sErrContext = AppContext.getSiteManager().getLogContext(sAccName, sAccSite); 
			    AppContext.getLogger().logWarning(sDiag, ex, sErrContext, "");
				rqtResult.addError(ex.getMessage());
			}
		}
	}
}
