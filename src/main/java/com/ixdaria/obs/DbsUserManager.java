/*
 * Creates, changes and removes backup-server user accounts while keeping license usage counters,
 * reseller account lists and on-disk user files in step. addUser and createTrialUser both validate
 * the login name, call checkLoginNameUnused and saveUser to register it, then build a UserProfile
 * and write it through UserFile. modifyUser loads an existing UserRecord and moves PAID usage
 * between counters when the client type, account type or features change. It then syncs and saves
 * the record and audits it against a copy read from disk before the edits. Feature units for paid
 * accounts come from the shared UsageCounters through allocate, and reloadUsage runs before the
 * first allocation in a call. The address-limit helpers at the end count distinct backup-set
 * addresses against the user's Exchange count.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.ItemIterator;
import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.obs.api.util.AdvertisementUtil;
import com.ixdaria.obs.www.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Abstract layer over BaseUserManager with no fields of its own. Its overrides add user-name
 * registration after creation, and every other method works through the objects reached via
 * ServerContext.
 */
public abstract class DbsUserManager extends BaseUserManager
{
    /**
     * Returns the current wall-clock time in milliseconds since the epoch as a plain decimal
     * string with no formatting.
     */
    public static String timestamp()
    {
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * Loads a record through the base class, always passing false as the third flag;
     * aAdjustPathForImportUser is forwarded unchanged.
     */
    public UserRecord loadUser(String aLoginName, boolean aAdjustPathForImportUser) 
    {
        return super.loadUserRecord(aLoginName, aAdjustPathForImportUser, false);
    }

    /**
     * Same as loadUser but scoped to aOwner; modifyUser calls it with aRole as the owner, so the
     * record is looked up under the role the caller gives.
     */
    public UserRecord loadUserForOwner(String aLoginName,
    		boolean aAdjustPathForImportUser, String aOwner)
    {
        return super.loadUserRecordForOwner(aLoginName, aAdjustPathForImportUser, false, aOwner);
    }

    /**
     * Delegates straight to the base class; removeUser relies on it to find the record before
     * anything is deleted.
     */
    @Override
    public UserRecord findUser(String aLoginName, String aAdminName)
    {
        return super.findUser(aLoginName, aAdminName);
    }

    /**
     * After the base class builds the record, registerUserName is called on it, so the new name is
     * recorded before the record is returned; aById is passed through unchanged.
     */
    @Override
    public UserRecord createUser(String aLoginName, String aDataAreaBasePath, boolean aById, String aAdminName)
    {
        UserRecord lUR = super.createUser(aLoginName, aDataAreaBasePath, aById, aAdminName);

        lUR.registerUserName();

        return lUR;
    }

    /**
     * Same as createUser: the base class builds the record by name and registerUserName runs on it
     * before it is returned.
     */
    @Override
    public UserRecord createUserByName(String aLoginName, String aDataAreaBasePath, String aAdminName)
    {
        UserRecord lUR = super.createUserByName(aLoginName, aDataAreaBasePath, aAdminName);
        lUR.registerUserName();

        return lUR;
    }

    /**
     * Creates a fully configured user from administrator input and returns the written UserFile.
     * The steps run in a fixed order: the paid client-type license is checked first, then the name
     * is validated and registered by saveUser. Counters are then reloaded and allocated, and
     * feature licenses are settled as a whole. Only after that is the profile written, audited and
     * added to access control and the user list cache. Exchange, Exchange mailbox, MS VM and
     * VMware are requested through their counts, which count as requested only when above zero.
     */
    public UserFile addUser(
            String aLoginName, String aPassword, String aAlias,
            String aEmail, String aLang, String aAccountType,
			String aTimeZone, String aBaseDir,
            long aQuota, boolean aOracle, boolean aSql, boolean aOnebyone,
			boolean aDomino, boolean aNotes, 
			boolean aDelta, boolean aInfile, boolean aExchange,
			boolean aNas, long aMaxClient,
			boolean aShadow, String aRemark,
			ArrayList aContactsList, boolean aAutoCreate, long aExcMailbox,
			String aBackupClientType, String aGroupIds, boolean aPostProcess,
			long aRetention, long aPurge, boolean aExtendedOsqlDump,
            ArrayList aAuditList, boolean aCreateDir, boolean aEnableAccess,
            long aRetentionPeriod, boolean aExtendedOracleRman, boolean aExtendedMsExchange,
			boolean aMerge,
			boolean aPST,
			long aMsVm,
            boolean aNetIQVmware,
            long aNetIQVmwareValue,
			String aOwner,
            String aRole,
			long aMsExchangeAllUserItemLevel) throws UserApiException, AliasConflictException
    {
        // Debug-only trace naming the calling thread, logged against the directory name derived
        // from the login name and owner.
        if (DebugConfig.enabled)
        {
            ServerContext.getAccessControl();
        	String lCurDirName = AccessControl.getUserDirName(aLoginName, aOwner);
            ServerContext.getLogger().logInfo("[Debug:UserLock] DbsManager.AddUser. Thread=" + Thread.currentThread().getName(), lCurDirName, "");
        }

        //check the client type license of paid users
		UsageCounters lUC = ServerContext.getUsageCounters();
		// One snapshot of the license state is taken and reused for every is...Licensed check
		// below, so all feature checks in this call read the same license view.
		UsageSnapshot lUS = lUC.getSnapshot();
		boolean lPaidUser = false;
		// Only PAID accounts are checked against the client-type license. A UsageLimitException
		// becomes a PaidLimitException whose message ends with the client type upper-cased, for
		// example "(OBM)" for client type "obm".
		if("PAID".equalsIgnoreCase(aAccountType))
		{
			lPaidUser = true;
			try
			{
				lUS.checkClientLicense(aBackupClientType, aAccountType, "", "");
				
			}catch (UsageLimitException e) {
				throw new PaidLimitException(ReportConstants.LIMIT_EXCEEDED + "(" + aBackupClientType.toUpperCase() + ")");
			}
		}

        // Login name rules, checked in this order: no leading or trailing space, no leading or
        // trailing dot, then isInvalidLoginName for the rest. " bob" fails on the first check and
        // ".bob" on the third.
        if (aLoginName.startsWith(" "))
            throw new LeadingWhitespaceException("The login name starts with whitespace");
        if (aLoginName.endsWith(" "))
            throw new TrailingWhitespaceException("The login name ends with whitespace");
        if (aLoginName.startsWith("."))
            throw new LeadingDotException("The login name starts with dot(.)");
        if (aLoginName.endsWith("."))
            throw new TrailingDotException("The login name ends with dot(.)");
        if (isInvalidLoginName(aLoginName))
            throw new InvalidLoginNameException("The login name contains invalid characters.");

        // Rejects a login name already used under the same root reseller, passing the owner as the
        // role argument. saveUser then creates the account entry, so both run before any license
        // counter is touched.
        checkLoginNameUnused(aOwner, aLoginName);
        saveUser(aLoginName, aOwner, aRole);
        // On the free-service host with FBS registration on, a quota above 10 GiB (10 × 1024³ =
        // 10,737,418,240 bytes) is cut to 1 GiB. A 20 GiB request becomes 1 GiB, while exactly 10
        // GiB is kept as given.
        if (ServerContext.getUsageCounters().getHostName().startsWith("free.backup-provider.example"))
        {
	        if (ServerContext.getServerConfig().isFbsRegistrationEnabled()) {
                if (aQuota > 10L * (1024*1024*1024))
                aQuota = 1L*(1024*1024*1024);
	        }
        }

        // A base directory starting with AUTO is replaced by the directory getUserBaseDir picks
        // for this quota, followed by the user's directory name rather than the raw login name.
        if (aBaseDir.startsWith("AUTO"))
        {
            ServerContext.getAccessControl();
            String lUserName = AccessControl.getUserDirName(aLoginName, aOwner);
            aBaseDir = getUserBaseDir(aQuota).getAbsolutePath() + File.separator + lUserName;
        }

        // check for backup method
        lUC.reloadUsage();
        // Counters are reloaded just before this first allocation, so the client-type allocation
        // and every per-feature allocation below start from current usage. A negative result means
        // the paid limit for this client type is reached.
        if ("PAID".equalsIgnoreCase(aAccountType))
        {
	        if(lUC.allocate(aBackupClientType, aMsExchangeAllUserItemLevel, 0) < 0)
	        	throw new PaidLimitException(ReportConstants.LIMIT_EXCEEDED + "(" + aBackupClientType.toUpperCase() + ")");
        }
        // The profile starts from the server's user defaults and is only filled in from here on;
        // nothing reaches disk until UserFile.write near the end.
        UserProfile lUP = new UserProfile(aLoginName, aPassword, aAlias, aLang, aAccountType, aTimeZone, ServerContext.getServerConfig().getUserDefaults(), aBaseDir, aQuota, aMaxClient);

        lUP.setClientType(aBackupClientType);
        // Group ids arrive as a comma-separated string: null or empty gives group 1, a lone "0"
        // gives an empty list, and otherwise each item except "0" is parsed. For "3,0,x,5" the
        // list becomes [3, 5], and the NumberFormatException for "x" is logged instead of thrown.
        ArrayList lGroupIdsList = new ArrayList();
        if(aGroupIds == null || aGroupIds.length() == 0) {
        	lGroupIdsList.add(new Long(1)); //default group
        } else {
        	if(!"0".equals(aGroupIds)) {
        		String[] lGroupIds = aGroupIds.split(",");
        		for (int i = 0; i < lGroupIds.length; i++) {
					if(!"0".equals(lGroupIds[i]))
					{
						try {
							lGroupIdsList.add(new Long(lGroupIds[i]));
						} catch (NumberFormatException nfe) {
							ServerContext.getLogger().logError("DbsManager.addUser", nfe, aLoginName, "");
						}
					}
				}
        	}
        }
        lUP.setGroupIds(lGroupIdsList);
        
        //adding default contact name
        ArrayList lContactinfo = lUP.getContacts();
        // The alias and e-mail given here become the first contact.
        ContactInfo lInfo = new ContactInfo(aAlias, aEmail);
        lContactinfo.add(lInfo);

        // The caller's contacts are appended after the default contact; unlike modifyUser, no
        // duplicate removal runs on this list.
        lContactinfo.addAll(aContactsList);
        // Begin Valid Licensing Check
        boolean lValidAccess = false;
        // Each boolean feature below follows the same steps. If requested, the snapshot license is
        // checked, and an unlicensed feature is logged and left refused. A licensed feature on a
        // PAID account allocates one unit and counts as granted only when the result is above
        // zero; a licensed TRIAL account is granted without allocating. The enable flag is license
        // AND request AND grant.
        boolean lDominoAllowed = false;
        if (aDomino)
        {
            lValidAccess = lUS.isDominoLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Lotus Domino not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lDominoAllowed = lUC.allocate("domino", 1, 0) > 0;
        		
            else
            	lDominoAllowed = true;
        }
        lUP.setDominoEnabled(lValidAccess && aDomino && lDominoAllowed);

        boolean lNotesAllowed = false;
        lValidAccess = false;
        if (aNotes)
        {
            lValidAccess = lUS.isNotesLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Lotus Notes not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lNotesAllowed = lUC.allocate("notes", 1, 0) > 0;
			else
				lNotesAllowed = true;
        }
        lUP.setNotesEnabled(lValidAccess && aNotes && lNotesAllowed);

        // Count-based features (Exchange, Exchange mailbox, MS VM, VMware) differ from the boolean
        // ones. They are requested only when the count is above zero, and lValidAccess starts true
        // so an unrequested one is not logged as unlicensed. A PAID account allocates the
        // requested count against the profile's current count, with zero or less meaning refused;
        // a TRIAL account takes the requested count as is.
        boolean lExchangeAllowed = true;
        boolean lExchangeChk = false;
        long lExchangeValue = 0;
        if(aMsExchangeAllUserItemLevel > 0) lExchangeChk = true;
        lValidAccess = true;
        if (lExchangeChk)
        {
            lValidAccess = lUS.isMsExchangeLicensed();
            if (false == lValidAccess)
            {
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Microsoft Exchange not enabled by license.", aLoginName, "");
                lExchangeAllowed = false;
            }
            else if (lPaidUser)
            {
				lExchangeValue = lUC.allocate("msexchange", aMsExchangeAllUserItemLevel, lUP.getMsExchangeCount());
				if (lExchangeValue <= 0)
					lExchangeAllowed = false;
            }
			else
				lExchangeValue = aMsExchangeAllUserItemLevel;
        }
        // Enabled depends only on license and request. A refused paid allocation leaves a count of
        // zero or less, and the combined check below then throws before the profile is written.
        lUP.setMsExchangeEnabled(lValidAccess && lExchangeChk);
        lUP.setMsExchangeCount(lExchangeValue);

        boolean lSQLAllowed = false;
        lValidAccess = false;
        if (aSql)
        {
            lValidAccess = lUS.isSqlLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' MS SQL not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lSQLAllowed = lUC.allocate("sql", 1, 0) > 0;
			else
				lSQLAllowed = true;
        }
        lUP.setSqlEnabled(lValidAccess && aSql && lSQLAllowed);

        boolean lOracleAllowed = false;
        lValidAccess = false;
        if (aOracle)
        {
            lValidAccess = lUS.isOracleLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Oracle not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lOracleAllowed = lUC.allocate("oracle", 1, 0) > 0;
			else
				lOracleAllowed = true;
        }
        lUP.setOracleEnabled(lValidAccess && aOracle && lOracleAllowed);

        // Delta has no counter: it is enabled whenever licensed and requested, for paid and trial
        // accounts alike, and never takes part in the combined failure below.
        lUP.setDeltaEnabled(lUS.isDeltaLicensed() && aDelta);

        boolean lInfileAllowed = false;
        lValidAccess = false;
        if (aInfile)
        {
            lValidAccess = lUS.isInfileDeltaLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Infile-delta not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lInfileAllowed = lUC.allocate("infile-delta", 1, 0) > 0;
			else
				lInfileAllowed = true;
        }
        lUP.setInfileDeltaEnabled(lValidAccess && aInfile && lInfileAllowed);

        boolean lShadowCopyAllowed = false;
        lValidAccess = false;
        if(aShadow)
        {
            lValidAccess = lUS.isShadowCopyLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Shadow Copy not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lShadowCopyAllowed = lUC.allocate("shadow-copy", 1, 0) > 0;
			else
				lShadowCopyAllowed = true;
        }
        lUP.setShadowCopyEnabled(lValidAccess && aShadow && lShadowCopyAllowed);

        // Same count-based steps as Exchange, using the mailbox license and counter. The stored
        // count is allocate's result for PAID accounts and aExcMailbox for TRIAL ones.
        boolean lExchMBChk = false;
        boolean lExchMBAllowed = true;
        long lExchMBValue = 0;
        if (aExcMailbox > 0) { lExchMBChk = true;}
        lValidAccess = true;
        if(lExchMBChk)
        {
	        lValidAccess = lUS.isExchangeMailboxLicensed();
	        if (false == lValidAccess)
	        {
	            ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' MS Exchange Mailbox not enabled by license.", aLoginName, "");
	            lExchMBAllowed = false;
	        }
	        else if(lPaidUser)
	        {
				lExchMBValue = lUC.allocate("exchange-mailbox", aExcMailbox, lUP.getExchangeMailboxCount());
				if (lExchMBValue <= 0)
					lExchMBAllowed = false;
	        }
			else
				lExchMBValue = aExcMailbox;
		}
		lUP.setExchangeMailboxEnabled(lValidAccess && lExchMBChk);
		lUP.setExchangeMailboxCount(lExchMBValue);

        boolean lNasAllowed = false;
        lValidAccess = false;
        if (aNas)
        {
            lValidAccess = lUS.isNasClientLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' NAS client not enabled by license.", aLoginName, "");
			else if (lPaidUser)
				lNasAllowed = lUC.allocate("nas-client", 1, 0) > 0;
			else
				lNasAllowed = true;
        }
        lUP.setNasClientEnabled(lValidAccess && aNas && lNasAllowed);

        boolean lMergeAllowed = false;
        lValidAccess = false;
        if (aMerge)
        {
            lValidAccess = lUS.isDeltaMergeLicensed();
            if (false == lValidAccess)
                ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Delta merge not enabled by license.", aLoginName, "");
   			else if (lPaidUser)
				lMergeAllowed = lUC.allocate("delta-merge", 1, 0) > 0;
			else
				lMergeAllowed = true;
		}
        lUP.setDeltaMergeEnabled(lValidAccess && aMerge && lMergeAllowed);

        // Same count-based steps for the MS VM feature, with aMsVm as the requested count.
        boolean lVmChk = false;
        boolean lVmAllowed = true;
        long lVmValue = 0;
        if (aMsVm > 0) lVmChk = true;
        lValidAccess = true;
        if(lVmChk)
        {
	        lValidAccess = lUS.isMsVmLicensed();
			if (false == lValidAccess)
			{
				ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Microsoft Windows Virtualization not enabled by license.", aLoginName, "");
				lVmAllowed = false;
			}
			else if(lPaidUser)
			{
				lVmValue = lUC.allocate("ms-vm", aMsVm, lUP.getMsVmCount());
				if (lVmValue <= 0)
					lVmAllowed = false;
			}
			else
				lVmValue = aMsVm;
        }
        lUP.setMsVmEnabled(lValidAccess && lVmChk);
        lUP.setMsVmCount(lVmValue);

        // Same count-based steps for VMware, with aNetIQVmwareValue as the requested count.
        boolean lVwareChk = false;
        boolean lVwareAllowed = true;
        long lVwareValue = 0;
        if(aNetIQVmwareValue > 0) lVwareChk = true;
        lValidAccess = true;
        if(lVwareChk)
        {
	        lValidAccess = lUS.isVmwareLicensed();
	        if (false == lValidAccess)
	        {
	            ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' VMware not enabled by license.", aLoginName, "");
	            lVwareAllowed = false;
	        }
	        else if(lPaidUser)
	        {
				lVwareValue = lUC.allocate("vmware", aNetIQVmwareValue, lUP.getVmwareCount());
				if (lVwareValue <= 0)
					lVwareAllowed = false;
	        }
			else
				lVwareValue = aNetIQVmwareValue;
		}
		lUP.setVmwareEnabled(lValidAccess && lVwareChk);
		lUP.setVmwareCount(lVwareValue);

		// End of Validating Licensing
    	
		if ((aDomino && !lDominoAllowed) || (aNotes && !lNotesAllowed) || (lExchangeChk && !lExchangeAllowed) 
		|| (aSql && !lSQLAllowed) || (aOracle && !lOracleAllowed) || (aInfile && !lInfileAllowed)
		|| (aShadow && !lShadowCopyAllowed) || (lExchMBChk && !lExchMBAllowed) || (aNas && !lNasAllowed)
		|| (aMerge && !lMergeAllowed) || (lVmChk && !lVmAllowed) || (lVwareChk && !lVwareAllowed))
		{
			// Any requested feature that was refused fails the whole add. The message lists the
			// refusals from all twelve request/grant pairs, and restoreUsage runs before the
			// throw. At this point the profile has not been written, but saveUser has already
			// created the account entry.
			String lErrMsg = LicenseCheckException.buildMessage(aDomino, lDominoAllowed, aNotes, lNotesAllowed, lExchangeChk, lExchangeAllowed, aSql, lSQLAllowed, aOracle, lOracleAllowed, 
			aInfile, lInfileAllowed, aShadow, lShadowCopyAllowed, lExchMBChk, lExchMBAllowed, aNas, lNasAllowed, aMerge, lMergeAllowed, lVmChk, lVmAllowed, lVwareChk, lVwareAllowed);
			
			lUC.restoreUsage();
			
			throw new LicenseCheckException(lErrMsg);
		}
        // Plain settings copied from the arguments without license checks.
        lUP.setRemark(aRemark);
        lUP.setAutoCreate(aAutoCreate);
        lUP.setPostProcess(aPostProcess);
        lUP.setRetention(aRetention);
        lUP.setPurge(aPurge);
        lUP.setExtendedOsqlDump(aExtendedOsqlDump);
        lUP.setExtendedOracleRman(aExtendedOracleRman);
        lUP.setExtendedMsExchange(aExtendedMsExchange);
		// With aCreateDir, the user's directory name is mapped to aBaseDir, which by now holds the
		// resolved path if AUTO was given.
		if (aCreateDir)
        {
            ServerContext.getAccessControl();
            String lUserName = AccessControl.getUserDirName(aLoginName, aOwner);
            ServerContext.getServerConfig().mapUserHome(lUserName, aBaseDir);
        }
        // Access is stored as the string "Y" or "N", not as a boolean.
        lUP.setEnableAccess(aEnableAccess ? "Y" : "N");
        lUP.setRetentionPeriod(aRetentionPeriod);
        lUP.setOwner(aOwner);
        UserFile lUF = new UserFile(lUP);

        // The profile reaches disk only here, after every license decision has passed.
        lUF.write(false, false);

        // The audit entry records the finished profile together with the caller's audit list.
        lUP.writeAudit("Add New User", lUP, aAuditList);

        // FBS registration runs only after the user file and audit exist, so a failing remote call
        // leaves a complete local user behind.
        if (ServerContext.getUsageCounters().getHostName().startsWith("free.backup-provider.example"))
        {
	        if (ServerContext.getServerConfig().isFbsRegistrationEnabled()) {
	        	try {
	                registerUser(aLoginName, aEmail); // registration failures are only logged
	            } catch (Exception exception) {
					String lMsg = MessageFormat.format("[addUser] User=''{0}'' Email=''{1}''.", aLoginName, aEmail);
	                ServerContext.getLogger().logError(lMsg, exception, lUP.getDirName(), "");
	            }
	        }
        }
        
        // Access control is persisted and the directory name is added to the user list cache last,
        // so the cache gains entries only for users whose file was written.
        ServerContext.getAccessControl().save();
        ServerContext.getUserListCache().addEntry(lUP.getDirName());
        return lUF;
    }

    /**
     * Creates a trial user under a per-login lock, always in group 1. If lock returns false,
     * nothing is created and no exception is raised. unlock runs in finally even then, with the
     * same thread-name arguments lock used.
     */
    public void addTrialUser(String aLoginName, String aPassword, String aAlias,
			String aEmail, String aTimeZone, String aLang, String aBackupClientType,
			String aReferralKey, String aOwner, ArrayList aAuditList,
			String aRole) throws UserApiException, AliasConflictException,
			IOException 
	{
    	String lGroupId = new Long(1).toString();
    	try
        {
	    	if (ServerContext.getUserLocks().lock(aLoginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName() + ".1"))
	    	{
				if (DebugConfig.enabled)
		        {
		            ServerContext.getLogger().logInfo("[Debug:UserLock] DbsManager.AddTrialUser. Thread=" + Thread.currentThread().getName(), aLoginName, "");
		        }
				createTrialUser(aLoginName, aPassword, aAlias, aEmail, aTimeZone, aLang, aBackupClientType, lGroupId, aReferralKey, aOwner, aAuditList, aRole);
	    	}
        }
        finally
        {
            ServerContext.getUserLocks().unlock(aLoginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName() + ".1");
        }
	}

    /**
     * Builds a trial user, or a referral-based paid user on the free-service host, from
     * TrialSettings instead of caller-supplied features. Trial registration must be enabled, and
     * the same login-name rules and uniqueness check as in addUser apply. The name is registered
     * with saveUser and the profile is written last. No license counter is allocated and the user
     * list cache is not updated here.
     */
    public void createTrialUser(String aLoginName, String aPassword, String aAlias,
			String aEmail, String aTimeZone, String aLang, String aBackupClientType,
			String aGroupId, String aReferralKey, String aOwner, ArrayList aAuditList,
			String aRole) throws UserApiException, AliasConflictException,
			IOException 
	{
        //check if the trial user is disabled   
        ServerConfig lSC = ServerContext.getServerConfig();
        // With trial registration disabled, the call fails before any validation or name
        // registration.
        Boolean lReg = ServerContext.getTrialSettings().isRegistrationEnabled();
        if(lReg.booleanValue()){
        	//enabled
        }
        else{
            throw new UserApiException("Free Trial Registration is not Enabled");
        }
        
        if (aLoginName.startsWith(" "))
            throw new LeadingWhitespaceException("The login name starts with whitespace");
        if (aLoginName.endsWith(" "))
            throw new TrailingWhitespaceException("The login name ends with whitespace");
        if (aLoginName.startsWith("."))
            throw new LeadingDotException("The login name starts with dot(.)");
        if (aLoginName.endsWith("."))
            throw new TrailingDotException("The login name ends with dot(.)");
        if (isInvalidLoginName(aLoginName))
            throw new InvalidLoginNameException("The login name contains invalid characters.");
        
        //check for the used login name
        checkLoginNameUnused(aOwner, aLoginName);
        
        //save the user name
        saveUser(aLoginName, aOwner, aRole);
        
        ServerContext.getAccessControl();
        String lCurDirName = AccessControl.getUserDirName(aLoginName, aOwner);	
        TrialSettings lTS = ServerContext.getTrialSettings();
        // The home directory is the trial base directory resolved through the user store, followed
        // by the user's directory name.
        String lBaseDir = ServerContext.getUserStore().getStorageDir(lTS.getBaseDir()).getAbsolutePath() + File.separator + lCurDirName;
        
        // Begin : Referral System
        String lEdition = "TRIAL";
        // The defaults are the TRIAL edition and the quota from ServerContext.getTrialQuota.
        // lQuota = 10 only serves as the multiplier for the one-off referral case.
        long lValidDays = ServerContext.getTrialQuota();
        int lQuota = 10;
        
    	// On the free-service host with FBS registration on, the user is first registered remotely
    	// and becomes PAID with 1 GiB (1,073,741,824 bytes). A "<ONE_OFF_KEY_OK/>" reply
    	// multiplies this by lQuota, giving 10 GiB; "<KEY_USED/>" aborts the call. Any other reply
    	// that is not OK has already thrown inside registerUserWithFbs.
    	if (ServerContext.getUsageCounters().getHostName().startsWith("free.backup-provider.example")) 
	        {
        if (lSC.isFbsRegistrationEnabled())
        {
            String lRCR = registerUserWithFbs(aLoginName, aEmail, aReferralKey);
                lEdition = "PAID";
                lValidDays = 1L* (1024*1024*1024);
                if((null != lRCR) && ("<ONE_OFF_KEY_OK/>".equals(lRCR)))
                {
            	lValidDays = lQuota*lValidDays;
                }
                if((null != lRCR) && ("<KEY_USED/>".equals(lRCR)))
                	throw new UserApiException("Referral key is aleady registered");
        }
    	}
        // End : Referral System
        
        UserProfile lUP = new UserProfile(aLoginName, aPassword, aAlias, 
                aLang, lEdition, aTimeZone, lSC.getUserDefaults(), lBaseDir, lValidDays, 0l);
        // The profile built above takes lValidDays in the position addUser uses for quota, with a
        // client limit of 0, and the alias and e-mail become its only contact.
        ArrayList lList = lUP.getContacts();
        lList.add(new ContactInfo(aAlias, aEmail));
        try{
	        // An ACB client has every feature in this branch switched off with zero counts,
	        // whatever the trial settings say; other client types copy each one from
	        // TrialSettings. Infile delta, shadow copy, NAS client, delta merge and OSQL dump come
	        // from TrialSettings for every client type.
	        if("ACB".equalsIgnoreCase(aBackupClientType)){
	        	//disable all licenses
		        lUP.setDeltaEnabled(false);
		        lUP.setSqlEnabled(false);
		        lUP.setOracleEnabled(false);
		        lUP.setMsExchangeEnabled(false);
		        lUP.setMsExchangeCount(0);
		        lUP.setDominoEnabled(false);
		        lUP.setNotesEnabled(false);
		        lUP.setExchangeMailboxEnabled(false);
		        lUP.setExchangeMailboxCount(0);
		        lUP.setMsVmEnabled(false);
		        lUP.setMsVmCount(0);
		        lUP.setVmwareEnabled(false);
		        lUP.setVmwareCount(0);
	        }else{
		        lUP.setDeltaEnabled(lTS.isDeltaEnabled());
		        lUP.setSqlEnabled(lTS.isSqlEnabled());
		        lUP.setOracleEnabled(lTS.isOracleEnabled());
		        lUP.setMsExchangeEnabled(lTS.isMsExchangeEnabled());
		        lUP.setMsExchangeCount(lTS.getMsExchangeCount());
		        lUP.setDominoEnabled(lTS.isDominoEnabled());
		        lUP.setNotesEnabled(lTS.isNotesEnabled());
		        lUP.setExchangeMailboxEnabled(lTS.isExchangeMailboxEnabled());
		        lUP.setExchangeMailboxCount(lTS.getExchangeMailboxCount());
		        lUP.setExtendedOracleRman(lTS.isExtendedOracleRman());
		        lUP.setExtendedMsExchange(lTS.isExtendedMsExchange());
		        lUP.setMsVmEnabled(lTS.isMsVmEnabled());
		        lUP.setMsVmCount(lTS.getMsVmCount());
		        lUP.setVmwareEnabled(lTS.isVmwareEnabled());
				lUP.setVmwareCount(lTS.getVmwareCount());	
	        }
	        lUP.setInfileDeltaEnabled(lTS.isInfileDeltaEnabled());
	        lUP.setShadowCopyEnabled(lTS.isShadowCopyEnabled());
	        
	        lUP.setNasClientEnabled(lTS.isNasClientEnabled());
	        lUP.setDeltaMergeEnabled(lTS.isDeltaMergeEnabled());
	        
	        lUP.setClientType(aBackupClientType);
	        lUP.setExtendedOsqlDump(lTS.isExtendedOsqlDump());
	        // The trial user gets exactly one group, parsed from aGroupId; addTrialUser passes
	        // "1", and a non-numeric value throws NumberFormatException here.
	        ArrayList aGroupIdList = new ArrayList();
	        aGroupIdList.add(new Long(aGroupId));
	        lUP.setGroupIds(aGroupIdList);
	        // Home mapping here follows the server's home-mapping setting, whereas addUser lets
	        // the caller's aCreateDir decide.
	        if (lSC.isHomeMappingEnabled())
	        {
				ServerContext.getServerConfig().mapUserHome(lCurDirName, lUP.getHomePath());
	        }
	        
	        lUP.setOwner(aOwner);
	        lUP.writeAudit("Add New User", lUP, aAuditList);
        }catch(UsageLimitException e){
        	
        }
        
        // A UsageLimitException raised while applying the settings above is caught with no action,
        // and the profile is still written with whatever had been set before it.
        UserFile lUF = new UserFile(lUP);
        lUF.write(false, false);
			
        // Access control is stored only after the user file has been written.
        ServerContext.getAccessControl().store(false);
	}

    /**
     * Registers with FBS without a referral key, which selects the no-key endpoint. The returned
     * marker is ignored, and an unexpected reply throws to the caller, which addUser logs.
     */
    protected void registerUser(String aLoginName, String aEmail)
            throws UserApiException, IOException
    {
		registerUserWithFbs(aLoginName, aEmail, "");
    }
                                
    /**
     * Posts the FBS credentials from the server config plus the login name and e-mail to the FBS
     * host. An HTTPS requester is used only when the protocol is exactly "https". A non-empty aRCR
     * is sent as ReferralKey to RegisterUser.do, while null or empty uses RegisterUserNoKey.do.
     * The result is the one-off or key-used marker when the whole reply equals it, null for
     * "<OK/>", and a UserApiException for anything else.
     */
    protected String registerUserWithFbs(String aLoginName, String aEmail, String aRCR)
            throws UserApiException, IOException
    {
       
        ServerConfig lSC = ServerContext.getServerConfig();
        BufferedReader lReader = null;
        StringBuffer lBuffer = new StringBuffer();
        String lReq = null;

       	HttpRequester lRequester = null;


		if ("https".equals(lSC.getFbsProtocol()))
        {
    		lRequester = new HttpsRequester();
        }
        else
        {
   			lRequester = new HttpRequester();
        }
     	// Capacity 5 covers the most parameters ever sent: the four below plus ReferralKey.
     	HashMap lParamsMap = new HashMap(5);
        lParamsMap.put("SysUser", lSC.getFbsUser());
        lParamsMap.put("SysPwd", lSC.getFbsPassword());
        lParamsMap.put("LoginName", aLoginName);
        lParamsMap.put("Email", aEmail);

        String lURL = null;
        
        if(aRCR != null && !"".equals(aRCR))
        {
        lParamsMap.put("ReferralKey", aRCR);
        
        // The URL is protocol, host and an explicit port followed by the endpoint path; the port
        // is always written, even when it is the protocol's default.
        lURL = lSC.getFbsProtocol() + "://" + lSC.getFbsHost() + ":"
                + Long.toString(lSC.getFbsPort()) + "/fbs/api/RegisterUser.do";
        }
        else
        {
        	 lURL = lSC.getFbsProtocol() + "://" + lSC.getFbsHost() + ":"
        	                + Long.toString(lSC.getFbsPort()) + "/fbs/api/RegisterUserNoKey.do";
        }

        try
        {
            lReader = new BufferedReader(new InputStreamReader(lRequester.post(lURL, lParamsMap)));
            // Lines are joined without separators, so a reply split as "<OK" and "/>" still equals
            // "<OK/>", while extra whitespace on a line would not.
            while ((lReq = lReader.readLine()) != null)
            {
                lBuffer.append(lReq);
            }
            // The key markers are checked before OK and returned as is; createTrialUser acts on
            // them, registerUser discards them.
            if("<ONE_OFF_KEY_OK/>".equals(lBuffer.toString()))
            	return "<ONE_OFF_KEY_OK/>";
            if("<KEY_USED/>".equals(lBuffer.toString()))
            	return "<KEY_USED/>";
            if (!"<OK/>".equals(lBuffer.toString()))
            {
                throw new UserApiException("Failed to add user to FBS with login Name '" + aLoginName + "'");
            }
        }
        finally
        {
            // The reader is closed in finally, so it is closed even when the reply check throws.
            if (lReader != null)
            {
                lReader.close();
            }
        }
        return null;
    }

    /**
     * Applies a partial update to an existing user. Most String arguments are skipped when null,
     * some also when empty, and the count arguments use Long.MIN_VALUE to mean keep the current
     * count. Counters are reloaded first, and client-type and account-type changes move PAID usage
     * between the OBM and ACB counters. Each feature then allocates only for units the user does
     * not already hold. The record is synced, saved and audited at the end, and a
     * LicenseCheckException is thrown before save runs.
     */
    public void modifyUser(
            String aLoginName, String aPassword, String aAliases, 
            String aLang, String aAccountType, String aTimeZone, String aQuota,
            String aOracle, String aSql, String aOnebyone, String aDomino, String aNotes, 
            String aDelta, String aInfile, String aExchangeCount, String aNas,
            String aMaxSets, String aShadowCopy, String aRemark, 
            ArrayList aContactsList, String aAppendFlag,
            long aMBCount, String aBackupPolicy, String aNewStatus, ArrayList aAuditList, String aExtendedOsqlDump, boolean aCreateUser
			, long aRetentionPeriod, String aExtendedOracleRman, String aExtendedMsExchange, String aDeltaMerge
	        , String aPriority, long aMsVmCount, String aNetIQVmware, long aNetIQVmwareCount, String aChangeContact, ArrayList aOldContactsList, ArrayList aNewContactsList, String aRole, String aRedeemCode, long aMSExchangeABMCount)
            throws UserApiException, ModifyUserException, UserStateException
            {
        if (DebugConfig.enabled)
        {
            ServerContext.getAccessControl();
            String lCurDirName = AccessControl.getUserDirName(aLoginName, aRole);
            ServerContext.getLogger().logInfo("[Debug:UserLock] DbsManager.ModifyUser. Thread=" + Thread.currentThread().getName(), lCurDirName, "");
        }
        
        UsageCounters lUC = ServerContext.getUsageCounters();
		UsageSnapshot lUS = lUC.getSnapshot();
		
 		// The record is looked up with aRole as owner; an unloaded user is re-enabled through the
 		// user store only when the request asks for status ENABLE.
 		UserRecord lUR = loadUserForOwner(aLoginName, true, aRole);
 		if (lUR.isUnloaded() && "ENABLE".equals(aNewStatus))
		{
			ServerContext.getUserStore().enableUser(lUR); 
		}
 		// always 0, so the OBM count is always checked for MS Exchange
 		int lSkipObmCheck = 0;
        // A second record read fresh from the home path keeps the state before the edits below;
        // auditChanges compares lUR against it at the end, so it must be built before the first
        // setter runs.
        UserRecord lBackupCopyUR = new UserRecord(new File(lUR.getHomePath()));
        
        // reload current usage counts
		lUC.reloadUsage();
        
 		// client type change
 		if (aBackupPolicy != null && !aBackupPolicy.equalsIgnoreCase(lUR.getClientType()))
 		{ 
 			// Switching OBM to ACB needs backup sets that fit ACB: at most one set, with no daily,
 			// monthly or custom schedule. Every filter must be END_WITH, include, non-directory
 			// and not "only", no CDP filter may have a value above zero, and ACB must be licensed.
 			// The current type is compared case-sensitively as "OBM", while the requested policy
 			// is matched ignoring case.
 			if ("OBM".equals(lUR.getClientType()) && "ACB".equalsIgnoreCase(aBackupPolicy))
 			{
 				Util.checkPolicy(lUR, aBackupPolicy);
		
 				// check if there are multiple backup sets
 				ArrayList lBackSetList = lUR.getBackupSets();
				if (lBackSetList.size() > 1) throw new UserApiException("[DbsManager.modifyUser] ACB user can't have more than on Backup set");
				
				//check if there are any schedules
				if (lBackSetList.size() > 0)
				{
					BackupSet lBackupSet = (BackupSet) lBackSetList.get(0);
					if (lBackupSet.getDailySchedules().size() > 0) throw new UserApiException("[DbsManager.modifyUser] ACB user can't have daily schedule on Backup set");
					if (lBackupSet.getMonthlySchedules().size() > 0) throw new UserApiException("[DbsManager.modifyUser] ACB user can't have monthly schedule on Backup set");
					if (lBackupSet.getCustomSchedules().size() > 0) throw new UserApiException("[DbsManager.modifyUser] ACB user can't have custom schedule on Backup set");
					
					//check if the filters are acceptable
					ArrayList lFilterList = lBackupSet.getFilters();
 				 	BackupFilter lFilter;
					for (int i = 0; i < lFilterList.size(); i++)
				 	{
					 	lFilter = (BackupFilter) lFilterList.get(i);

  					 	if (!"END_WITH".equalsIgnoreCase(lFilter.getMatchType())) throw new UserApiException("[DbsManager.modifyUser] Filter apply to Type=[" + lFilter.getMatchType() + "] found.");
						if (lFilter.isDirFilter()) throw new UserApiException("[DbsManager.modifyUser] Filter apply to \"Dir\" found.");
						if (!lFilter.isInclude()) throw new UserApiException("[DbsManager.modifyUser] \"Exclude\" found from filter for ACB client type.");
						if (lFilter.isOnly()) throw new UserApiException("[DbsManager.modifyUser] \"Only\" found from filter for ACB client type.");
					}
					
					//check if there are any CDP filters 
					ArrayList lCDPFilterList = lBackupSet.getCdpFilters();
					BackupFilter lCDPFilter;
					for (int j = 0; j < lCDPFilterList.size(); j++)
				 	{
						lCDPFilter = (BackupFilter) lCDPFilterList.get(j);
						// The CDP value is parsed as a long, so a non-numeric value throws
						// NumberFormatException instead of a UserApiException.
						if (Long.valueOf(lCDPFilter.getCdpValue()).longValue() > 0)
						{
							throw new UserApiException("[DbsManager.modifyUser] ACB user can't have CDP filter in backup set, " + lBackupSet.getName());
						}
					
					}
				}
 				//check if ACB is enable in the license key
				if (!lUS.isAcbLicensed()) throw new UserApiException("[DbsManager.modifyUser] Client type cannot be changed to ACB since ACB is disabled in the license key");
 
 				// When the licensed count is not -1, the counters move with the switch. TRIAL→PAID
 				// allocates one ACB unit, and PAID→PAID releases the user's Exchange count from
 				// OBM and allocates one ACB unit. PAID→TRIAL only releases OBM, and TRIAL→TRIAL
 				// changes no counter.
 				if (lUS.getLicensedCount() != -1)
 				{
					if ("TRIAL".equals(lUR.getAccountType()) && "PAID".equals(aAccountType))
					{
						lUC.allocate("ACB", 1, 0);
					} 
					else if ("PAID".equals(lUR.getAccountType()) && "PAID".equals(aAccountType))
					{
						lUC.release("OBM", lUR.getMsExchangeCount());
						lUC.allocate("ACB", 1, 0);
					} 
					else if ("PAID".equals(lUR.getAccountType()) && "TRIAL".equals(aAccountType))
					{
						lUC.release("OBM", lUR.getMsExchangeCount());
					}
 				}
 			}
			else if ("ACB".equals(lUR.getClientType()) && "OBM".equalsIgnoreCase(aBackupPolicy))
 			{
				// Switching ACB to OBM allocates OBM units equal to aMSExchangeABMCount, or 1 when
				// that is zero or less, and throws PaidLimitException when allocate returns below
				// zero. A PAID→PAID switch then releases one ACB unit, while PAID→TRIAL only
				// releases ACB.
				Util.checkPolicy(lUR, aBackupPolicy);
				
 				if ("TRIAL".equals(lUR.getAccountType()) && "PAID".equals(aAccountType) )
 				{
 					long lOBMUsedCount = lUC.allocate("OBM", aMSExchangeABMCount<=0 ?1:aMSExchangeABMCount, 0);
 					if(lOBMUsedCount < 0)
 					{
 						throw new PaidLimitException(ReportConstants.LIMIT_EXCEEDED + "(" + aBackupPolicy.toUpperCase() + ")");
 					}
 				}
 				else if ("PAID".equals(lUR.getAccountType()) && "PAID".equals(aAccountType))
 				{
 					long lOBMUsedCount = lUC.allocate("OBM", aMSExchangeABMCount<=0 ?1:aMSExchangeABMCount, 0);
 					if(lOBMUsedCount < 0)
 					{
 						throw new PaidLimitException(ReportConstants.LIMIT_EXCEEDED + "(" + aBackupPolicy.toUpperCase() + ")");
                 	}
 					lUC.releaseOne("ACB");
 				}
				else if ("PAID".equals(lUR.getAccountType()) && "TRIAL".equals(aAccountType))
				{
					lUC.releaseOne("ACB");
				}
 			}
 		} 

 		// A non-empty redeem code replaces the user's group ids with those AdvertisementUtil
 		// collects for it from the advertisement config.
 		if (aRedeemCode != null && !"".equals(aRedeemCode))
 		{
 			ArrayList lGroupIds = new ArrayList();
			AdvertisementUtil.collectGroupIds(aRedeemCode, ServerContext.getAdvertisementConfig(), lGroupIds);
			lUR.setGroupIds(lGroupIds);
 		}
      	
		// An account-type change adjusts counters only when the client type stays the same, with
		// current and requested policy both OBM or both ACB; client-type switches were counted
		// above. The new type is stored only when it differs ignoring case. Otherwise aAccountType
		// falls back to the stored type, so lPaidUser reflects the type in effect.
		if (aAccountType != null && !"".equals(aAccountType) && !aAccountType.equalsIgnoreCase(lUR.getAccountType()))
		{
			if ("PAID".equals(lUR.getAccountType()) && "TRIAL".equals(aAccountType)) 
	 		{
				// decrease PAID usage count which account was changed to TRIAL
	 			if ("OBM".equals(lUR.getClientType()) && "OBM".equalsIgnoreCase(aBackupPolicy)) 
	 			{
	 				lUC.release("OBM", lUR.getMsExchangeCount());
	 			} 
	 			else if ("ACB".equals(lUR.getClientType()) && "ACB".equalsIgnoreCase(aBackupPolicy)) 
	 			{
	 				lUC.releaseOne("ACB");
	 			}
	 			
	 		} 
			else if ("TRIAL".equals(lUR.getAccountType()) && "PAID".equals(aAccountType))
			{
				// increase PAID usage count which account was changed to PAID
				if ("OBM".equals(lUR.getClientType()) && "OBM".equalsIgnoreCase(aBackupPolicy)) 
	 			{
					long lOBMUsedCount = lUC.allocate("OBM", aMSExchangeABMCount<=0 ?1:aMSExchangeABMCount, 0);
                 	if(lOBMUsedCount < 0)
                 	{
                 		throw new PaidLimitException(ReportConstants.LIMIT_EXCEEDED + "(" + aBackupPolicy.toUpperCase() + ")");
                 	}
	 			} 
	 			else if ("ACB".equals(lUR.getClientType()) && "ACB".equalsIgnoreCase(aBackupPolicy)) 
	 			{
					lUC.allocate("ACB", 1, 0);
	 			}
			}
			
			lUR.setAccountType(aAccountType); 
		}
		else
			aAccountType = lUR.getAccountType();
		// From here on lPaidUser decides whether feature changes allocate counters.
		boolean lPaidUser = "PAID".equalsIgnoreCase(aAccountType);
        
        // Status is upper-cased before the checks, so "enable" is accepted as ENABLE, while LOCKED
        // and any other value are rejected with separate messages.
        if (aNewStatus != null && !"".equals(aNewStatus))
        {
        	aNewStatus = aNewStatus.toUpperCase();
        	if ("SUSPENDED".equals(aNewStatus) || "ENABLE".equals(aNewStatus))
        	{
        		lUR.setStatus(aNewStatus);
        	}
        	else if ("LOCKED".equals(aNewStatus))
        	{
        		throw new UserApiException("Cannot set status to LOCKED. Status must be ENABLE or SUSPENDED");
        	}
        	else
        	{
        		throw new UserApiException("Status must be ENABLE or SUSPENDED");
        	}
        }

        // An empty password keeps the current one; one shorter than 6 characters is rejected, and
        // an accepted one is stored through StringCodec.encode.
        if (aPassword != null && !"".equals(aPassword))
        {
        	if( aPassword.length() < 6)
        		throw new UserApiException("[DbsManager.modifyUser] The password must be at least 6 characters in length.");
            lUR.setPassword(StringCodec.encode(aPassword));
        }

        if (aAliases != null && !"".equals(aAliases))
        {
            lUR.setAlias(aAliases);
        }

        // aRemark
        if (aRemark != null)
        {
            // Unlike most other text fields, an empty remark is applied, which clears it.
            lUR.setRemark(aRemark);
        }
        
        //If the language is not supported, then use the original setting, don't modify it.
        if (aLang != null && Languages.isLanguageSupported(aLang))
        {
        	lUR.setLanguage(aLang);
        }

        // A zone not found in DateFormatter's list is replaced by the server default zone id
        // through matchTimeZone instead of being rejected.
        if (aTimeZone != null && !"".equals(aTimeZone))
        {
            lUR.setTimeZone(matchTimeZone(aTimeZone));
        }
        else
        {
            DateFormatter.getTimeZoneId(TimeZone.getDefault());
        }
        // The quota string must parse as a long; a non-numeric value throws NumberFormatException.
        if (aQuota != null && !"".equals(aQuota))
        {
            lUR.setQuota(Long.parseLong(aQuota));
        }
        
        // AppendContact and ChangeContact are exclusive whenever both are non-null, even if both
        // are "N".
        if((aAppendFlag != null) && (aChangeContact != null))
        {
        	throw new UserApiException("[DbsManager.modifyUser] The AppendContact and ChangeContact cannot be used at the same time.");
        }

        // In append mode, "Y" adds aContactsList to the existing contacts, and any other value
        // replaces them. Duplicates by name and e-mail are then removed, keeping the first, so
        // existing [A] with "N" and input [B, B] ends as [B].
        if (aAppendFlag != null)
        {
            boolean lAppendChk = false;
            if ("Y".equalsIgnoreCase(aAppendFlag)) lAppendChk = true;
            
            ArrayList lOldList = lUR.getContacts();

            if (lAppendChk == false)
            {
                lOldList.clear();
            }

            lOldList.addAll(aContactsList);
            removeDuplicateAccounts(lOldList);
        }
        
        // In change mode with "Y", each stored contact whose name and e-mail both equal an entry
        // of aOldContactsList is replaced by the entry at the same index in aNewContactsList, so
        // that list must be at least as long. The name and e-mail are read once before the inner
        // loop, so if several old entries match, the last match wins.
        if((aChangeContact != null))
        {
	       boolean lChangeChk = false;
	       if ("Y".equalsIgnoreCase(aChangeContact)) lChangeChk = true;
	       if(lChangeChk == true)
	       {
	            ArrayList lOldList = lUR.getContacts();
	            String lOldName = null;
	            String lOldEmail = null;
	            String lCheckName = null;
	            String lCheckEmail = null;
	            
	            for(int k = 0; k < lOldList.size(); k++)                                         
	            {                                                                             
            		ContactInfo lCheckContactInfo = (ContactInfo) lOldList.get(k); 
            		lCheckName = lCheckContactInfo.getName();
            		lCheckEmail = lCheckContactInfo.getEmail();
                	for(int i = 0; i < aOldContactsList.size(); i++)
                	{
                		ContactInfo lOldContactInfo = (ContactInfo) aOldContactsList.get(i); 
                		ContactInfo lNewContactInfo = (ContactInfo) aNewContactsList.get(i); 
                		lOldName = lOldContactInfo.getName();
                		lOldEmail = lOldContactInfo.getEmail();
                		if((lCheckName.equals(lOldName)) && (lCheckEmail.equals(lOldEmail)))
                			lOldList.set(k, lNewContactInfo);
                	}                                                                         
            	}
        	removeDuplicateAccounts(lOldList);
       	   }
        }
        
        // aMaxSets sets the bandwidth limit, and max bandwidth is then copied from the limit just
        // set, so both end up equal.
        if (aMaxSets != null && !"".equals(aMaxSets))
        {
            lUR.setBandwidthLimit(Long.parseLong(aMaxSets));
            lUR.setMaxBandwidth(lUR.getBandwidthLimit());
        }
        // Boolean features are touched only when their argument is non-null. A PAID user allocates
        // one unit only when the feature is currently off, so keeping an enabled feature costs
        // nothing new, and switching one off releases no unit here.
        boolean lServerChk = false;
        boolean lDominoChk = "Y".equalsIgnoreCase(aDomino);
        boolean lDominoAllowed = false;
        if (aDomino != null)
        {
            lServerChk = lUS.isDominoLicensed();
            
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Lotus Domino not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isDominoEnabled()) lDominoAllowed = lUC.allocate("domino", 1, 0) > 0;
            	else lDominoAllowed = true;
            }
            else lDominoAllowed = true;
            
        	lUR.setDominoEnabled(lServerChk && lDominoChk && lDominoAllowed);
        }
        
        lServerChk = false;
        boolean lNotesChk = "Y".equalsIgnoreCase(aNotes);
        boolean lNotesAllowed = false;
        if (aNotes != null)
        {
            lServerChk = lUS.isNotesLicensed();
            
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Lotus Notes not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isNotesEnabled()) lNotesAllowed = lUC.allocate("notes", 1, 0) > 0;
            	else lNotesAllowed = true;
            }
            else lNotesAllowed = true;
			
           	lUR.setNotesEnabled(lServerChk && lNotesChk && lNotesAllowed);
        }
        // Exchange is evaluated on every call, even with no count sent; Long.MIN_VALUE keeps the
        // current count. For PAID users the msexchange allocation is capped by an obm allocation,
        // whose current count is taken as 1 when a PAID user holds 0. A request of 5 with
        // allocations of 5 and 3 stores min(5, 3) = 3.
        lServerChk = false;
        boolean lExchangeAllowed = true;
        boolean lExchangeChk = true;
        long lExchangeValue = 0;
        if(aMSExchangeABMCount == Long.MIN_VALUE)
        	aMSExchangeABMCount = lUR.getMsExchangeCount();
		lServerChk = lUS.isMsExchangeLicensed();
		if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Microsoft Exchange not enabled by license.", aLoginName, "");
		else if (lPaidUser)
    	{
			lExchangeValue = lUC.allocate("msexchange", aMSExchangeABMCount, lUR.getMsExchangeCount());
			if(lSkipObmCheck == 0)
        	{
				long lObmCount;
				if (lUR.getMsExchangeCount() == 0 && "PAID".equals(lUR.getAccountType()))
					lObmCount = 1;
				else
					lObmCount = lUR.getMsExchangeCount();
				lExchangeValue = Math.min(lExchangeValue, lUC.allocate("obm", aMSExchangeABMCount, lObmCount));
            }
        	// A result of zero or less disables Exchange when the request was zero or less, and
        	// otherwise marks it refused. A refused Exchange leaves the record's current Exchange
        	// settings untouched.
        	if(lExchangeValue <= 0) 
        	{
        		if(aMSExchangeABMCount <= 0)
        			lExchangeChk = false;
        		else
        			lExchangeAllowed = false;
        	}	 
    	}
        else
        {
        	// A TRIAL account takes the requested count as is; zero or less is stored as 0 with
        	// the feature disabled.
        	if(aMSExchangeABMCount <= 0) 
        	{
        		aMSExchangeABMCount = 0;
        		lExchangeChk = false;
        	}
        	lExchangeValue = aMSExchangeABMCount;
        }
        if(lExchangeAllowed) 
        {
        	lUR.setMsExchangeEnabled(lServerChk && lExchangeChk);
        	lUR.setMsExchangeCount(lExchangeValue);
        }
        
        lServerChk = false;
        boolean lSQLChk = "Y".equalsIgnoreCase(aSql);
        boolean lSQLAllowed = false;
        if (aSql != null)
        {
            lServerChk = lUS.isSqlLicensed();
            
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' MS SQL not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isSqlEnabled()) lSQLAllowed = lUC.allocate("sql", 1, 0) > 0;
            	else lSQLAllowed = true;
            }
            else lSQLAllowed = true;
			
            lUR.setSqlEnabled(lServerChk && lSQLChk && lSQLAllowed); // set flag in user profile
        }
        lServerChk = false;
        boolean lOracleChk = "Y".equalsIgnoreCase(aOracle);
        boolean lOracleAllowed = false;
        if (aOracle != null)
        {
	        lServerChk = lUS.isOracleLicensed();
	        
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Oracle not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isOracleEnabled()) lOracleAllowed = lUC.allocate("oracle", 1, 0) > 0;
            	else lOracleAllowed = true;
            }
            else lOracleAllowed = true;
			
	        lUR.setOracleEnabled(lServerChk && lOracleChk && lOracleAllowed);
        }
        
        // aDelta maps to setMySqlEnabled as "Y" only when delta is licensed and the argument is
        // "Y"; no counter is involved.
        if (aDelta != null)
        {
            boolean lOnebyoneChk = false;
            if ("Y".equalsIgnoreCase(aDelta)) lOnebyoneChk = true;
            lUR.setMySqlEnabled(lUS.isDeltaLicensed() && lOnebyoneChk ? "Y" : "N");
        }
        
        lServerChk = false;
        boolean lShadowCopyChk = "Y".equalsIgnoreCase(aShadowCopy);
        boolean lShadowCopyAllowed = false;
        if (aShadowCopy != null)
        {
	        lServerChk = lUS.isShadowCopyLicensed();
	        
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Shadow copy not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isShadowCopyEnabled()) lShadowCopyAllowed = lUC.allocate("shadow-copy", 1, 0) > 0;
            	else lShadowCopyAllowed = true;
            }
            else lShadowCopyAllowed = true;
			
            lUR.setShadowCopyEnabled(lServerChk && lShadowCopyChk && lShadowCopyAllowed);
   		}

        lServerChk = false;        
        boolean lInfileChk = "Y".equalsIgnoreCase(aInfile);
        boolean lInfileAllowed = false;
        if (aInfile != null)
        {
	        lServerChk = lUS.isInfileDeltaLicensed();
	        
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Infile-delta not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isInfileDeltaEnabled()) lInfileAllowed = lUC.allocate("infile-delta", 1, 0) > 0;
            	else lInfileAllowed = true;
            }
            else lInfileAllowed = true;
			
	   		lUR.setInfileDeltaEnabled(lServerChk && lInfileChk && lInfileAllowed);
        }

    	// The mailbox count follows the Exchange steps without the obm cap; Long.MIN_VALUE in
    	// aMBCount keeps the current mailbox count.
    	lServerChk = true;
    	boolean lExchMBAllowed = true;
    	boolean lExchMBChk = true;
        long lExchMBValue = 0;
        
    	if(aMBCount == Long.MIN_VALUE)
        	aMBCount = lUR.getExchangeMailboxCount();
		lServerChk = lUS.isExchangeMailboxLicensed();
		if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' MS Exchange Mailbox not enabled by license.", aLoginName, "");
		else if (lPaidUser)
    	{
			lExchMBValue = lUC.allocate("exchange-mailbox", aMBCount, lUR.getExchangeMailboxCount());
			if(lExchMBValue <= 0)
        	{
        		if(aMBCount <= 0)
        			lExchMBChk = false;
        		else
        			lExchMBAllowed = false;
        	}	 
    	}
        else
        {
        	if(aMBCount <= 0)
        	{
        		aMBCount = 0;
        		lExchMBChk = false;
        	}
        	lExchMBValue = aMBCount;
        }
        if(lExchMBAllowed)
        {
        	lUR.setExchangeMailboxEnabled(lServerChk && lExchMBChk);
        	lUR.setExchangeMailboxCount(lExchMBValue);	
        }

		lServerChk = false;
		boolean lNasChk = "Y".equalsIgnoreCase(aNas);
        boolean lNasAllowed = false;
        if (aNas != null)
        {
        	lServerChk = lUS.isNasClientLicensed();
            
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' NAS Client not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isNasClientEnabled()) lNasAllowed = lUC.allocate("nas-client", 1, 0) > 0;
            	else lNasAllowed = true;
            }
            else lNasAllowed = true;
			
        	lUR.setNasClientEnabled(lServerChk && lNasChk && lNasAllowed);
        }
        
        lServerChk = false;
        boolean lMergeChk = "Y".equalsIgnoreCase(aDeltaMerge);
        boolean lMergeAllowed = false;
        if (aDeltaMerge != null)
        {
            lServerChk = lUS.isDeltaMergeLicensed();
            
        	if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Delta merge not enabled by license.", aLoginName, "");
            else if (lPaidUser)
            {
            	if(!lUR.isDeltaMergeEnabled()) lMergeAllowed = lUC.allocate("delta-merge", 1, 0) > 0;
            	else lMergeAllowed = true;
            }
            else lMergeAllowed = true;
			
            lUR.setDeltaMergeEnabled(lServerChk && lMergeChk && lMergeAllowed);
   		}

    	// The MS VM count follows the same steps as the mailbox count, using the ms-vm counter.
    	lServerChk = true;
    	boolean lMsVmAllowed = true;
    	boolean lMsVmChk = true;
        long lMsVmValue = 0;
        
    	if(aMsVmCount == Long.MIN_VALUE)
        	aMsVmCount = lUR.getMsVmCount();
		lServerChk = lUS.isMsVmLicensed();
		if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' Microsoft Windows Virtualization not enabled by license.", aLoginName, "");
		else if (lPaidUser)
    	{
			lMsVmValue = lUC.allocate("ms-vm", aMsVmCount, lUR.getMsVmCount());
			if(lMsVmValue <= 0)
        	{
        		if(aMsVmCount <= 0)
        			lMsVmChk = false;
        		else
        			lMsVmAllowed = false;
        	}	 
    	}
        else
        {
        	if(aMsVmCount <= 0)
        	{
        		aMsVmCount = 0;
        		lMsVmChk = false;
        	}
        	lMsVmValue = aMsVmCount;
        }
        if(lMsVmAllowed)
        {
        	lUR.setMsVmEnabled(lServerChk && lMsVmChk);
        	lUR.setMsVmCount(lMsVmValue);	
        }
        
    	// The VMware count follows the same steps, using the vmware counter and aNetIQVmwareCount.
    	lServerChk = true;
    	long lVwareChkVal = 0;
    	boolean lVwareAllowed = true;
    	boolean lVwareChk = true;
        if(aNetIQVmwareCount == Long.MIN_VALUE)
        	aNetIQVmwareCount = lUR.getVmwareCount();
		lServerChk = lUS.isVmwareLicensed();
		if(!lServerChk) ServerContext.getLogger().logInfo(" Adding User='" + aLoginName + "' VMware not enabled by license.", aLoginName, "");
		else if (lPaidUser)
    	{
			lVwareChkVal = lUC.allocate("vmware", aNetIQVmwareCount, lUR.getVmwareCount());
			if(lVwareChkVal <= 0)
        	{
        		if(aNetIQVmwareCount <= 0) lVwareChk = false;
        		else lVwareAllowed = false;
        	}	 
    	}
        else
        {
        	if(aNetIQVmwareCount <= 0)
        	{
        		aNetIQVmwareCount = 0;
        		lVwareChk = false;
        	}
        	lVwareChkVal = aNetIQVmwareCount;
        }
        if(lVwareAllowed)
        {
        	lUR.setVmwareEnabled(lServerChk && lVwareChk);
        	lUR.setVmwareCount(lVwareChkVal);	
        }
        
        // checks for any of the new features selected that is not by allowed by license
		if ((lDominoChk && !lDominoAllowed) || (lNotesChk && !lNotesAllowed) || (lExchangeChk && aMSExchangeABMCount > 0 && lExchangeValue <= 0) 
				|| (lSQLChk && !lSQLAllowed) || (lOracleChk && !lOracleAllowed) || (lInfileChk && !lInfileAllowed)
				|| (lShadowCopyChk && !lShadowCopyAllowed) || (lExchMBChk && aMBCount > 0 && lExchMBValue <= 0) || (lNasChk && !lNasAllowed)
				|| (lMergeChk && !lMergeAllowed) || (lMsVmChk && aMsVmCount > 0 && lMsVmValue <= 0) || (lVwareChk && aNetIQVmwareCount > 0 && lVwareChkVal <= 0))
		{
			// A feature requested as "Y" but not granted, or a positive count that came back as
			// zero or less, fails the call before the record is saved.
			String lErrMsg = LicenseCheckException.buildMessage(lDominoChk, lDominoAllowed, lNotesChk, lNotesAllowed, lExchangeChk, lExchangeAllowed, lSQLChk, lSQLAllowed, lOracleChk, 
					lOracleAllowed, lInfileChk, lInfileAllowed, lShadowCopyChk, lShadowCopyAllowed, lExchMBChk, lExchMBAllowed, lNasChk, lNasAllowed, lMergeChk, lMergeAllowed, lMsVmChk, lMsVmAllowed, lVwareChk, lVwareAllowed);
			
			throw new LicenseCheckException(lErrMsg);
		}
        
        // The three extended flags are stored as booleans, true for "Y" in any case, under the
        // setter names shown, which differ from the argument names.
        if (aExtendedOsqlDump != null)
        {
        	lUR.setCdpEnabled("Y".equalsIgnoreCase(aExtendedOsqlDump));
        }

        if (aExtendedOracleRman != null)
        {
        	lUR.setShadowProtectBareMetal("Y".equalsIgnoreCase(aExtendedOracleRman));
        }
        
        if (aExtendedMsExchange != null)
        {
        	lUR.setWinServer2008BareMetal("Y".equalsIgnoreCase(aExtendedMsExchange));
        }
        
        // The client type is stored only here, after every counter move above has used the old
        // value from lUR.getClientType().
        if (aBackupPolicy != null && !"".equals(aBackupPolicy)){
	      lUR.setClientType(aBackupPolicy);
	    }

		// aCreateUser sets access as "Y" or "N", and aRetentionPeriod is stored as the
		// suspend-paid date.
		lUR.setEnableAccess(aCreateUser ? "Y" : "N");
		lUR.setSuspendPaidDate(aRetentionPeriod);

        // Sync runs before save, and auditChanges runs last, comparing the saved record with the
        // copy loaded at the start.
        new UserSync(false).sync();
        lUR.save();
        lUR.auditChanges(lBackupCopyUR, aAuditList);
    }

    /**
     * Removes a user and its data. The audit entry is written first while the home path still
     * exists, then the records are deleted and the file manager releases the user directory.
     * Index, report and statistics files are deleted by directory name, and then the home path
     * itself. Access control, statistics, the user list cache and the user cache drop the user
     * last, even when the home deletion failed.
     */
    public void removeUser(String aLoginName, ArrayList aAuditList, String aRole)
    {
        if (DebugConfig.enabled)
        {
            ServerContext.getAccessControl();
            String lCurDirName = AccessControl.getUserDirName(aLoginName, aRole);
            ServerContext.getLogger().logInfo("[Debug:UserLock] DbsManager.RemoveUser. Thread=" + Thread.currentThread().getName(), lCurDirName, "");
        }

        UserRecord lUR = findUser(aLoginName, aRole);
        // The audit compares against a fresh copy read from the home path, so it has to run before
        // deletePath removes that path.
        lUR.writeAudit("Remove User", new UserRecord(new File(lUR.getHomePath())), aAuditList);
        deleteUserRecords(aLoginName, aRole);
        ServerContext.getFileManager().releasePath(lUR.getUserDir().getPath());

        ServerContext.getAccessControl();
        String lCurDirName = AccessControl.getUserDirName(aLoginName, aRole);

        UserDataFiles.deleteIndexFiles(lCurDirName);

        UserDataFiles.deleteReportFiles(lCurDirName);

        UserDataFiles.deleteStatisticsFiles(lCurDirName);

        String lHomePath = lUR.getHomePath();
        String lMsg = "";
        // The outcome of deleting the home directory only selects which message is logged.
        boolean lSuccess = ServerContext.getFileManager().deletePath(lHomePath);
        if (true == lSuccess)
            lMsg = MessageFormat.format("[{0}] User ''{1}'' and directory ''{2}'' removed.", "dbs", aLoginName, lHomePath);
        else
            lMsg = MessageFormat.format("[{0}] Failed to remove user ''{1}'' and directory ''{2}''.", "dbs", aLoginName, lHomePath);

        ServerContext.getLogger().logInfo(lMsg, lCurDirName, "");

        ServerContext.getAccessControl().save();
        ServerContext.getStatisticsManager().dropUserStatistics(lCurDirName);
        ServerContext.getUserListCache().removeEntry(lCurDirName);
        clearUserCache(lCurDirName);
    }

    /**
     * Removes later contacts whose name and e-mail both match an earlier one, keeping the first in
     * list order. For [A, B, A', C] where A' equals A, the A' entry is removed and j steps back so
     * the element moved into its slot is checked too, giving [A, B, C]. The comparisons are exact,
     * so a difference in case keeps both entries.
     */
    private void removeDuplicateAccounts(ArrayList aAccounts)
    {
        ContactInfo lContactInfo1 = null;
        ContactInfo lContactInfo2 = null;
        for (int i = 0; i < aAccounts.size(); i++)
        {
            lContactInfo1 = (ContactInfo) aAccounts.get(i);
            for (int j = i + 1; j < aAccounts.size(); j++)
            {
                lContactInfo2 = (ContactInfo) aAccounts.get(j);
                if (lContactInfo1.getName().equals(lContactInfo2.getName()) && lContactInfo1.getEmail().equals(lContactInfo2.getEmail()))
                {
                    aAccounts.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Returns aZone when it exactly matches one of DateFormatter's ids, and otherwise the id of
     * the JVM's default time zone; the match is case-sensitive.
     */
    private String matchTimeZone(String aZone)
    {
        Vector lAvailZoneIDs = DateFormatter.getTimeZoneIds();
        for (int i = 0; i < lAvailZoneIDs.size(); i++)
        {
            String lAvailZoneID = (String) lAvailZoneIDs.get(i);
            if (aZone.equals(lAvailZoneID))
            {
                return lAvailZoneID;
            }
        }
        return DateFormatter.getTimeZoneId(TimeZone.getDefault());
    }

    /**
     * Counts Exchange users found in the backup index for the user's sets of type "Microsoft
     * Exchange Mail (MAPI)". For each such set and backup date, it lists stores, then the accounts
     * under each store, then the items under each account. Every USER_TYPE item is added to an
     * AddressList in USER_ITEMS mode, and the result is that list's size. Dates other than
     * "Current" descend into every account.
     */
    public long countExchangeUsers(UserProfile aUP)
    {
        AddressList lAL = new AddressList(ListModes.USER_ITEMS);
        BackupFileIndex lBFI = ServerContext.getBackupFileIndex();
        ArrayList lBSL = aUP.getBackupSets();
        for (int j = 0; j < lBSL.size(); j++)
        {
            BackupSet lBS = (BackupSet) lBSL.get(j);
            if ("Microsoft Exchange Mail (MAPI)".equals(lBS.getType()))
            {
                for (Object lDT : lBFI.getBackupDates(aUP.getHomePath(), lBS.getId()))
                {
                    String lDateType = lDT.toString();
                    ItemIterator lStoreIt = lBFI.listItems(aUP.getHomePath(), lBS.getId(), lDateType, "");
                    while (lStoreIt.hasNext())
                    {
                        BackupFileInfo lStoreItem = (BackupFileInfo) lStoreIt.next();
                        ItemIterator lAcctIt = lBFI.listItems(aUP.getHomePath(), lBS.getId(), lDateType, lStoreItem.getItemPath());
                        while (lAcctIt.hasNext())
                        {
                            BackupFileInfo lAcctItem = (BackupFileInfo) lAcctIt.next();
                            // in the current backup only private stores are counted
                            if(!"Current".equals(lDateType) || lAcctItem.getItemType().equals("PRIVATE_STORE_TYPE"))
                            {
                                ItemIterator lBoxIt = lBFI.listItems(aUP.getHomePath(), lBS.getId(), lDateType, lAcctItem.getItemPath());
                                while (lBoxIt.hasNext())
                                {
                                    BackupFileInfo lBoxItem = (BackupFileInfo) lBoxIt.next();
                                    if (lBoxItem.getItemType().equals("USER_TYPE"))
                                    {
                                        lAL.add(lBoxItem);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return lAL.size();
    }

    /**
     * Throws when aLoginName is already used, ignoring case, by an account whose role shares
     * aRole's root reseller; a null or empty role counts as the system owner. When aRole is not
     * the system owner, the exception is DuplicateLoginException. Otherwise it is
     * AliasConflictException when the existing account's role is not the system owner, and a plain
     * UserApiException in any other case. Resellers with an empty id are skipped.
     */
    public void checkLoginNameUnused(String aRole, String aLoginName) throws UserApiException, AliasConflictException
    {
        if (aRole == null || "".equals(aRole))
        {
            aRole = ServerContext.getServerConfig().getSystemOwner();
        }
        AccessControl lAC = ServerContext.getAccessControl();
        Collection lRIs = lAC.getResellers(lAC.getRootReseller(aRole));
        ResellerInfo lRI = null;
        Iterator itr = lRIs.iterator();
        while (itr.hasNext())
        {
            lRI = (ResellerInfo) itr.next();
            if ("".equals(lRI.getResellerId()))
            {
                continue;
            }
            Collection lAccounts = lRI.getAccounts();
            Iterator itrAcct = lAccounts.iterator();
            while (itrAcct.hasNext())
            {
                String lAcct = itrAcct.next().toString();
                String lCurRole = lAC.extractRole(lAcct);
                String lCurLoginName = lAC.extractLoginName(lAcct);
                if (lCurLoginName.equalsIgnoreCase(aLoginName) && ServerContext.getAccessControl().getRootReseller(aRole).equals(ServerContext.getAccessControl().getRootReseller(lCurRole)))
                {

                    if (aRole != null && !"".equals(aRole) && !ServerContext.getServerConfig().getSystemOwner().equals(aRole))
                    {
                        throw new DuplicateLoginException(ServerContext.getAccessControl().getDisplayName(lCurRole), aLoginName);
                    }

                    if (lCurRole != null && !"".equals(lCurRole) && !ServerContext.getServerConfig().getSystemOwner().equals(lCurRole))
                    {
                        throw new AliasConflictException(lCurRole, lCurLoginName);
                    }

                    throw new UserApiException("Login Name '" + aLoginName + "' is used");
                }
            }
        }
    }

    /**
     * Creates the user-store entry for aLoginName under aOwner's reseller, with the system owner
     * as the default owner. A reseller with a non-empty id is refreshed first. The entry is then
     * created with the server's sync server, user, password, domain, base and filter settings and
     * the given role.
     */
    public void saveUser(String aLoginName, String aOwner, String aRole)
            throws UserApiException, AliasConflictException
    {
        ServerConfig lSC = ServerContext.getServerConfig();
        AccessControl lAC = ServerContext.getAccessControl();

        if (aOwner == null || "".equals(aOwner))
        {
            aOwner = lSC.getSystemOwner();
        }
        ResellerInfo lRI = lAC.getReseller(aOwner, true);
        String lResId = lRI.getResellerId();
        if (lResId != null && !"".equals(lResId))
        {
            lAC.refreshReseller(lRI, lResId);
        }

        ServerContext.getUserStore().createUserEntry(lResId, lRI, lSC.getSyncServer(), lSC.getSyncUser(), Util
                .unMaskPwd(lSC.getSyncPassword(), lSC.getSyncPassword()), lSC.getSyncDomain(), lSC.getSyncBase(), lSC.getSyncFilter(), aLoginName,
                aRole, aOwner);
    }

    /**
     * Throws DuplicateLoginException when an account of reseller aAlias has the same login name as
     * an account under a different role in another of aRole's resellers. The system owner's
     * reseller and aAlias's own reseller are skipped in the inner scan, and a null or empty alias
     * returns at once. Login names are compared exactly here, unlike the case-insensitive check in
     * checkLoginNameUnused.
     */
    public void checkAliasConflict(String aAlias, String aRole)
            throws DuplicateLoginException
    {
        if (aAlias == null || "".equals(aAlias))
        {
            return;
        }
        AccessControl lAC = ServerContext.getAccessControl();
        Collection lAliasAccounts = lAC.getReseller(aAlias, true).getAccounts();
        Collection lRIs = lAC.getResellers(aRole);
        Iterator itr = lAliasAccounts.iterator();
        while (itr.hasNext())
        {
            String lAcct = itr.next().toString();
            String lCurRole = lAC.extractRole(lAcct);
            String lCurLoginName = lAC.extractLoginName(lAcct);
            // Only accounts whose role is the alias itself are checked.
            if (!aAlias.equals(lCurRole))
            {
                continue;
            }

            Iterator itrReseller = lRIs.iterator();
            while (itrReseller.hasNext())
            {
                ResellerInfo lRI = (ResellerInfo) itrReseller.next();

                if (ServerContext.getServerConfig().getSystemOwner().equals(lRI.getRoleName()))
                {
                    continue;
                }
                if (lRI.getRoleName().equals(aAlias))
                {
                    continue;
                }
                Collection lAccounts = lRI.getAccounts();
                Iterator itrAcct = lAccounts.iterator();
                while (itrAcct.hasNext())
                {
                    String lts = itrAcct.next().toString();
                    String lAliasCurRole = lAC.extractRole(lts);
                    String lAliasCurLoginName = lAC.extractLoginName(lts);

                    if (lAliasCurLoginName.equals(lCurLoginName) && !lAliasCurRole.equals(lCurRole))
                    {
                        throw new DuplicateLoginException(ServerContext.getAccessControl().getDisplayName(lCurRole), lCurLoginName);
                    }
                }
            }
        }
    }

    /**
     * Checks whether replacing backup set aBS's addresses with aRoleName would push the user's
     * distinct address count above its Exchange count. It returns at once when the set is not
     * address-limited or is disabled, when aRoleName equals the set's current addresses, or when
     * the user has address limits off.
     */
    public void checkSetLimit(String aRoleName, BackupSet aBS, UserRecord aUR)
            throws QuotaExceededException
    {
        if (!aBS.isAddressLimited() || aRoleName.equals(aBS.getAddresses()) || !aUR.isAddressLimitEnabled() || !aBS.isEnabled())
        {
            return;
        }
        // The same set list is counted twice: once as it stands, and once with aBS left out and
        // aRoleName's addresses added in its place.
        ArrayList lBSL = aUR.findBackupSets("", true);
        AddressList lExiList = collectAddresses(lBSL, "", "");
        AddressList lAddrList = collectAddresses(lBSL, aBS.getId(), aRoleName);
        long lCurNum = lExiList.size();
        long lNewNum = lAddrList.size();
        // Zero is raised to 1 on both sides, so with no addresses anywhere and aRoleName holding
        // one address, both counts are 1 and the check returns early.
        if (lCurNum == 0)
        {
            lCurNum = 1;
        }
        if (lNewNum == 0)
        {
            lNewNum = 1;
        }
        // Equal counts return without comparing against the Exchange count, so a change that keeps
        // the total the same passes even if the total is already above it.
        if (lCurNum == lNewNum)
        {
            return;
        }
        // Example: an Exchange count of 3, other sets holding two distinct addresses and aRoleName
        // adding two new ones give lNewNum = 4 and lAvail = -1, so the exception is thrown.
        long lMax = aUR.getMsExchangeCount();
        long lAvail = lMax - lNewNum;
        if (lAvail < 0)
        {

            // The exception carries the summary of a copy read from disk whose set holds
            // aRoleName, so the message shows the attempted state without changing aUR; if reading
            // the copy fails, aUR's own summary is used.
            UserRecord lCopy = aUR;
            try
            {
                lCopy = new UserRecord(new File(aUR.getHomePath()));
                BackupSet lBS = lCopy.findBackupSet(aBS.getId(), aBS.getCategory());
                if (lBS != null)
                {
                    lBS.setAddresses(aRoleName);
                }
            }
            catch (Exception e)
            {
            }
            throw new QuotaExceededException(lMax, lCopy.getBackupSetSummary(), aUR.getLoginName(), aUR.getRemark());
        }
    }

    /**
     * Only trial accounts are checked: a trial throws when aMBCount is below the number of
     * distinct addresses across the user's address-limited, enabled sets. For example, 2 allowed
     * mailboxes against 3 distinct addresses fails, while a non-trial account always passes.
     */
    public void checkMailboxLimit(UserProfile aUP, long aMBCount, String aLoginName, String aRemark, boolean aTrial)
            throws QuotaExceededException
    {
        ArrayList lBSL = aUP.findBackupSets("", true);
        AddressList lAddrList = collectAddresses(lBSL, "", "");
        if (aTrial && aMBCount < lAddrList.size())
        {
            throw new QuotaExceededException(aMBCount, aUP.getBackupSetSummary(), aLoginName, aRemark);
        }
    }

    /**
     * Checks that aBS's addresses, added to the distinct addresses of the user's other sets, stay
     * within the user's Exchange count. Users with the limit off, and sets that are not limited,
     * empty or ANY_ADDRESS, are skipped. Only addresses not held by other sets count as new: with
     * others holding A and B, aBS listing B and C gives 2 + 1 = 3, which passes when the count is
     * 3 or more.
     */
    public void checkAddressLimit(BackupSet aBS, UserRecord aUR) throws QuotaExceededException
    {
        if (!aUR.isAddressLimitEnabled() || !aBS.isAddressLimited() || "".equals(aBS.getAddresses()) || BackupSet.ANY_ADDRESS.equals(aBS.getAddresses()))
        {
            return;
        }
        ArrayList lBSL = aUR.findBackupSets("", true);
        AddressList lAddrList = collectAddresses(lBSL, aBS.getId(), "");
        String[] lss = BackupSet.splitAddresses(aBS.getAddresses());
        long lNewNum = 0;
        for (String lNewAddr : lss)
        {
            if (isNewAddress(lAddrList, lNewAddr))
            {
                lNewNum++;
            }
        }
        lNewNum = lAddrList.size() + lNewNum;
        if (lNewNum > aUR.getMsExchangeCount())
        {
            // As in checkSetLimit, the summary comes from a disk copy carrying aBS's addresses and
            // falls back to aUR if reading the copy fails.
            UserRecord lCopy = aUR;
            try
            {
                lCopy = new UserRecord(new File(aUR.getHomePath()));
                BackupSet lBS = lCopy.findBackupSet(aBS.getId(), aBS.getCategory());
                if (lBS != null)
                {
                    lBS.setAddresses(aBS.getAddresses());
                }
            }
            catch (Exception e)
            {
            }
            throw new QuotaExceededException(aUR.getMsExchangeCount(), lCopy.getBackupSetSummary(), aUR.getLoginName(), aUR.getRemark());
        }
    }

    /**
     * Builds the distinct addresses of the enabled, address-limited sets in aBSL, skipping the set
     * whose id equals aNewBSName when that is non-empty, and then adds the addresses in aAddr.
     * Empty addresses and ANY_ADDRESS never enter the list, and each address appears once, in the
     * order first seen.
     */
    public AddressList collectAddresses(
            ArrayList aBSL, String aNewBSName, String aAddr)
    {
        AddressList lAddrList = new AddressList(AddressList.DEFAULT_MODE);
        for (int i = 0; i < aBSL.size(); i++)
        {
            BackupSet lBS = (BackupSet) aBSL.get(i);
            if (!lBS.isAddressLimited()
                    || !lBS.isEnabled()
                    || (!"".equals(aNewBSName) && lBS.getId().equals(
                            aNewBSName))
                    || "".equals(lBS.getAddresses())
                    || BackupSet.ANY_ADDRESS.equals(lBS.getAddresses()))
            {
                continue;
            }
            String[] lss = BackupSet.splitAddresses(lBS.getAddresses());
            for (String lAddr : lss)
            {
                if (isNewAddress(lAddrList, lAddr))
                {
                    lAddrList.add(lAddr);
                }
            }
        }
        // The extra addresses in aAddr go through the same isNewAddress filter, so one already
        // held by a set is not counted twice.
        String[] lss = BackupSet.splitAddresses(aAddr);
        for (String lAddr : lss)
        {
            if (isNewAddress(lAddrList, lAddr))
            {
                lAddrList.add(lAddr);
            }
        }
        return lAddrList;
    }

    /**
     * An address is new when it is non-empty, is not ANY_ADDRESS and is not found in the list by
     * indexOf.
     */
    public boolean isNewAddress(AddressList aAddrList, String aAddr)
    {
        return aAddrList.indexOf(aAddr) == -1 && !"".equals(aAddr) && !BackupSet.ANY_ADDRESS.equals(aAddr);
    }
}
