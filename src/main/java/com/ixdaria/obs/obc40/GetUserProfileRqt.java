/*
 * Serves a client's profile request. It parses credentials from the body, resolves the site,
 * authenticates the account and writes its profile as XML through a UTF-8 writer. Only accounts
 * whose client type is "OBM", ignoring case, get a profile; success marks the account enabled and
 * updates its last login time. Login failures raise a per-user counter and reply locked out from
 * the third failure on. Other errors get a communication-error reply, and the writer is closed at
 * the end.
 */
package com.ixdaria.obs.obc40;

import com.ixdaria.afc.util.ValueCodec;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.NoSuchUserException;
import com.ixdaria.obs.LoginFailedException;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.obc.ObcRequest;
import com.ixdaria.obs.obc.RequestBlock;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

public class GetUserProfileRqt extends ObcRequest
{
    /**
     * SneakyThrows lets IOException from the request and response streams escape without a
     * declaration.
     */
    @SneakyThrows
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        Result rqtResult = new Result();
        response.setContentType("text/html");
        InputStream rawIn = new BufferedInputStream(request.getInputStream());
		Param rqtParam;

		try
        {
            // A parse failure is answered with replyError before any response writer exists, and
            // the method returns.
            rqtParam = new RequestBlock().parse(rawIn);
        }
        catch(Exception e)
        {
            rawIn.close();
            replyError(response, e);
            return;
        }
        finally
        {
            rawIn.close();
        }

        String sUser = rqtParam.getUser();
        String sLoginName = rqtParam.getLoginName();
        String sServerName = request.getServerName();
        String sSite = AppContext.getSiteManager().getSite(sServerName, sUser);
        String sContext = AppContext.getSiteManager().getLogContext(sUser, sSite);
       
        response.setContentType("text/html");
        OutputStreamWriter osw = new OutputStreamWriter(response.getOutputStream(), "UTF8");
        
        Writer outStream = new BufferedWriter(osw);

        try
        {
            // Checked inside the try so the finally still closes the writer.
            if (AppContext.getServerStatus().isStopping())
            {
            	serverShuttingDown(outStream);
            	return;
            }
        	
        	BackupFileManager obs = AppContext.getBackupFileManager();
        	try
            {
                // A NoSuchUserException from the site check is swallowed; the account lookup and
                // its handlers decide the reply.
                obs.checkSite(sUser, sSite);
            }
            catch(NoSuchUserException e)
            {
                // A failed site check is ignored here
            }
        	
            UserAccount userAccount = null;
            userAccount =
            	obs.getUserAccount(sUser, rqtParam.getPassword(), sSite);
 
        	if (!"OBM".equalsIgnoreCase(userAccount.getClientType()))
        	{
        		// This plain Exception is answered by replyCommsError below.
        		throw new Exception("Wrong Client Type");
        	}
        	
            XmlProfile40 xmlProfile = new XmlProfile40(userAccount);
            xmlProfile.setLoginName(sLoginName);
            // The level is decoded with ValueCodec and written back as a decimal string.
            xmlProfile.setLevel(Integer.toString(ValueCodec.decode(xmlProfile.getLevel())));

			if (userAccount.isActiveDirectoryUser() && "".equals(userAccount.getLoginName()))
			{
				// Set the login name when it is not set yet
				userAccount.setLoginName(sLoginName);
			}

			// Every successful profile fetch sets the status to ENABLE.
			userAccount.setStatus("ENABLE");
			userAccount.updateLastLoginTime();

			xmlProfile.write(outStream);
        }
        catch(NoSuchUserException nsue)
        {
            notFound(outStream);
        }
        catch(LoginFailedException e)
        {
            AppContext.getBackupFileManager().incrementLoginFailures(sUser, sSite);
            int nLoginFailures = AppContext.getBackupFileManager().getLoginFailureCount(sUser, sSite);
            String sDiag =
                "[GetUserProfileRqt]" 
                	+ e.getMessage()
                	+ " IP = '" + request.getRemoteAddr() + "'."
                	+ " Login Failure Count = " + nLoginFailures;

			AppContext.getLogger().logInfo(sDiag, sContext, "");

            // The count is read after incrementing, so the second failure still gets loginError
            // and the third gets lockedOut.
            if(nLoginFailures >= 3)
            {
                lockedOut(outStream);
            }
            else
            {
                loginError(outStream, e.getMessage());
            }
            return;
        }
        catch(Exception e)
        {
            replyCommsError(outStream, e);
        }
        finally
        {
            if (outStream != null)
            {
              outStream.close();
            }
        }
    }
}
