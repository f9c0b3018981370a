/*
 * Replaces one backup set of a user with a version posted as XML in the request body, and reports
 * "<OK/>" or "<err>message</err>" as plain text. updateBackupSet reads the first line of the body
 * and wraps it in a ROOT/USER envelope unless it already has one. It then parses the result into a
 * throwaway UserAccount to get the posted set. Under a per-login lock it loads the stored account,
 * swaps in the posted set by ID, persists the account and logs any differences. The lock is
 * released in a finally block before the success marker is written.
 */
package com.ixdaria.obs.api.backupSet;

import com.ixdaria.obs.api.ApiStructsAction;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.InvalidLoginException;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.XmlParseException;
import com.ixdaria.obs.www.Util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateBackupSet extends ApiStructsAction
{
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		response.setContentType("text/plain");
		// The StringWriter only gives the finally block something to close on success; the success
		// body is written inside updateBackupSet.
		Writer writer = new StringWriter();
		try
		{
			updateBackupSet(request, response);
		}
		catch(Exception e)
		{
			Object[] arguments =
			{ e.getMessage() };
			e.printStackTrace();
			String msg = MessageFormat.format("<err>{0}</err>", arguments);
			// On failure a new UTF-8 writer is opened on the response stream for the error
			// element; the return inside catch still runs the finally block, which closes it.
			writer = new OutputStreamWriter(response.getOutputStream(), "UTF8");
			writer.write(msg);
			return null;
		}
		finally
		{
			writer.close();
			writer = null;
		}
		return null;
	}

	@SneakyThrows
	private void updateBackupSet(HttpServletRequest request, HttpServletResponse response)
	{
		BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
		BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
		String loginName = request.getParameter("LoginName");
		String rootTag = "ROOT";
		String userTag = "USER";
		String loginNameAttr = "LOGIN_NAME";
		// Only the first line of the body is read, so the posted XML has to arrive on a single
		// line.
		String line = reader.readLine();
		String xmlContent = null;
		// A bare fragment is wrapped as <ROOT><USER LOGIN_NAME="name"></USER>fragment</ROOT>, with
		// the login name escaped so that a"b becomes a&quot;b inside the attribute.
		if(line.startsWith("<" + rootTag + ">")) xmlContent = new String(line);
		else xmlContent = new String("<" + rootTag + "><" + userTag + " " + loginNameAttr + "=\"" + escapeXmlAttribute(loginName) + "\"></" + userTag + ">" + line + "</" + rootTag + ">");
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlContent.getBytes());
		Writer writer = new OutputStreamWriter(out, "UTF8");
		verifyRequest(request);
		BackupFileManager manager = AppContext.getBackupFileManager();
		if(loginName == null || "".equals(loginName)) throw new InvalidLoginException("[Error] Parameter LoginName is null/empty!");

		// When tryLock returns false the update is refused with an error; it is not retried.
		if(!AppContext.getUserLockManager().tryLock(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName())) throw new Exception("[Error] User account is in use by another request!");
		try
		{
			{
				String domain = AppContext.getConfig().resolveDomain(request.getServerName(), loginName);
				
				if (DebugFlags.userLockDebug)
				{
					String userLockMsg = "[Debug:UserLock] UpdateBackupSet. Thread=" + Thread.currentThread().getName();
					String context = LogContextUtil.buildContext(loginName, domain);
					
					AppContext.getLogger().logMessage(userLockMsg, context, "");
				}
				
				UserAccount oldUser = manager.loadUserAccount(loginName, true, domain);
				// The posted XML is parsed into this separate empty account, so the loaded account
				// is not altered until the merge.
				UserAccount prop = new UserAccount();

				ArrayList backupSetList = parseBackupSets(bais, prop);
				// A request carrying more than one set is rejected before anything is stored.
				if(backupSetList.size() > 1) throw new Exception("Only 1 backup set can be updated at a time.");

				BackupSet backupSet = (BackupSet)backupSetList.get(0);
				ArrayList changes = new ArrayList();
				updateBackupSetList(backupSet, oldUser, changes);
				String action = "UpdateAcbBackupSet"; // default we say is from ACB
				if("OBM".equals(oldUser.getClientType())) action = "UpdateObmBackupSet"; // unless is from OBM
				
				// The update is logged only when writeChanges recorded at least one difference.
				if(changes.size() > 0)
					AppContext.getLogger().logBackupSetUpdate(action, loginName, Util.getRemoteAddr(request), backupSet.getName(), changes, domain);
			}
		}
		finally
		{
			// Unlock runs even when loading, parsing or persisting throws, so a failed update does
			// not leave the login locked.
			AppContext.getUserLockManager().unlock(loginName, Thread.currentThread().getName(), "[Debug:UserLock]", Thread.currentThread().getName());
		}
		try
		{
			// The success marker is written only after the lock has been released.
			writer.write("<OK/>");
		}
		finally
		{
			writer.close();
			writer = null;
		}
	}

	/**
	 * Merges the posted set into the user's list by ID. It snapshots the account from its data
	 * path and reloads the user if the account reports needing it. It removes the stored set with
	 * the same ID, appends the posted one, persists, and has writeChanges compare against the
	 * snapshot to fill changes. When no ID matches, the posted set is simply added.
	 */
	private void updateBackupSetList(BackupSet backupSet, UserAccount user, ArrayList changes) throws UserApiException
	{
		// The snapshot is read before the list is replaced and persisted, which gives writeChanges
		// the earlier state to compare against.
		UserAccount oldUserInfo = new UserAccount(new File(user.getDataPath()));
		if(user.needsReload())
		{
			try
			{
				user = AppContext.getBackupFileManager().loadUserAccount(user.getLoginName(), true, user.getDomain());
			}
			catch(Exception e)
			{
				e.printStackTrace();
				AppContext.getLogger().logException("[login]", e, user.getDisplayName(), "");
				// A reload failure is logged and rethrown as UserApiException, which aborts the
				// update before anything is persisted.
				throw new UserApiException(e.getMessage(), e);
			}
		}
		
		ArrayList backupSetList = user.getBackupSets();
		Iterator iter = backupSetList.iterator();
		while(iter.hasNext())
		{
			BackupSet bs = (BackupSet)iter.next();
			if(bs.getId().equals(backupSet.getId()))
			{
				iter.remove();
				// break stops at the first match, so at most one set with that ID is removed.
				break;
			}
		}
		backupSetList.add(backupSet);
		user.setBackupSets(backupSetList);
		user.setModified(true);
		user.persist();
		
		user.writeChanges(oldUserInfo, changes);
	}

	/**
	 * Escapes the five XML special characters for use in a quoted attribute: Tom & "Co" becomes
	 * Tom &amp; &quot;Co&quot;. Null is returned as null.
	 */
	private static String escapeXmlAttribute(String value)
	{
		if(value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * prop parses the stream and its backup set list is returned; the empty list created first is
	 * replaced by that result.
	 */
	private ArrayList parseBackupSets(InputStream input, UserAccount prop) throws XmlParseException
	{
		ArrayList backupSetList = new ArrayList(1);
		prop.parseXml(input);
		backupSetList = prop.getBackupSets();
		return backupSetList;
	}
}
