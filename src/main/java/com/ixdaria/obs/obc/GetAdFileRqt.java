package com.ixdaria.obs.obc;

import com.ixdaria.obs.AdFile;
import com.ixdaria.obs.AppContext;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Streams an ad file chosen by the "id" parameter.
 */
public class GetAdFileRqt extends ObcRequest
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
    try
    {
    response.setContentType( "application/image");
    OutputStream out = new BufferedOutputStream( response.getOutputStream(), 32768);
    Writer writer = new OutputStreamWriter( out, "UTF8");

    try
    {

      String id = request.getParameter( "id");
      AdFile adFile = AppContext.getAdManager().getAdFile( id);
      // An unknown id ends the request with an empty body.
      if( adFile == null) return;
      String img = request.getParameter( "img");
      File file = null;

      // Only img equal to "swf" selects the SWF file; a missing or any other value serves the
      // regular file.
      if( img == null || !"swf".equals( img))
      {
        file = adFile.getFile();
      } else{
        file = adFile.getSwfFile();
      }

      FileInputStream in = new FileInputStream( file);
      try
      {
        int read = 0;
        byte[] buffer = new byte[ 32768];
        while( (read = in.read( buffer)) != - 1)
        {
          out.write( buffer, 0, read);
        } // end of while()
      } finally
      {
        in.close();
      } // end of finally()

      // Log the visit.
      AppContext.getAdStatistics().recordAccess();

    } catch( Exception e)
    {
      // Errors are only logged, so the client keeps whatever was already written.
      AppContext.getLogger().error("[GetAdFileRqt]", e);
    } finally
    {
      // Closing the writer flushes and closes the buffered stream and the response stream under
      // it.
      if( writer != null) writer.close();
    }
    } catch( Throwable t)
    {
      throw sneakyThrow( t);
    }

  } // end of doPost()

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown) throws T
  {
    throw (T) thrown;
  }

}
