/*
 * Handles an API request that starts or cancels a backup for one backup set of a user, and replies
 * with a plain-text "<OK/>" or "<err>message</err>" body. execute hands the work to runBackup,
 * which checks the request, loads the user account through the backup file manager and finds the
 * set by ID. It refuses the request when a job for that set is already running, and it validates
 * BackupType against the set's type before changing anything. The result is expressed only by
 * toggling the set's backup-enabled flag and, when a type is given, setting its backup type.
 */
package com.ixdaria.obs.api.backupSet;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.www.Resource;
import com.ixdaria.obs.www.Util;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RunBackup extends ApiStructsAction
{
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/plain");
		Writer writer = null;
		// The writer wraps the response stream before any work, so the success marker and any
		// error text both go out as UTF-8 through one writer, which the finally block closes.
		writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
		try
		{
			runBackup(request);
			writer.write("<OK/>");
		}
		catch(Exception e)
		{
			String errMsg = e.getMessage();
			Object[] arguments =
			{ errMsg };
			// Any exception from runBackup becomes the response body: the message "[Error]
			// Parameter LoginName is null/empty!" is sent as "<err>[Error] Parameter LoginName is
			// null/empty!</err>", and a null message prints as "null".
			String msg = MessageFormat.format("<err>{0}</err>", arguments);
			writer.write(msg);
		}
		finally
		{
			writer.close();
			writer = null;
		}
		// Returning null tells Struts the response is already written, so no forward is followed.
		return null;
	}

	@SneakyThrows
	private void runBackup(HttpServletRequest request)
	{
		verifyRequest(request);
		String loginName = request.getParameter("LoginName");
		String domain = AppContext.getConfig().resolveDomain(request.getServerName(), loginName);
		String backupSetId = request.getParameter("BackupSetID");
		String backupType = request.getParameter("BackupType");
		String cancelBackup = request.getParameter("CancelBackup");

		UserAccount user = null;
		BackupSet backupSet = null;

		if(loginName == null || "".equals(loginName))
			throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");

		BackupFileManager manager = AppContext.getBackupFileManager();
		try
		{
			// A failure while loading is only logged; the user stays null and the "does not exist"
			// error below reports it.
			user = manager.loadUserAccount(loginName, true, false, domain);
		}
		catch(Exception e)
		{
			AppContext.getLogger().logException("[BackupUser]", e, loginName, "");
		}
		if(user == null) throw new InvalidLoginException("[Error] User " + loginName + " does not exist!");
		if(backupSetId == null || "".equals(backupSetId)) throw new InvalidLoginException("[Error] Parameter BackupSetID is null/empty!");

		checkParameter("CancelBackup", cancelBackup);

		backupSet = user.getBackupSet(backupSetId);
		if(backupSet == null) throw new InvalidLoginException("[Error] Backup Set for ID='" + backupSetId + "' not found");

		// A job already running for this set blocks the request with a localized message naming
		// the set ID.
		if (Util.isBackupJobRunning(user, backupSetId))
		{
           	String msg = Resource.getMessage(request, "jsp.user.backupUser.jsp.BackupJobIsRunning", new Object[] {backupSetId});
           	
           	throw new InvalidLoginException("[Error] " + msg);
		}
		
		// Validation runs after the lookup because the BackupType values allowed depend on the
		// set's type.
		validateBackupType(backupSet, backupType);

		if(user != null && !"SUSPENDED".equals(user.getStatus()))
		{
			// While the server is suspended, the request only disables the set, whatever
			// CancelBackup says.
			if(AppContext.getServerSettings().isServerSuspended() && backupSet != null)
			{
				backupSet.setBackupEnabled(false);
			}
			else
			{
				if(backupSet == null) return;
				// Only the exact value "Y" cancels; any other value, or none, enables the set.
				if("Y".equals(cancelBackup))
				{
					backupSet.setBackupEnabled(false);
				}
				else
				{
					backupSet.setBackupEnabled(true);
					if(backupType != null && backupType.length() > 0)
					{
						// COMPLETE and INCREMENTAL are stored as DATABASE and LOG, so a
						// ShadowProtect set sent "INCREMENTAL" ends up with type "LOG", while
						// DIFFERENTIAL is stored as given.
						if("COMPLETE".equals(backupType)) backupType = "DATABASE";
						else if("INCREMENTAL".equals(backupType)) backupType = "LOG";
						backupSet.setBackupType(backupType);
					}
				}
			}
		}
	}
	
	/**
	 * Checks BackupType against the set's type. File, MySQL, mail, Notes and system-state style
	 * sets must omit it. Exchange Server, Oracle and Domino need DATABASE or LOG, SQL Server also
	 * allows DIFFERENTIAL, and ShadowProtect takes COMPLETE, DIFFERENTIAL or INCREMENTAL. A set
	 * type not named here accepts any value, including none.
	 */
	private void validateBackupType(BackupSet backupSet, String backupType) throws InvalidLoginException
	{
		if("FILE".equals(backupSet.getBackupSetType()) || 
		   "MySQL".equals(backupSet.getBackupSetType()) || 
		   "Lotus Notes".equals(backupSet.getBackupSetType()) || 
		   "System State".equals(backupSet.getBackupSetType()) || 
		   "Microsoft Exchange Mail (MAPI)".equals(backupSet.getBackupSetType()) || 
		   "Microsoft Exchange Mail".equals(backupSet.getBackupSetType()) ||
		   "Microsoft Windows System Backup".equals(backupSet.getBackupSetType()))
		{
			// Here both null and "" count as omitted.
			if(backupType != null && !"".equals(backupType)) throw new InvalidLoginException("[Error] Parameter BackupType must be null/empty!");
		}
		else if("Microsoft Exchange Server".equals(backupSet.getBackupSetType()) ||
				"Oracle Database Server".equals(backupSet.getBackupSetType()) ||
				"Lotus Domino".equals(backupSet.getBackupSetType()))
		{
			// A null BackupType fails this check, because it equals neither value.
			if(!"DATABASE".equals(backupType) && !"LOG".equals(backupType))
			{
				throw new InvalidLoginException("[Error] Parameter BackupType must be DATABASE or LOG");
			}
		}
		else if ("Microsoft SQL Server".equals(backupSet.getBackupSetType()))
		{
			if( !"DATABASE".equals(backupType) &&
				!"DIFFERENTIAL".equals(backupType) &&
				!"LOG".equals(backupType))
			{
				throw new InvalidLoginException("[Error] Parameter BackupType must be DATABASE or DIFFERENTIAL or LOG");
			}
		}
		else if ("ShadowProtect Bare Metal".equals(backupSet.getBackupSetType()))
		{
			if (!"COMPLETE".equals(backupType) &&
				!"DIFFERENTIAL".equals(backupType) &&
				!"INCREMENTAL".equals(backupType))
			{
				throw new InvalidLoginException("[Error] Parameter BackupType must be COMPLETE or DIFFERENTIAL or INCREMENTAL");
			}
		}
	}
}
