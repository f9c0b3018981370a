/*
 * Updates one user's settings from request parameters and answers with <OK/> or an err element.
 * execute resolves the user id, validates the owner and calls updateUser. It maps LDAP,
 * backup-set, global-filter, schedule-host and user-operation exceptions to localized or raw
 * messages, and writes each one to the audit log. updateUser turns the raw parameters into values
 * for UserManager.modifyUser. Quotas become longs in which Long.MIN_VALUE means "leave unchanged".
 * Contacts come from numbered parameter pairs, and blank type, client type and paid-suspension
 * settings are filled from the stored UserRecord. The write itself runs under a per-user lock
 * taken from the UserLockManager.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ReportThreadLauncher;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.DeletedLdapUserException;
import com.ixdaria.obs.DisabledLdapUserException;
import com.ixdaria.obs.ScheduleHostLimitException;
import com.ixdaria.obs.UserOperationException;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.ContactInfo;
import com.ixdaria.obs.DefaultBackupSetException;
import com.ixdaria.obs.GlobalFilterException;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.Util;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifyUser extends ApiStructsAction {
	
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) {

		response.setContentType("text/plain");
		Writer pw = null;
		
		String loginName = request.getParameter("LoginName");
		String ownerId = request.getParameter("Owner");
		String errMsg="";	
		String errWriteMsg = null;		
		// The key is built from the raw parameters before the try block so that every catch branch
		// can attach it to its audit entry, even when resolving the user fails.
		String userKeyOf = AccessControl.getUserKey(loginName, ownerId);

		try {
			pw = new OutputStreamWriter(response.getOutputStream(), "UTF8");			

			String userId = getUserId(loginName, true);
			checkOwner(ownerId);
			updateUser(request, ownerId, userId);
			pw.write("<OK/>");
		} catch (DefaultBackupSetException e) {
			// The message key depends on whether the conflicting default backup set has an owner.
			// With an owner the localized text names the set, the owner and the group; without one
			// it names only the set and the group.
			Object [] errArgs = new Object [1];
			if (e.getOwner() != null &&
					!"".equals(e.getOwner()))
			{
				errArgs[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlreadyWithOwner", 
						e.getName(), e.getOwner(), e.getGroupName());
			}
			else
			{
				errArgs[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.DefaultBackupSet.DefinedAlready", 
						e.getName(), e.getGroupName());
			}
			// The same localized text goes to the client inside err and to the audit log together
			// with the caller's remote address.
			errWriteMsg = MessageFormat.format("<err>{0}</err>", errArgs);
			pw.write(errWriteMsg);
			errMsg = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", new Object[]{errArgs[0], Util.getRemoteAddr(request)}); 						
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 	
			// Returning from a catch block still runs the finally block, so the writer is closed
			// on these early exits too.
			return null;
		} catch (GlobalFilterException e) {
			Object [] errArgs = new Object [1];
			if (e.getOwner() != null &&
					!"".equals(e.getOwner()))
			{
				errArgs[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.GlobalFilter.DefinedAlreadyWithOwner", 
						e.getName(), e.getOwner(), e.getGroupName());
			}
			else
			{
				errArgs[0] = Resource.getMessage(request, "jsp.system.group.UserGroup.Policy.GlobalFilter.DefinedAlready", 
						e.getName(), e.getGroupName());
			}
			errWriteMsg = MessageFormat.format("<err>{0}</err>", errArgs);
			pw.write(errWriteMsg);
			errMsg = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", new Object[]{errArgs[0], Util.getRemoteAddr(request)}); 						
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 	
			return null;
		} catch (DeletedLdapUserException e) {
			// The message names the LDAP login that cannot be enabled; the audit entry records the
			// wrapped err markup itself.
			String errText = Resource.getMessage(request, "jsp.user.admin.userProfile.errorMsg.CannotEnableDeletedLdapUser", e.getLoginName());
			errMsg = MessageFormat.format("<err>{0}</err>", new Object[] {errText});
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 
			pw.write(errMsg);
			return null;
		} catch (DisabledLdapUserException e) {
			String errText = Resource.getMessage(request, "jsp.user.admin.userProfile.errorMsg.CannotEnableDisabledLdapUser", e.getLoginName());
			errMsg = MessageFormat.format("<err>{0}</err>", new Object[] {errText});
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 
			pw.write(errMsg);
			return null;
		} catch (ScheduleHostLimitException e) {
			String errText = Resource.getMessage(request, "jsp.user.userProfile.errorMsg.ExceedScheduleHostLimit");
			errMsg = MessageFormat.format("<err>{0}</err>", new Object[] {errText});
			// A host-limit breach is logged as a warning carrying the exception's own message,
			// while the client receives the localized text.
			ServerContext.getAuditLog().logWarning(e.getMessage(), null, userKeyOf, "");
			pw.write(errMsg);
			return null;
		} catch (UserOperationException e) {
			// The message from the user operation is passed through unchanged. There is no early
			// return here, so control falls through to the final return null with the same result.
			errMsg = MessageFormat.format("<err>{0}</err>", new Object[] {e.getMessage()});
			ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 
			pw.write(errMsg);
		} catch(Exception e) {
			e.printStackTrace();
			// Any other failure, including a lock refusal from updateUser, reaches the client as
			// its bare message and is audited with the remote address.
			pw.write(MessageFormat.format("<err>{0}</err>", new Object[] {e.getMessage()}));
	    	errMsg = MessageFormat.format("[API][ModifyUser] Error=''{0}''. IP=''{1}''.", new Object[]{e.getMessage(), Util.getRemoteAddr(request)});
	    	ServerContext.getAuditLog().logError(new Exception(errMsg), userKeyOf, ""); 
		} finally {
			if (pw != null){
				pw.close();
			}
		}

		return null;
	}
	
	@SneakyThrows
	private void updateUser(HttpServletRequest request, String owner, String userId) {
		checkRequest(request);
		
		String password 	= request.getParameter("Password");
		String alias 		= request.getParameter("Alias");
		String language 	= request.getParameter("Language");
		String userType 	= request.getParameter("Type");
		String timezone 	= request.getParameter("Timezone");
		String quota		= request.getParameter("Quota");
		String appendContact = request.getParameter("AppendContact");
		
		String enableOracle 	= request.getParameter("EnableOracle");
		String enableMSSQL  	= request.getParameter("EnableMSSQL");
		String enableMSExchange = request.getParameter("EnableMSExchange");
		String msExchangeQuota = request.getParameter("MsExchangeQuota");
		super.checkFlag("MsExchangeQuota", enableMSExchange);
		long msExchangeQuotaLong = 0;
		// A quota without its enable flag is rejected before any change is made.
		if (msExchangeQuota != null && enableMSExchange == null)
		{
			throw new UserApiException("[Error] Parameter EnableMSExchange is null!");
		}
		// Long.MIN_VALUE leaves the MS Exchange quota unchanged
		if (msExchangeQuota == null && !"N".equals(enableMSExchange))
		{
			// The check against "N" is case-sensitive, so with no quota and flag "n" this branch
			// wins and the quota stays unchanged rather than being reset.
			msExchangeQuotaLong = Long.MIN_VALUE;
		}
		else if ("N".equalsIgnoreCase(enableMSExchange)) // disabling MS Exchange resets the quota
		{
			msExchangeQuotaLong = 0;
		}
		else
		{
			// An explicit quota is forced to at least 1. For example "200" gives 200, while "0",
			// "-5" and "abc" all give 1.
			try{
				msExchangeQuotaLong = Long.parseLong(msExchangeQuota);
				if(msExchangeQuotaLong<=0) {
					msExchangeQuotaLong = 1;
				}
			}
			catch(Exception e){
				msExchangeQuotaLong = 1;
			}
		}
		String enableLotusDomino  	= request.getParameter("EnableLotusDomino");
		String enableLotusNotes   	= request.getParameter("EnableLotusNotes");
		String enableMySQL 			= request.getParameter("EnableMySQL");
		String enableShadowCopy 			= request.getParameter("EnableShadowCopy");
		String enableExchangeMailbox = request.getParameter("EnableExchangeMailbox");
		String enableNASClient	   	= request.getParameter("EnableNASClient");
		String mailboxQuota 			= request.getParameter("ExchangeMailboxQuota");
		String status = request.getParameter("Status");
		// A missing status is passed to modifyUser as an empty string rather than null.
		if (status== null) status = new String("");
		super.checkFlag("EnableExchangeMailbox", enableExchangeMailbox);
        long mailboxQuotaLong = 0;
        // With no mailbox quota and the flag not "N", the quota is left unchanged. Otherwise the
        // value is parsed, and negative numbers become 0. A flag of "N" with no quota makes
        // parseLong(null) throw, which the catch turns into 0. Unlike the Exchange quota, 0 is
        // kept here.
        try {
        	if (mailboxQuota == null && !"N".equals(enableExchangeMailbox)) {
        		mailboxQuotaLong = Long.MIN_VALUE;
        	} else {
        		mailboxQuotaLong = Long.parseLong(mailboxQuota);
        		if(mailboxQuotaLong<0)
        			mailboxQuotaLong = 0;
        	}
        } catch (Exception e) {
           mailboxQuotaLong = 0;
        }
       
 		// An empty or missing EnableInFileDelta lets the EnableDeltaBlock parameter supply the
 		// value instead.
 		String enableDelta = request.getParameter("EnableInFileDelta");
 		//if the HttpServletRequest parameter "EnableInFileDelta" is empty, get value from "EnableDeltaBlock"
 		if(enableDelta == null || "".equals(enableDelta))
 		{
 			enableDelta = request.getParameter("EnableDeltaBlock");
 		}
       String enableCDP = request.getParameter("EnableCDP");
       String enableShadowProtectBareMetal = request.getParameter("EnableShadowProtectBareMetal");
       String enableWinServer2008BareMetal = request.getParameter("EnableWinServer2008BareMetal");
       String enableDeltaMerge = request.getParameter("EnableDeltaMerge");
       // Support Ms Vm option in modify user
       String enableMsVm = request.getParameter("EnableMsVm");
       String msVmQuota = request.getParameter("MsVmQuota");
       super.checkFlag("EnableMsVm", enableMsVm);
       // The rules match the mailbox quota: no quota with the flag not "N" gives Long.MIN_VALUE,
       // and negative, missing or unparsable values give 0.
       long msVmQuotaLong = 0;
       try {
           if (msVmQuota == null && !"N".equals(enableMsVm)) {
           		msVmQuotaLong = Long.MIN_VALUE;
           	} else {
           		msVmQuotaLong = Long.parseLong(msVmQuota);
           		if(msVmQuotaLong<0)
           			msVmQuotaLong = 0;
           	}
          } catch (Exception e) {
        	  msVmQuotaLong = 0;
          }
       // VMware support
       String enableVMware = request.getParameter("EnableVMware");
       String vmwareQuota = request.getParameter("VMwareQuota");
       super.checkFlag("EnableVMware", enableVMware);
       // The rules match the mailbox quota: no quota with the flag not "N" gives Long.MIN_VALUE,
       // and negative, missing or unparsable values give 0.
       long vmwareQuotaLong = 0;
       try {
           if (vmwareQuota == null && !"N".equals(enableVMware)) {
           		vmwareQuotaLong = Long.MIN_VALUE;
           	} else {
           		vmwareQuotaLong = Long.parseLong(vmwareQuota);
           		if(vmwareQuotaLong<0)
           			vmwareQuotaLong = 0;
           	}
          } catch (Exception e) {
        	  vmwareQuotaLong = 0;
          }
		
		String bandwidth		= request.getParameter("Bandwidth");

		String notes = request.getParameter("Notes");
		
		String clientType = request.getParameter("ClientType");
		
		String adGroup = request.getParameter("AdGroup");
		
		// get the parameters for contacts
		// assuming the contact is contiguous from 1.
		ArrayList contacts = new ArrayList(1);
		// Reading starts at Contact1/Email1 and stops at the first index where either value is
		// missing or empty, so numbering gaps end the list. For example Contact1, Email1 and
		// Contact3, Email3 yield only the first contact.
		for(int i=1;;i++){
			String contact = request.getParameter("Contact"+Integer.toString(i));
			String email = request.getParameter("Email"+Integer.toString(i));
			if(contact==null || email==null || "".equals(contact) || "".equals(email)) break;
			contacts.add(new ContactInfo(contact, email));
		}
		String changeContact = request.getParameter("ChangeContact");
		ArrayList oldContacts = new ArrayList();
		ArrayList newContacts = new ArrayList();
		// All four values must be present and non-empty at an index or the loop stops. The old and
		// new lists therefore always have equal length, and entry i of one pairs with entry i of
		// the other.
		for(int i = 1; ; i++){
			String oldContact = request.getParameter("OldContact" + Integer.toString(i));
			String oldEmail = request.getParameter("OldEmail" + Integer.toString(i));
			String newContact = request.getParameter("NewContact" + Integer.toString(i));
			String newEmail = request.getParameter("NewEmail" + Integer.toString(i));
			if(oldContact == null || oldEmail == null || "".equals(oldContact) || "".equals(oldEmail) ||
					newContact == null || newEmail == null || "".equals(newContact) || "".equals(newEmail)) break;
			oldContacts.add(new ContactInfo(oldContact, oldEmail));
			newContacts.add(new ContactInfo(newContact, newEmail));
		}
		
		UserManager um = ServerContext.getUserManager();
		// The stored record supplies the defaults below for type, client type and paid-suspension
		// state.
		UserRecord uRec = um.getUserRecord(AccessControl.getUserKey(userId, owner));
		// The stored suspension flag and date are kept unless the PAID branch below overrides
		// them.
		boolean paid_suspend = "Y".equalsIgnoreCase(uRec.getPaidUserSuspended())			;
		long paid_suspend_date = uRec.getSuspendPaidUserDate();
		
		if (userType == null ||
			"".equals(userType)) {
				userType = uRec.getUserType();
		}

		if (clientType == null ||
			"".equals(clientType)) {
				clientType = uRec.getClientType();
		}

		// The comparison is case-sensitive and uses either the requested type or the stored one,
		// so an unchanged PAID user can still have its suspension settings edited.
		if ("PAID".equals(userType)) {
			if (request.getParameter("SuspendPaidUser") != null &&
				!"".equals(request.getParameter("SuspendPaidUser"))) {
				paid_suspend = "Y".equalsIgnoreCase(request.getParameter("SuspendPaidUser"));
			}
			
			// A date is applied only when the user ends up suspended. An unparsable date or one
			// earlier than now is replaced with the current time, so the stored suspend date is
			// never earlier than this request.
			if (paid_suspend &&
				request.getParameter("SuspendPaidUserDate") != null && 
				!"".equals(request.getParameter("SuspendPaidUserDate"))) {
				
				String paid_suspend_date_str = request.getParameter("SuspendPaidUserDate");
				checkDate(paid_suspend_date_str);
				
			    Date d = DateFormatter.parse(paid_suspend_date_str,
                        "yyyy-MM-dd");
			    
				long current = System.currentTimeMillis();
				if (d == null) d = new Date (current);
				
				if (d.getTime() < current) 
					d = new Date (current);
					
				paid_suspend_date = d.getTime();			
			}
		}

		try {
			// The lock is keyed by user id and tagged with the current thread's name. If another
			// request holds it, the UserApiException becomes the err text in execute.
			if (ServerContext.getUserLockManager().lock(userId, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName())){
				// The Exchange quota is written under the lock and separately from modifyUser, and only
				// when the request actually set one.
				if(msExchangeQuotaLong != Long.MIN_VALUE) {
					// The enabled flag passed here is true only for the exact value "Y". The same
					// quota value is also handed to modifyUser as its last argument.
					ServerContext.getUserManager().updateMsExchangeQuota(uRec, msExchangeQuotaLong, uRec.getLoginName(), uRec.getOwner(), "Y".equals(enableMSExchange));
				}
				// modifyUser fills this list with the changes it applied. An empty list still gets
				// audited but does not start the setting-change report.
				ArrayList changes = new ArrayList();
				um.modifyUser(userId, password, alias, language, userType, timezone, quota, enableOracle, enableMSSQL, enableMSExchange, 
						enableLotusDomino, enableLotusNotes, enableMySQL, enableDelta, enableExchangeMailbox, enableNASClient,  
						bandwidth, enableShadowCopy, notes, contacts, appendContact, mailboxQuotaLong, clientType, status, changes, 
						enableCDP, paid_suspend, paid_suspend_date, enableShadowProtectBareMetal,
						enableWinServer2008BareMetal, enableDeltaMerge, enableMsVm, msVmQuotaLong, enableVMware, vmwareQuotaLong, changeContact, oldContacts, newContacts, owner, adGroup, msExchangeQuotaLong);
				ServerContext.getAuditLog().logChanges("ModifyUser", userId, Util.getRemoteAddr(request), changes, owner);
				if (!changes.isEmpty())
					ReportThreadLauncher.runSettingChangeReport(userId);
			} else {
				throw new UserApiException("[Error] User is locked by another request!");
			}
		}
		finally {
			// Released even when modifyUser throws, so a failed update leaves the user unlocked.
			ServerContext.getUserLockManager().unlock(userId, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
		}
	}
	
}
