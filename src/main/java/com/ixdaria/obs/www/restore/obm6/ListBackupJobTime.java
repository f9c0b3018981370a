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
 * Lists the backup jobs of the backup set BSET on the day YEARMONTHDAY (yyyy-MM-dd), as a
 * gzip-compressed UTF-8 reply: <B> with one <T V="HH-mm-ss" L="job id"/> per job, newest first; on the day
 * of the newest job a first <T V="24-00-00"/> stands for the latest files (as of the day's end).
 */
public class ListBackupJobTime extends AbstractRestore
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
            String date = request.getParameter ("YEARMONTHDAY");
            // listed before <B> is written, so an unknown set leaves the reply well-formed
            List jobIds = ListBackupJob.listJobIds (user, request.getParameter ("BSET"));
            // newest first, the newest day led by 24-00-00 (the applet's LATEST: the files as they are now)
            java.util.Collections.reverse (jobIds);
            writer.write ("<B>");
            if (!jobIds.isEmpty () && ((String) jobIds.get (0)).startsWith (date + "-"))
                writer.write ("<T" + formatAttribute ("V", "24-00-00") + formatAttribute ("L", date + "-24-00-00") + "/>");
            for (Iterator i = jobIds.iterator (); i.hasNext ();)
            {
                String jobId = (String) i.next ();
                if (jobId.startsWith (date + "-"))
                    writer.write ("<T" + formatAttribute ("V", jobId.substring (date.length () + 1)) + formatAttribute ("L", jobId) + "/>");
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
