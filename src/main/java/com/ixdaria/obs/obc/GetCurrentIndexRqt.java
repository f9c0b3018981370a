package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.IndexRebuildException;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BlockCorruptedException;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.LogContextUtil;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Streams the current index of a backup set. Unreadable requests get a retry reply, an invalid
 * index an error reply.
 */
public class GetCurrentIndexRqt extends ObcRequest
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
    String fct = "[GetCurrentIndexRqt] ";

    response.setContentType( "application/image");
    Param param = null;
    Result result = new Result(); // result is never used after

    try
    {
      response.setContentType( "text/html");
      InputStream in = new BufferedInputStream( request.getInputStream());
      if (DebugFlags.debugUserLock){
          AppContext.getLogger().log( "[Debug:UserLock] GetCurrentIndexRqt. Thread=" + Thread.currentThread().getName(), "", "");
      }

      try{
        try
        {
          // Every parse failure is recast as SocketException so the client is told to retry.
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
        String msg = fct + "SocketException. Message='" + e.getMessage() + "'. Sending retry reply to OBM.";
        AppContext.getLogger().log( msg, param != null ? param.getUsername() : "", "");

        writeRetryResponse( response);
        return;
      } catch( BlockCorruptedException e)
      {
        AppContext.getLogger().error( fct + "File block corrupted. Backup client will retry shortly.", e,
                                      param != null ? param.getUsername() : "", "");

        writeRetryResponse( response);
        return;
      } // end try-catch

      writeCurrentIndex( param, request, response);
    }catch( IndexRebuildException e)
    {
      writeErrorResponse( response, e);
      return;
    }catch( Exception e)
    {
      String username = param != null ? param.getUsername() : "";
      String serverAddress = AppContext.getServerAddressResolver().resolve(request.getServerName(), username);
      AppContext.getServerAddressResolver();
      String logContext = LogContextUtil.buildLogContext(username, serverAddress);
      AppContext.getLogger().error( "[getGurrentIndexRqt]", e, logContext, "");
      // send back error response
      writeErrorResponse( response, e);
      if( DebugFlags.debugExceptions )
      {
          AppContext.getLogger().log("Exception: " + e.getMessage(), logContext, "");
          if (param!=null)
              AppContext.getLogger().log( "username = " + param.getUsername(), logContext, "");
      } // end if()
    } finally{
      // Runs on every path, including the retry returns; param is still null when parsing failed.
      if( param != null) param.release();
    }
  }// end of doPost()

  /**
   * Writes the current index of a backup set to the response.
   *
   * @param param The request parameters.
   * @param request
   * @param response
   */
  private void writeCurrentIndex( Param param, HttpServletRequest request, HttpServletResponse response)
  {
    try
    {
    try
    {
      String username = param.getUsername();
      String password = param.getPassword();
      String bsName = param.getBackupSetName();
      String date = param.getBackupDate();
      String serverAddress = AppContext.getServerAddressResolver().resolve(request.getServerName(), username);

      UserAccount ua = null;

      try
      {
        ua = AppContext.getBackupFileManager().getUserAccount( username, password, serverAddress);
        BackupSet bs = ua.getBackupSet( bsName);
        // Skipped when DebugFlags.ignoreIndexCheck is set; an invalid index raises
        // "REBUILD_INDEX".
        if(!DebugFlags.ignoreIndexCheck && !bs.isIndexValid()){
          throw new IndexRebuildException("REBUILD_INDEX");
        }
      } catch( IndexRebuildException e)
      {
        // The rebuild case reaches doPost; any other failure here, such as a bad login or
        // unknown set, is passed on as well.
        throw e;
      } catch( Exception e)
      {
        throw e;
      } // end try-catch


      if( ua != null)
      {
        long startTime= System.currentTimeMillis();
        InputStream in = AppContext.getFileService().getIndexStream( ua.getId(), bsName, date);
        long elapsed= System.currentTimeMillis() -startTime;
        if (DebugFlags.debugTiming){
            System.out.println("[GetCurrentIndexRqt] time used to get input stream: " + elapsed);
        }
        // A null index stream leaves the response body empty.
        if( in != null)
        {
          OutputStream out = null;
          try
          {
            byte[] buffer = new byte[ 32768];
            int read = 0;
            long lapStart= System.currentTimeMillis();
            out = new BufferedOutputStream( response.getOutputStream(), 32768);
            while( (read = in.read( buffer)) != - 1)
            {
                if (DebugFlags.debugTiming) {
                    elapsed= System.currentTimeMillis() - lapStart;
                    System.out.println("[GetCurrentIndexRqt] read = " + elapsed);
                }
                // lapStart is reset before and after each write, so each debug line times a single
                // read or a single write.
                lapStart= System.currentTimeMillis();
              out.write( buffer, 0, read);
              if (DebugFlags.debugTiming) {
                  elapsed= System.currentTimeMillis() - lapStart;
                  System.out.println("[GetCurrentIndexRqt] write = " + elapsed + ", bytes written = " + read);
                  lapStart= System.currentTimeMillis();
              }
            } // end of while()

          } finally
          {
            // The index stream is closed before the response stream, and both close even if
            // copying fails.
            in.close();
            if( out != null) out.close();
          } // end of try-finally()
          if (DebugFlags.debugTiming){
              elapsed= System.currentTimeMillis() - startTime;
              System.out.println("[GetCurrentIndexRqt] total time used = " + elapsed);
          }
        } // end of if()
      } // end of if()
    }catch( IndexRebuildException e)
    {
      // Rebuild requests pass through to doPost; other errors are logged here and passed on.
      throw e;
    } catch( Exception e)
    {
      AppContext.getLogger().error( "[GetCurrentIndexRqt]", e);
      throw e;
    } // end of try-catch()
    } catch( Throwable t)
    {
      throw sneakyThrow( t);
    }

  } // end of writeCurrentIndex()

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
