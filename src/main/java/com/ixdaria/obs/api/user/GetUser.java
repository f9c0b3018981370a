/*
 * Serves a request for one user's details as XML. The LoginName, Hostname and Owner parameters are
 * read, giving both Owner and Hostname is rejected, and the owner is resolved from the hostname
 * when needed. The user's profile is then loaded and written as a single User element with
 * attributes and Contact children. MailboxUsage comes from walking the backup file index of the
 * profile's Exchange MAPI backup sets. Any failure is written to the same response as an err
 * element instead of the User element.
 */
package com.ixdaria.obs.api.user;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.ItemIterator;
import com.ixdaria.config.AlertAttribute;
import com.ixdaria.config.FileSizeFilterPolicy;
import com.ixdaria.config.User;
import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.SkipUserException;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ContactInfo;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.QuotaKey;
import com.ixdaria.obs.AccessControl;

import java.io.IOException;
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

/**
 * Implementation of <strong>Action</strong> that returns an XML-formatted version of the user information.
 **/

public class GetUser extends ApiStructsAction
{
	/**
	 * Process the specified HTTP request, and create the corresponding HTTP response (or forward to another web component that will
	 * create it). Return an <code>ActionForward</code> instance describing where and how control should be forwarded, or
	 * <code>null</code> if the response has already been completed.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 * 
	 * @exception Exception
	 *                if business logic throws an exception
	 */
	public ActionForward execute(ActionMapping mapping,
	                             ActionForm form,
	                             HttpServletRequest request,
	                             HttpServletResponse response)
		throws Exception
	{

		response.setContentType("text/plain");

		Writer writer = null;
		String loginName = request.getParameter("LoginName");
		String hostname = request.getParameter("Hostname");
		String owner = request.getParameter("Owner");
		String effectiveUser;

		ServerContext.getUserResolver();
		// Computed before the try block so that both catch blocks can log under this key even when
		// resolving the login name fails.
		effectiveUser = AccessControl.getAccessKey(loginName, owner);
		try
		{
			writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");

			// Owner and hostname must not be given together
			if (owner != null && !"".equals(owner) && hostname != null && !"".equals(hostname))
			{
				// The request is refused only when both values are non-empty; this exception
				// reaches the generic catch below and is returned as an err element.
				throw new UserApiException("[Error] Owner and Hostname cannot exist together");
			}

			// Resolve the owner name from the hostname when required
			if (isOwnerLookupNeeded(hostname, owner))
			{
				// The resolved owner replaces the request value and is passed on, so the same
				// lookup check in writeUserXml sees this result.
				owner = ServerContext.getUserResolver().resolveOwner(hostname, loginName);
			}

			// The resolved name, not the raw LoginName parameter, is what writeUserXml looks up
			// and reports as LoginName.
			String userName = resolveLoginName(loginName, true);
			checkOwner(owner);

			writeUserXml(request, writer, userName, owner, hostname);
		}
		catch (SkipUserException e)
		{
			String errMsg = MessageFormat.format("<err>{0}</err>", e.getMessage());
			// A SkipUserException is logged only when the caller is not the server's own host, but
			// its message is always written back.
			if (!request.getRemoteHost().equals(ServerContext.getServerInfo().getHostname()))
			{
				ServerContext.getLogger().log(errMsg, effectiveUser, "");
			}
			writer.write(errMsg);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Generic failures are logged twice, once with the API tag and once with the formatted
			// err text.
			ServerContext.getLogger().log("[Api][GetUser]", e, effectiveUser, "");
			String errMsg = MessageFormat.format("<err>{0}</err>", e.getMessage());
			ServerContext.getLogger().log(errMsg, e, effectiveUser, "");
			writer.write(errMsg);
		}
		finally
		{
			// Closing the writer also closes the servlet output stream, which completes the
			// response.
			if (writer != null)
			{
				writer.close();
			}
		}

		// Returning null tells Struts the response is already written, so no forward happens.
		return null;
	}

	private void writeUserXml(HttpServletRequest request, Writer writer, String effectiveUser, String owner, String hostname)
	throws UserApiException, IOException
	{
		// The request is checked before any owner lookup or profile load.
		checkRequest(request);

		if (isOwnerLookupNeeded(hostname, owner))
		{
			owner = ServerContext.getUserResolver().resolveOwner(hostname, effectiveUser);
		}

		// Without an owner, look it up by the hostname
		if (owner == null || "".equals(owner))
		{
			if (hostname != null && !"".equals(hostname))
			{
				// Used only when no owner is known yet and a hostname was given.
				owner = ServerContext.getUserResolver().findOwnerName(effectiveUser, hostname);
				// If the host is registered but no owner name is found for this user on it, the
				// user is reported as missing. An unregistered host falls through, and the profile
				// is loaded with whatever owner was found.
				if (ServerContext.getUserResolver().isHostRegistered(hostname) && "".equals(owner))
				{
					throw new UserApiException("[Error] no such user, " + effectiveUser);
				}
			}
		}

		// Load user profile
		UserProfile pro = ServerContext.getUserManager().getUserProfile(effectiveUser, true, owner);
		if (pro == null)
		{
			// Thrown to execute, which writes it as an err element, so no partial User element is
			// sent.
			throw new UserApiException("[Error] no such user, " + effectiveUser);
		}
		else
		{
			// Counted before the buffer is built because it needs a full walk of the backup index.
			long mailboxUsage = countExchangeMailboxItems(pro);
			StringBuffer buf = new StringBuffer("");
			buf.append("<User");
			buf.append(attribute("LoginName", effectiveUser));
			// Owner comes from the loaded profile, not from the request, so it shows the owner
			// that was actually resolved.
			buf.append(attribute("Owner", pro.getOwner()));
			buf.append(attribute("UserId", pro.getEffectiveLoginName()));
			buf.append(attribute("Alias", pro.getAlias()));
			buf.append(attribute("UserType", pro.getType()));
			buf.append(attribute("ClientType", pro.getClientType()));
			buf.append(attribute("Status", pro.getStatus()));
			buf.append(numberAttribute("Quota", pro.getQuota(QuotaKey.DEFAULT)));
			buf.append(attribute("Timezone", pro.getTimezone()));
			buf.append(attribute("Language", pro.getLanguage()));
			buf.append(numberAttribute("DataFile", pro.getDataFile()));
			buf.append(numberAttribute("DataSize", pro.getDataSize()));
			buf.append(numberAttribute("RetainFile", pro.getRetainFile()));
			buf.append(numberAttribute("RetainSize", pro.getRetainSize()));
			buf.append(numberAttribute("UncompressedSize", pro.getUncompressedSize()));
			buf.append(numberAttribute("UncompressedRetainSize", pro.getRetainSize()));
			buf.append(booleanAttribute("EnableMSSQL", pro.isMsSQLEnabled()));
			buf.append(booleanAttribute("EnableMSExchange", pro.isMsExchangeEnabled()));
			buf.append(numberAttribute("MsExchangeQuota", pro.getMsExchangeQuota()));
			buf.append(booleanAttribute("EnableOracle", pro.isOracleEnabled()));
			buf.append(booleanAttribute("EnableLotusNotes", pro.isLotusNotesEnabled()));
			buf.append(booleanAttribute("EnableLotusDomino", pro.isLotusDominoEnabled()));
			buf.append(booleanAttribute("EnableMySQL", pro.isMySQLEnabled()));
			buf.append(booleanAttribute("EnableInFileDelta", pro.isInFileDeltaEnabled()));
			buf.append(booleanAttribute("EnableShadowCopy", pro.isShadowCopyEnabled()));
			buf.append(booleanAttribute("EnableExchangeMailbox", pro.isExchangeMailboxEnabled()));
			buf.append(numberAttribute("ExchangeMailboxQuota", pro.getExchangeMailboxQuota()));
			buf.append(attribute("EnableNASClient", pro.isNasClientEnabled()));
			buf.append(attribute("EnableDeltaMerge", pro.isDeltaMergeEnabled()));
			buf.append(attribute("EnableMsVm", pro.isMsVmEnabled()));
			buf.append(numberAttribute("MsVmQuota", pro.getMsVmQuota()));
			buf.append(attribute("EnableVMware", pro.isVMwareEnabled()));
			buf.append(numberAttribute("VMwareQuota", pro.getVMwareQuota()));
			buf.append(numberAttribute("Bandwidth", pro.getBandwidthLimit()));
			buf.append(attribute("Notes", pro.getNotes()));
			buf.append(attribute("UserHome", pro.getBaseDir()));
			buf.append(numberAttribute("RegistrationDate", pro.getCreationDate()));
			buf.append(numberAttribute("MailboxUsage", mailboxUsage));
			buf.append(booleanAttribute("SuspendPaidUser", pro.isOwnerLocked()));
			// The suspend date is treated as milliseconds since the epoch and written as an
			// eight-digit year, month and day string.
			buf.append(attribute("SuspendPaidUserDate", DateFormatter.format(new Date(pro.getSuspendPaidDate()), "yyyyMMdd")));
			buf.append(numberAttribute("LastBackupDate", pro.getLastBackupDate()));
			buf.append(booleanAttribute("EnableCDP", pro.isCdpEnabled()));
			buf.append(booleanAttribute("EnableShadowProtectBareMetal", pro.isShadowProtectBareMetalEnabled()));
			buf.append(booleanAttribute("EnableWinServer2008BareMetal", pro.isWinServer2008BareMetalEnabled()));
			// Looked up by the profile's effective login name; a null result only drops the two
			// policy attributes below.
			User cpfUser = ServerContext.getUserRepository().getUser(pro.getEffectiveLoginName(), false);

			if (cpfUser != null)
			{
				FileSizeFilterPolicy fsfp = cpfUser.getFileSizeFilterPolicy();
				if (fsfp != null && fsfp.isEnabled())
				{
					// The limit is scaled by 1024 × 1024, and the long literals keep the product a
					// long. For example, a limit of 4096 gives 4294967296 instead of overflowing
					// an int.
					buf.append(numberAttribute("FileSizeLimit", fsfp.getLimit() * 1024L * 1024L));
				}

				AlertAttribute enspb = cpfUser.getExcludeNetworkSharePolicy();
				if (enspb != null && enspb.isEnabled())
				{
					// Emitted only when the policy exists and is enabled, so the attribute is
					// absent rather than false otherwise.
					buf.append(booleanAttribute("ExcludeNetworkShare", enspb.isEnabled()));
				}
            }

			// Closes the start tag so that Contact elements become children of User.
			buf.append(">");

			// Add contacts
			for (Object contact : pro.getContacts())
			{
				// Each contact element is cast to ContactInfo; any other element type fails with a
				// ClassCastException, which reaches the generic catch in execute.
				ContactInfo ci = (ContactInfo) contact;
				buf.append("<Contact");
				buf.append(attribute("Name", ci.getName()));
				buf.append(attribute("Email", ci.getEmail()));
				buf.append("/>");
			}

			// User close tag
			buf.append("</User>");
			String respXML = buf.toString();

			// Output xml result
			writer.write(respXML);
		}
	}
	
	/**
	 * Counts mailbox items in three levels under the "Current" view. The root items of each MAPI
	 * backup set are listed first, then their child stores, keeping only private stores, and then
	 * the items in each kept store are counted. For example, a root with two stores, one private
	 * and holding three items, gives 3.
	 */
	private long countExchangeMailboxItems(UserProfile pro)
	{
		long count = 0;
		BackupFileIndex index = ServerContext.getBackupFileIndex();
		ArrayList<BackupSet> bses = pro.getBackupSets();
		for (BackupSet bs : bses)
		{
			// Only sets whose backup type string matches exactly are walked; every other set adds
			// nothing.
			if ("Microsoft Exchange Mail (MAPI)".equals(bs.getBackupType()))
			{
				ItemIterator itRoot = index.listItems(pro.getBaseDir(), bs.getId(), "Current", "");
				while (itRoot.hasNext())
				{
					BackupFileInfo ri = (BackupFileInfo)itRoot.next();
					ItemIterator itStoreRoot = index.listItems(pro.getBaseDir(), bs.getId(), "Current", ri.getPath());
					while (itStoreRoot.hasNext())
					{
						BackupFileInfo sri = (BackupFileInfo)itStoreRoot.next();
						if (!"PRIVATE_STORE_TYPE".equals(sri.getStoreType()))
						{
							// Stores other than private ones are skipped, so their contents are
							// never listed or counted.
							continue;
						}
						ItemIterator itMB = index.listItems(pro.getBaseDir(), bs.getId(), "Current", sri.getPath());
						while (itMB.hasNext())
						{
							count++;
							// next() must be called to advance the iterator; without it hasNext
							// would stay true and the loop would not end.
							itMB.next();
						}
					}
				}
			}
		}
		// Returns 0 when the profile has no matching backup sets or their stores are empty.
		return count;

	}
}
