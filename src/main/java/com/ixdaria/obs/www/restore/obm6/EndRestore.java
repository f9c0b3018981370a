/*
 * Ends a restore job for a client. It reads the login, password, restore job name and optional
 * backup set from request parameters, then authenticates, records and verifies the job. The
 * plain-text reply is either <OK/> or an <Err>message</Err> body. Empty parameters are raised as
 * IOException so they get the same Err reply as an authentication failure. Any Throwable that
 * escapes the inner block, such as a failed write to the response, is rethrown unchecked through
 * sneakyThrow.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EndRestore extends AbstractRestore
{		
	// Struts ActionServlet form methods		
    public ActionForward execute(
    	 ActionMapping mapping,
    	 ActionForm form,
    	 HttpServletRequest request,
    	 HttpServletResponse response) {    	
      try {
    	response.setContentType ("text/plain");
    	OutputStream out = response.getOutputStream ();
    	
    	String login = request.getParameter ("LOGIN");
    	String pwd = request.getParameter ("PWD");
    	String backupSetId = request.getParameter ("BSET");
    	String remoteAddr = Util.getRemoteAddr (request);
    	String restoreJobName = request.getParameter ("RJOB");
    	
    	String webURL = Util.getSubAdminHostName (request);
	   	// The host name is resolved before the inner try so that the catch block can build the
	   	// display name for the log.
	   	String hostName = ServerContext.getLoginResolver ().resolveLogin (webURL, login);
	   	
	   	try {

	   		if (login == null || login.equals (""))
		   		throw new IOException ("Login name is empty");

	   		if (pwd == null || pwd.equals (""))
		   		throw new IOException ("Password is empty");
		   	
	   		if (restoreJobName == null || restoreJobName.equals (""))
		   		throw new IOException ("Restore Job is empty");
		   		
	   		UserManager userMgr = ServerContext.getUserManager ();
	
	   		UserProfile userProfile = userMgr.authenticate (login, pwd, hostName);

	   		userMgr.recordRestoreJob (userProfile, restoreJobName, remoteAddr);
	   		userMgr.verifyRestoreJob (login, restoreJobName, remoteAddr, hostName);
	   		
	   		out.write ("<OK/>".getBytes ());
	   		
    		userProfile.refresh (false, true);
    		// BSET is optional. Without it, the restore is not recorded in the backup file index
    		// or the audit log.
    		if (backupSetId != null) {
    			ServerContext.getBackupFileIndex ().recordRestore (userProfile.getBaseDir(), backupSetId, restoreJobName);
    			ServerContext.getAuditLog ().logAction (userProfile.getEffectiveLoginName (), backupSetId, "Restore Operation");
    		}
	   	}
	   	catch (Exception e) {
	   		String displayName = ServerContext.getLoginResolver ().getDisplayLogin (login, hostName);
	   		ServerContext.getLogger ().log (e, displayName, "");

	   		out.write ("<Err>".getBytes ());
	   		
	   		String msg = e.getMessage ();
	   		// An exception with no message is reported by its class name, so the Err element is
	   		// never empty.
	   		if (msg == null) 
	   			out.write (e.getClass ().getName ().getBytes ());
	   		else 
	   			out.write (escape (msg).getBytes ("UTF8"));
		   	
	   		out.write ("</Err>".getBytes ());
	   	}
	   	finally {
	   		// The stream is closed in finally so the response ends on both the OK path and the Err
	   		// path.
	   		out.close ();
	   	}
	   	
    	return null;
      }
      catch (Throwable thrown) {
    	// sneakyThrow itself always throws, so this throw is never reached at run time; it only
    	// tells the compiler that the method ends here.
    	throw sneakyThrow (thrown);
      }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T {
    	// The cast is unchecked and erased at run time, so the original Throwable is thrown
    	// unchanged.
    	throw (T) thrown;
    }
}
