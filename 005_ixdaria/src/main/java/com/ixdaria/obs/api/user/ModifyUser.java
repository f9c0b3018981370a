/*
 * Handles an API request that changes an existing backup user's settings and writes a plain-text
 * reply of <OK/> or <err>message</err>. execute resolves the server id from the host name and
 * login, then calls modifyUser. modifyUser checks the API key, reads each setting from request
 * parameters, turns optional quota strings into longs, gathers numbered contact parameters into
 * lists and works out the paid-user suspension fields. The update runs through the backup file
 * manager only while a per-user lock is held, and failures go both into the reply and into the API
 * log.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.afc.util.DateUtil;
import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.ContactInfo;
import com.ixdaria.obs.DefaultBackupSetException;
import com.ixdaria.obs.GlobalFilterException;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.Util;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyUser extends ApiStructsAction
{
    /**
     * Always returns null, so Struts performs no forward and the reply is the text written here;
     * any Exception from modifyUser becomes an <err> body instead of propagating.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    	throws Exception
    {
        String sLoginName = request.getParameter("LoginName");
    	// Resolved before the try, so an exception here leaves execute directly instead of
    	// producing an <err> reply.
    	String sServerId = AppContext.getConfig().resolveServerId(request.getServerName(), sLoginName);
        response.setContentType("text/plain");
        // Closed in the finally block, which flushes the reply whichever branch ran.
        Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
        try
        {
            modifyUser(request, sServerId);
            out.write("<OK/>");
        }
        catch (DefaultBackupSetException defaultSetException)
        {
            // These two specific handlers come before the generic one so these conflicts get a
            // localized message; an owner that is null or empty selects the message key that takes
            // no owner argument.
            Object[] o = new Object[1];
            if (defaultSetException.getOwner() == null || "".equals(defaultSetException.getOwner()))
                o[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready", defaultSetException.getName(), defaultSetException.getSetName());
            else
                o[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner", defaultSetException.getName(), defaultSetException.getOwner(), defaultSetException.getSetName());
            out.write(java.text.MessageFormat.format("<err>{0}</err>", o));

			// In MessageFormat two single quotes print one literal quote, so a message x logs as
			// Error='x'. IP='...' with the caller's address filled in.
			String sMessage = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", o[0], Util.getRemoteAddr(request));
			AppContext.getConfig();
			// The entry carries a new Exception wrapping the text, with a log context built from
			// the raw LoginName parameter and the resolved server id.
			AppContext.getApiLogger().log(new Exception(sMessage),LogContextUtil.createLogContext(sLoginName, sServerId),"");
        }
        catch (GlobalFilterException gfe)
        {
	        Object[] o = new Object[1];
	        if (gfe.getOwner() == null || "".equals(gfe.getOwner()))
	        	o[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.GlobalFilter.DefinedAlready", gfe.getName(), gfe.getSetName());
	        else
	        	o[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.GlobalFilter.DefinedAlreadyWithOwner", gfe.getName(), gfe.getOwner(), gfe.getSetName());
	        out.write(java.text.MessageFormat.format("<err>{0}</err>", o));

			String sMessage = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", o[0], Util.getRemoteAddr(request));
			AppContext.getConfig();
			AppContext.getApiLogger().log(new Exception(sMessage),LogContextUtil.createLogContext(sLoginName, sServerId),"");
        }
        catch (Exception e)
        {
            // Catches everything else, including NumberFormatException from a non-numeric quota
            // and the lock-busy error thrown by modifyUser; the exception's message is placed
            // inside <err> unchanged.
            out.write(java.text.MessageFormat.format("<err>{0}</err>", e.getMessage()));

			String sMessage = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", e.getMessage(), Util.getRemoteAddr(request));
			AppContext.getConfig();
			AppContext.getApiLogger().log(new Exception(sMessage),LogContextUtil.createLogContext(sLoginName, sServerId),"");
        }
        finally
        {
            out.close();
        }
        return null;
    }
    
    /**
     * Throws on any failure so execute can report it; returns normally only after updateUser and
     * its API log entry have both completed.
     */
    private void modifyUser(HttpServletRequest request, String pServerId) 
    	throws Exception 
    {
        // The key check comes first, so a bad key fails before any parameter is read or any lock
        // is taken.
        validateApiKey(request);

        String loginName = request.getParameter("LoginName");
        if (loginName == null || "".equals(loginName))
            throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");
        
        String password = request.getParameter("Password");
        String alias = request.getParameter("Alias");
        String lang = request.getParameter("Language");
        String type = request.getParameter("Type");
        String timezone = request.getParameter("Timezone");
        String quota = request.getParameter("Quota");
        String appendContact = request.getParameter("AppendContact");
        String enableOracle = request.getParameter("EnableOracle");
        String enableMSSQL = request.getParameter("EnableMSSQL");
        String enableMSExchange = request.getParameter("EnableMSExchange");
        String enableLotusDomino = request.getParameter("EnableLotusDomino");
        String enableLotusNotes = request.getParameter("EnableLotusNotes");
        String enableMySQL = request.getParameter("EnableMySQL");
        String enableShadowCopy = request.getParameter("EnableShadowCopy");
        String enableExchangeMailbox = request.getParameter("EnableExchangeMailbox");
        String enableNASClient = request.getParameter("EnableNASClient");
        String exchangeMailboxQuota = request.getParameter("ExchangeMailboxQuota");
        String status = request.getParameter("Status");
        // Only Status is defaulted: a missing Status becomes an empty string, while every other
        // missing text setting reaches updateUser as null.
        if (status == null)
            status = new String("");
        // Quota parameters use -1 when absent or empty; a value of 500 parses to 500L, while a
        // non-numeric value throws NumberFormatException and aborts the whole update before the
        // lock is taken.
        long exchMailboxQuota = -1;
        if (exchangeMailboxQuota != null && !"".equals(exchangeMailboxQuota))
            exchMailboxQuota = Long.parseLong(exchangeMailboxQuota);
        String enableInFileDelta = request.getParameter("EnableInFileDelta");
        // EnableDeltaBlock is read only as a fallback when EnableInFileDelta is missing or empty.
        if (enableInFileDelta == null || "".equals(enableInFileDelta))
        	enableInFileDelta = request.getParameter("EnableDeltaBlock");
        String enableCDP = request.getParameter("EnableCDP");
        String enableShadowProtectBareMetal = request.getParameter("EnableShadowProtectBareMetal");
        String enableWinServer2008BareMetal = request.getParameter("EnableWinServer2008BareMetal");
        String enableDeltaMerge = request.getParameter("EnableDeltaMerge");
        String enableMsVm = request.getParameter("EnableMsVm");
        String msVmQuota = request.getParameter("MsVmQuota");
        long lMsVmQuota = -1;
        if (msVmQuota != null && !"".equals(msVmQuota))
        	lMsVmQuota = Long.parseLong(msVmQuota);
        String enableVMware = request.getParameter("EnableVMware");
        String vmwareQuota = request.getParameter("VMwareQuota");
        long lVmwareQuota = -1;
        if (vmwareQuota != null && !"".equals(vmwareQuota))
        	lVmwareQuota = Long.parseLong(vmwareQuota);
        String bandwidth = request.getParameter("Bandwidth");
        String notes = request.getParameter("Notes");
        
        String sClientType = request.getParameter("ClientType");
		String sAdGroup = request.getParameter("AdGroup");

        ArrayList newContactList = new ArrayList(1);
        String sContactIdx = "1";
        String contact = request.getParameter("Contact" + sContactIdx);
        String email = request.getParameter("Email" + sContactIdx);
        // Pairs are read as Contact1/Email1, Contact2/Email2 and so on until either side of a pair
        // is missing or empty; with pairs 1 and 2 filled and Contact3 absent the list holds two
        // entries, and an empty pair 2 hides pair 3 and beyond.
        while (contact != null && email != null && (!"".equals(contact) && !"".equals(email)))
        {
            newContactList.add(new ContactInfo(contact, email));
            sContactIdx = Integer.toString(Integer.parseInt(sContactIdx) + 1);
            contact = request.getParameter("Contact" + sContactIdx);
            email = request.getParameter("Email" + sContactIdx);
        }
        
        String changeContact = request.getParameter("ChangeContact");
        ArrayList oldContactList = new ArrayList();
        ArrayList changedContactList = new ArrayList();
        sContactIdx = "1";
        String oldContact = request.getParameter("OldContact" + sContactIdx);
        String oldEmail = request.getParameter("OldEmail" + sContactIdx);
        String changedContact = request.getParameter("NewContact" + sContactIdx);
        String changedEmail = request.getParameter("NewEmail" + sContactIdx);
        // Each step needs all four of OldContactN, OldEmailN, NewContactN and NewEmailN non-empty,
        // and both lists grow together, so position i of oldContactList pairs with position i of
        // changedContactList.
        while (oldContact != null && oldEmail != null && (!"".equals(oldContact) && !"".equals(oldEmail)) && 
        		changedContact != null && changedEmail != null && (!"".equals(changedContact) && !"".equals(changedEmail)))
        {
            oldContactList.add(new ContactInfo(oldContact, oldEmail));
            changedContactList.add(new ContactInfo(changedContact, changedEmail));
            sContactIdx = Integer.toString(Integer.parseInt(sContactIdx) + 1);
            oldContact = request.getParameter("OldContact" + sContactIdx);
            oldEmail = request.getParameter("OldEmail" + sContactIdx);
            changedContact = request.getParameter("NewContact" + sContactIdx);
            changedEmail = request.getParameter("NewEmail" + sContactIdx);
        }
        
        // Suspension stays off with time 0 unless Type is exactly PAID, compared case-sensitively;
        // then SuspendPaidUser of y or Y turns it on and any other non-empty value leaves it off.
        boolean suspendPaidUserEnable = false;
        long suspendPaidUserUntil = 0;
        if ("PAID".equals(type))
        {
            if (request.getParameter("SuspendPaidUser") != null && !"".equals(request.getParameter("SuspendPaidUser")))
            	suspendPaidUserEnable = "Y".equalsIgnoreCase(request.getParameter("SuspendPaidUser"));

            if (request.getParameter("SuspendPaidUserDate") != null && !"".equals(request.getParameter("SuspendPaidUserDate")))
            {
                String strSuspendPaidUserDate = request.getParameter("SuspendPaidUserDate");
                // Check format of date
                validateDateFormat(strSuspendPaidUserDate);
                Date dSuspendDate = DateUtil.parse(strSuspendPaidUserDate, "yyyy-MM-dd");
                long currentTime = System.currentTimeMillis();

                // A date that fails to parse or lies before now is clamped to the current time, so
                // a past date yields suspendPaidUserUntil equal to the current milliseconds, while
                // a future date keeps its parsed time.
                if (dSuspendDate == null)
                    dSuspendDate = new Date(currentTime);
                if (dSuspendDate.getTime() < currentTime)
                    dSuspendDate = new Date(currentTime);
                suspendPaidUserUntil = dSuspendDate.getTime();
            }
        }
        
        BackupFileManager bfm = AppContext.getBackupFileManager();

        try
        {
	       	// updateUser and its API log entry run only when the per-user lock is acquired. If
	       	// acquire returns false, nothing is changed and the caller receives <err>.
	       	if (AppContext.getUserLockManager().acquire(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName()))
	       	{
	            // apiLog is passed into updateUser and then handed, with the action name, login,
	            // caller address and server id, to the API logger.
	            ArrayList apiLog = new ArrayList();
	            bfm.updateUser(loginName, password, alias, lang, type, timezone, quota, enableOracle, enableMSSQL, enableMSExchange, enableLotusDomino, enableLotusNotes, enableMySQL, enableInFileDelta, enableExchangeMailbox, enableNASClient, bandwidth, enableShadowCopy, notes, newContactList, appendContact, exchMailboxQuota, sClientType, status, apiLog, enableCDP, suspendPaidUserEnable, suspendPaidUserUntil, enableShadowProtectBareMetal, enableWinServer2008BareMetal, enableDeltaMerge, enableMsVm, lMsVmQuota, enableVMware, lVmwareQuota, changeContact, oldContactList, changedContactList, pServerId, sAdGroup);
	            AppContext.getApiLogger().log("ModifyUser", loginName, Util.getRemoteAddr(request), apiLog,pServerId);
        	}
        	else
        		throw new Exception("[Error] User '" + loginName + "' is being modified by another request. Please try again later.");
        } finally {
       		// Uses the same four arguments as acquire and sits in finally, so it runs whether
       		// updateUser returns or throws.
       		AppContext.getUserLockManager().release(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
        }
    }    
}
