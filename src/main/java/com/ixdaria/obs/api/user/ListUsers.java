/*
 * Lists user accounts as one XML document sent as UTF-8 plain text, optionally limited to one
 * owner. execute opens the writer, validates the Owner parameter with checkOwner, then hands off
 * to writeUsers. writeUsers validates the request, walks every user id from the UserManager, loads
 * each profile, filters it by owner and appends a User element built with the inherited
 * toAttribute helper. The whole document is buffered and written only at the end, so a failure
 * partway through sends only an err element and no partial list. getUserHostname supplies the
 * per-user Hostname attribute.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.config.AlertAttribute;
import com.ixdaria.config.FileSizeFilterPolicy;
import com.ixdaria.config.User;
import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ContactInfo;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.AccessControl;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListUsers extends ApiStructsAction {
	
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, 
			ActionForm form, 
			HttpServletRequest request, 
			HttpServletResponse response) {
		response.setContentType("text/plain");		
		Writer pw = null;
		
		String ownerId = request.getParameter("Owner");
		try {
			// The writer is created first so that the catch block can report a failed owner check
			// or listing as an err element on the same stream.
			pw = new OutputStreamWriter(response.getOutputStream(), "UTF8");
			checkOwner(ownerId);
			writeUsers(request, pw, ownerId);
		} catch(Exception e){
			e.printStackTrace();
			ServerContext.getAuditLog().logException("[Api][ListUsers]", e, "", "");
			// The exception message is placed inside the err element as is.
			pw.write(MessageFormat.format("<err>{0}</err>", new Object[] {e.getMessage()}));
		} finally {
			if (pw != null){
				pw.close();
			}
		}

		// Returning null means Struts does no forward, because the response body has already been
		// written and closed.
		return null;
	}
 
	@SneakyThrows
	private void writeUsers(HttpServletRequest request, Writer pw, String ownerId) {
		checkRequest(request);
		// Only the exact value "Y" turns these flags on; "y", "N" or a missing parameter leave the
		// full listing.
		boolean isLoginNameOnly = "Y".equals(request.getParameter("LoginNameOnly"));
		boolean isClientTypeOnly = "Y".equals(request.getParameter("ClientTypeOnly"));
		AccessControl ac = ServerContext.getAccessControl();
		UserManager um = ServerContext.getUserManager();
		// Every profile is loaded once per request while the loop runs, so the list reflects what
		// the UserManager holds at this moment.
		Collection users = um.getUserIds(false);
		Collection resourceList = ServerContext.getResourceManager().getResources();
		
		StringBuffer xml = new StringBuffer("");

		xml.append("<Users>");
		for(Iterator iter = users.iterator(); iter.hasNext(); ){
			String userId = (String) iter.next();
			UserProfile userProfile = um.getUserProfile(userId, true, "");
			
			// skip users that do not belong to the requested owner
			if(null!=ownerId) {
					// With no Owner parameter every user is listed. With a non-empty Owner only
					// users whose profile owner equals it are kept. With an empty Owner a user is
					// kept if its owner is also empty, or if a system user looked up by the empty
					// id exists and has role "admin", in which case every user is kept. Example:
					// Owner="" and no such admin system user means only users with owner "" are
					// listed.
					boolean otherOwner = "".equals(ownerId) ?
							!ownerId.equals(userProfile.getOwner()) && (ac.getSystemUser(ownerId, false)==null|| !"admin".equals(ac.getSystemUser(ownerId, false).getRole())) :
								!ownerId.equals(userProfile.getOwner());
					if (otherOwner)
						continue;						
			}
			xml.append("<User");
			xml.append(toAttribute("LoginName", userProfile.getLoginName()));
			xml.append(toAttribute("Owner", userProfile.getOwner()));
			xml.append(toAttribute("UserId", userId));
			// ClientTypeOnly is tested first, so if both flags are "Y" the element carries
			// ClientType as well. Both short forms self-close the element, so they never include
			// Contact children.
			if(isClientTypeOnly) {
				xml.append(toAttribute("ClientType", userProfile.getClientType()));
			    xml.append("/>");
				continue;
			}
			
			if(isLoginNameOnly) {
			    xml.append("/>");
				continue;
			}
			
			xml.append(toAttribute("Alias", userProfile.getAlias()));
			xml.append(toAttribute("UserType", userProfile.getUserType()));
			xml.append(toAttribute("ClientType", userProfile.getClientType()));
			xml.append(toAttribute("Quota", userProfile.getQuota(resourceList)));
			xml.append(toAttribute("Timezone", userProfile.getTimezone()));
			xml.append(toAttribute("Language", userProfile.getLanguage()));
			xml.append(toAttribute("DataFile", userProfile.getDataFile()));
			xml.append(toAttribute("DataSize", userProfile.getDataSize()));
			xml.append(toAttribute("RetainFile", userProfile.getRetainFile()));
			xml.append(toAttribute("RetainSize", userProfile.getRetainSize()));
			xml.append(toAttribute("EnableMSSQL", userProfile.getEnableMSSQL()));
			xml.append(toAttribute("EnableMSExchange", userProfile.getEnableMSExchange()));
			xml.append(toAttribute("MsExchangeQuota", userProfile.getMsExchangeQuota()));
			xml.append(toAttribute("EnableOracle", userProfile.getEnableOracle()));
			xml.append(toAttribute("EnableLotusNotes", userProfile.getEnableLotusNotes()));
			xml.append(toAttribute("EnableLotusDomino", userProfile.getEnableLotusDomino()));
			xml.append(toAttribute("EnableMySQL", userProfile.getEnableMySQL()));
			xml.append(toAttribute("EnableInFileDelta", userProfile.getEnableInFileDelta()));
			xml.append(toAttribute("EnableShadowCopy", userProfile.getEnableShadowCopy()));
			xml.append(toAttribute("EnableExchangeMailbox", userProfile.getEnableExchangeMailbox()));
			xml.append(toAttribute("ExchangeMailboxQuota", userProfile.getExchangeMailboxQuota()));
			xml.append(toAttribute("EnableNASClient", userProfile.getEnableNASClient()));
			xml.append(toAttribute("EnableDeltaMerge", userProfile.getEnableDeltaMerge()));
			xml.append(toAttribute("EnableMsVm", userProfile.getEnableMsVm()));
			xml.append(toAttribute("MsVmQuota", userProfile.getMsVmQuota()));
			xml.append(toAttribute("EnableVMware", userProfile.getEnableVMware()));
			xml.append(toAttribute("VMwareQuota", userProfile.getVMwareQuota()));
			xml.append(toAttribute("Bandwidth", userProfile.getBandwidth()));
			xml.append(toAttribute("Notes", userProfile.getNotes()));
			xml.append(toAttribute("Status", userProfile.getStatus()));
			xml.append(toAttribute("RegistrationDate", userProfile.getRegistrationDate()));
			xml.append(toAttribute("SuspendPaidUser", userProfile.getSuspendPaidUser()));
			// The stored suspend date is a millisecond timestamp and is written as eight digits in
			// yyyyMMdd form.
			xml.append(toAttribute("SuspendPaidUserDate", DateFormatter.format(new Date(userProfile.getSuspendPaidUserDate()),
					"yyyyMMdd")));
			xml.append(toAttribute("LastBackupDate", userProfile.getLastBackupDate()));
			xml.append(toAttribute("EnableCDP", userProfile.getEnableCDP()));
			xml.append(toAttribute("EnableShadowProtectBareMetal", userProfile.getEnableShadowProtectBareMetal()));
			xml.append(toAttribute("EnableWinServer2008BareMetal", userProfile.getEnableWinServer2008BareMetal()));
			xml.append(toAttribute("Hostname", getUserHostname(userProfile)));
			
			// Support file size filter for user
			User user = ServerContext.getUserConfigManager().getUser(userProfile.getUserKey(), false);
			if(null != user)
			{
				FileSizeFilterPolicy fileSizeFilterPolicy = user.getFileSizeFilterPolicy();
				
				if(null != fileSizeFilterPolicy && fileSizeFilterPolicy.isEnabled())
				{
					// The policy limit is multiplied by 1024 twice to turn megabytes into bytes,
					// for example 5 becomes 5242880. The long literals keep this multiplication in
					// long arithmetic.
					xml.append(toAttribute("FileSizeLimit", fileSizeFilterPolicy.getFileSizeLimit() * 1024l * 1024l));
				}
			}	
			
			if (null != user)
	 		{
	 			AlertAttribute excludeNetworkSharePolicy = user.getExcludeNetworkSharePolicy();
	 			if (null != excludeNetworkSharePolicy && excludeNetworkSharePolicy.isEnabled())
	 			{
	 				// The attribute is written only when the policy is enabled, so when it is
	 				// present its value is always true.
	 				xml.append(toAttribute("ExcludeNetworkShare", excludeNetworkSharePolicy.isEnabled()));
	 			}
	 		}

			// Full elements close the start tag here and then hold one self-closed Contact child
			// per contact before the explicit end tag.
			xml.append(">");

			ArrayList contacts = userProfile.getContacts();
			for(Iterator it = contacts.iterator(); it.hasNext(); ){
				ContactInfo ci = (ContactInfo) it.next();
				xml.append("<Contact");
				xml.append(toAttribute("Name", ci.getName()));
				xml.append(toAttribute("Email", ci.getEmail()));
				xml.append("/>");
			}
			xml.append("</User>");
		}
		xml.append("</Users>");

		pw.write(xml.toString());
	}

	/**
	 * The host is chosen by owner. A user with a non-empty owner who is not an administrator gets
	 * that owner's system-user hostname, or "" if no such system user exists. A user with no owner
	 * or an administrator owner gets the server's own configured hostname.
	 */
	private String getUserHostname(UserProfile up)
	{
		String host = "";
		if (up.getOwner()!= null && !"".equals(up.getOwner())	&& !ServerContext.getAccessControl().isAdministrator(up.getOwner()))
		{
			host = ServerContext.getAccessControl().getSystemUser(up.getOwner(), false)!=null?ServerContext.getAccessControl().getSystemUser(up.getOwner(), false).getHostname():"";
		}
		else
		{
			host = ServerContext.getServerConfig().getHostname();
		}	
		
		return host;		
	}
}
