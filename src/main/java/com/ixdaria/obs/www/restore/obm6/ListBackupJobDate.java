package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the days on which the backup set BSET has backup jobs, as a gzip-compressed UTF-8 reply:
 * <B> with one <D V="yyyy-MM-dd"/> per day, newest first.
 */
public class ListBackupJobDate extends AbstractRestore
{
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String login = request.getParameter ("LOGIN");
        String hostName = ServerContext.getLoginResolver ().resolveLogin (Util.getSubAdminHostName (request), login);

        response.setContentType ("application/octet-stream");
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        try
        {
            writeStartTag (writer);

            UserRecord user = ServerContext.getUserManager ().authenticate (login, request.getParameter ("PWD"), hostName);
            String lastDate = null;
            // listed before <B> is written, so an unknown set leaves the reply well-formed
            List jobIds = ListBackupJob.listJobIds (user, request.getParameter ("BSET"));
            // newest first: the applet's default view is the first day
            java.util.Collections.reverse (jobIds);
            writer.write ("<B>");
            for (Iterator i = jobIds.iterator (); i.hasNext ();)
            {
                // a job id is yyyy-MM-dd-HH-mm-ss; the day is its first ten characters
                String date = ((String) i.next ()).substring (0, 10);
                if (!date.equals (lastDate))
                    writer.write ("<D" + formatAttribute ("V", date) + "/>");
                lastDate = date;
            }
            writer.write ("</B>");
        }
        catch (Exception e)
        {
            writeError (writer, e, login, hostName);
        }
        finally
        {
            writeEndTag (writer);
            writer.close ();
        }
        return null;
    }
}
