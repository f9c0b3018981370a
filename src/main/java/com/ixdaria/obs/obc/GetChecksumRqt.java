/*
 * Streams the stored checksum data of one file entry back to a backup client. doPost parses the
 * request body into a Param, then writeChecksum logs in to the account and looks up the entry by
 * set, date, session and host id. If the entry is stale, it is fetched again by its file id, and
 * its stream, whole or for a requested range, is copied to the buffered response. If writeChecksum
 * throws, doPost writes an <Err> element holding the escaped message into the same body. A parse
 * failure is only logged.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileManager;
import com.ixdaria.obs.DebugFlags;
import com.ixdaria.obs.UserAccount;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Request: streams the checksum data of a file entry.
 * </p>
 */
public class GetChecksumRqt extends ObcRequest
{
  /**
   * Handle the HTTP POST method.
   * <p>
   *
   * @param request  The servlet request we are processing.
   * @param response The servlet response we are producing.
   */
  public void doPost( HttpServletRequest request, HttpServletResponse response)
  {
    Param param = null;
    Result result = new Result();

    try
    {
      InputStream in = new BufferedInputStream( request.getInputStream());
      if (DebugFlags.debugUserLock){
          AppContext.getLogger().log( "[Debug:UserLock] GetChecksumRqt. Thread=" + Thread.currentThread().getName(), "", "");
      }
      try
      {
        // On a parse failure the method only logs and returns, so no content type is set and no
        // body is written; the finally block closes the input stream.
        param = new RequestBlock().getParams( in);
      } catch( Exception e)
      {
        AppContext.getLogger().error( "[GetChecksumRqt]", e, "", "");
        in.close();
        return;
      } finally
      {
        in.close();
      }

      response.setContentType( "application/octet-stream");

      // The error text is written to this same stream, so any checksum bytes already flushed stay
      // in the body ahead of the <Err> element.
      OutputStream out = new BufferedOutputStream( response.getOutputStream());
      try{
          writeChecksum( param, out, request);
      }catch( Exception e){
        AppContext.getLogger().error( "[GetChecksumRqt]", e, param.getUsername(), "");
        // The failure body is "<Err>", then the message XML-escaped in UTF-8, then "</Err>"; a
        // null message gives "<Err></Err>".
        out.write( "<Err>".getBytes());
        byte[] msg = e.getMessage() != null ? escape( e.getMessage()).getBytes( "UTF8") : null;
        if( msg != null) out.write( msg);
        out.write( "</Err>".getBytes());
      } finally
      {
        // Closing the buffered stream flushes any bytes still buffered and closes the response
        // output, both on success and on failure.
        if( out != null) out.close();
      }

    } catch( Exception e)
    {
      // This catch covers failures while reading the body or while writing the error element;
      // these are logged and nothing more is sent.
      AppContext.getLogger().error( "[GetChecksumRqt]", e);
    }

  } // end of doPost()


  /**
   * Gets a file entry's checksum
   *
   * @param param The request parameters.
   * @param out   The output stream.
   * @param request
   */
  public static void writeChecksum( Param param, OutputStream out, HttpServletRequest request)
  {
    try
    {
    BackupFileManager bfm = AppContext.getBackupFileManager();
    String username = param.getUsername();
    // A failed login throws here, before any file lookup, and doPost turns it into the <Err> body.
    UserAccount ua = bfm.getUserAccount( username, param.getPassword(), AppContext.getServerAddressResolver().resolve(request.getServerName(), username));
    String name = param.getBackupSetName();
    String date = param.getBackupDate();
    String session = param.getSessionId();
    String hostId = param.getHostId();
    // The range string is passed through unchanged; if it is null or empty, the whole entry is
    // streamed.
    String range = param.getRange();

    try
    {
      FileEntry fe = AppContext.getFileService().getFileEntry( ua.getId(), name, date, session, hostId);
      InputStream in = null;
      // A stale entry is fetched again by its file id within the same user and set, so the stream
      // opened below comes from the fresh record.
      if( fe.isStale())
      {
        fe = AppContext.getFileService().getFileEntryById( ua.getId(), name, fe.getFileId());
      }
      if( range != null && range.length() != 0)
        in = fe.openStream( true, range);
      else
        in = fe.openStream();

      try
      {
        int read = 0;
        int written = 0;
        // The data is copied in 2048-byte chunks, with a flush after each write, so every chunk
        // reaches the client as soon as it is read.
        byte[] buffer = new byte[ 2048];
        while( (read = in.read( buffer)) != - 1)
        {
          out.write( buffer, 0, read);
          out.flush();
        } // end of while()
      } finally
      {
        // The entry stream is closed even if a write fails; the output stream is left open for
        // doPost to close.
        if( in != null) in.close();
      } // end of finally()

    } catch( Exception e)
    {
      // Rethrown unchanged so that doPost writes the error element.
      throw e;
    } // end try-catch
    } catch( Throwable t)
    {
      throw sneakyThrow( t);
    }

  } // end of writeChecksum()

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown) throws T
  {
    // The cast to T is unchecked, so the original throwable is thrown as it is, without being
    // wrapped.
    throw (T) thrown;
  }

} // end of GetChecksumRqt
