/*
 * Returns the backup job listing for one backup set to a backup client. doPost parses the request
 * body into a Param, then ListBackupJob.writeBackupJob writes the listing as UTF-8 text to a
 * buffered response. Any failure while reading or parsing the body becomes a SocketException,
 * which is answered with a retry response rather than an error; a BlockCorruptedException is
 * answered the same way. Failures after parsing are logged under a context built from the username
 * and server address, and answered with an error response. A GET is handled exactly like a POST.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.www.restore.obm6.ListBackupJob;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.SocketException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetBackupJobRqt extends ObcRequest
{
  // GET requests are handled like POST requests.
  public void doGet( HttpServletRequest request, HttpServletResponse response)
  {
    doPost( request, response);
  }


  /**
   * Handle the HTTP POST method.
   *
   * <p>
   * @param request The servlet request we are processing.
   * @param response The servlet response we are producing.
   */
  public void doPost( HttpServletRequest request, HttpServletResponse response)
  {
    response.setContentType( "application/image");
    Param param = null;
    try
    {
    // This setting replaces the earlier content type, so the response goes out as text/html.
    response.setContentType( "text/html");
    InputStream in = new BufferedInputStream( request.getInputStream());
    if (DebugFlags.debugUserLock){
        AppContext.getLogger().log( "[Debug:UserLock] GetCurrentIndexRqt. Thread=" + Thread.currentThread().getName(), "", "");
    }

    try
    {
        // Every parse failure is turned into a SocketException. An IOException keeps its message,
        // a NegativeArraySizeException gets a fixed message, and any other exception gets the
        // "Error in parsing inputstream: " prefix.
        try
        {
          param = new RequestBlock().getParams( in);
        } catch( IOException e)
        {
          throw new SocketException( e.getMessage());
        } catch( NegativeArraySizeException e)
        {
          throw new SocketException( "Negative value in inputstream");
        } catch( Exception e)
        {
          throw new SocketException( "Error in parsing inputstream: " + e.getMessage());
        } // end try-catch
        finally{
            in.close();
        }
    } catch( SocketException e)
    {
      String msg = "[GetCurrentIndexRqt] SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";
      // param is still null when parsing failed, so the username logged here falls back to an
      // empty string.
      AppContext.getLogger().log( msg, param != null ? param.getUsername() : "", "");

      // The method returns before it opens any output stream, so the retry reply is the whole
      // response.
      writeRetryResponse( response);
      return;
    } catch( BlockCorruptedException b)
    {
      AppContext.getLogger().error( "[GetCurrentIndexRqt] File block corrupted. Backup client will retry shortly.", b,
                                    param != null ? param.getUsername() : "", "");

      writeRetryResponse( response);
      return;
    } // end try-catch

    BufferedOutputStream bos = new BufferedOutputStream( response.getOutputStream(), 32768);
    // The writer wraps a 32 KB buffer over the response stream. Closing it in the finally block
    // flushes and closes both, even if writeBackupJob throws.
    Writer out = new OutputStreamWriter( bos, "UTF8");
    String username = param.getUsername();
    String password = param.getPassword();
    String name = param.getBackupSetName();
    // The server address comes from the request host name and the username, and it is passed to
    // writeBackupJob together with the credentials.
    String serverAddress = AppContext.getServerAddressResolver().resolve(request.getServerName(), username);
    try
    {
        ListBackupJob.writeBackupJob( username, password, name, out, serverAddress);
    } finally
    {
      out.close();
    } // end try-finally
    }catch( Exception e)
    {
      // The address is resolved again here because the earlier value belongs to the try block; a
      // null param resolves with an empty username.
      String serverAddress = AppContext.getServerAddressResolver().resolve(request.getServerName(), param != null ? param.getUsername() : "");
      AppContext.getServerAddressResolver();
      String logContext = LogContextUtil.buildLogContext(param != null ? param.getUsername() : "", serverAddress);
      AppContext.getLogger().error( "[getBackupJobRqt]", e, logContext, "");
      // send back error response
      writeErrorResponse( response, e);
      // With debugExceptions set, the message and the username are logged again under the same
      // context, after the error response has been sent.
      if( DebugFlags.debugExceptions )
      {
          AppContext.getLogger().log("Exception: " + e.getMessage(), logContext, "");
          if (param!=null)
            AppContext.getLogger().log( "username = " + param.getUsername(), logContext, "");
      }
    }
  } // end of doPost()
}
