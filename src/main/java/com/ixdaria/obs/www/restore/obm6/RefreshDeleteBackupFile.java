/*
 * Reports the deletion result kept in the session under the delete action's key, after checking
 * LOGIN and PWD. The result is a pair of lists, deleted entries and failed ones. The client passes
 * in DELETED and FAILED how many of each it already shows, so each call sends only the newer
 * entries. Output goes, gzip-compressed, between the inherited start and end tags, and any failure
 * is written as the inherited error output.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Replies with the progress of the deletion kept in this session: the deletion is finished, and
 * the files deleted and failed after the first DELETED and FAILED ones the client already has.
 */
public class RefreshDeleteBackupFile extends AbstractRestore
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
            ServerContext.getUserManager ().authenticate (login, request.getParameter ("PWD"), hostName);

            // Passing false keeps a request without a session from creating one; such a request
            // takes the no-deletion path below.
            HttpSession session = request.getSession (false);
            List[] result = session == null ? null : (List[]) session.getAttribute (DeleteBackupFile.RESULT_KEY);
            if (result == null)
                throw new IOException ("No deletion in progress");

            writer.write ("<STATUS><STATUS>finishedDeleting</STATUS></STATUS>");
            writer.write ("<DELETED_FILES>");
            // A missing or non-numeric count throws NumberFormatException, which the catch turns
            // into error output after what has already been written.
            writePaths (writer, result[0], Integer.parseInt (request.getParameter ("DELETED")));
            writer.write ("</DELETED_FILES><FAILED_FILES>");
            writePaths (writer, result[1], Integer.parseInt (request.getParameter ("FAILED")));
            writer.write ("</FAILED_FILES>");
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

    /**
     * Writes the entries from the given position on; an entry is path, type, job, backup job,
     * reason.
     */
    private void writePaths (Writer writer, List entries, int from) throws IOException
    {
        // Starts at the count the client already holds: with 5 entries and from 3, indexes 3 and 4
        // go out as NUM 4 and 5. A from at or past the size writes nothing.
        for (int i = from; i < entries.size (); i++)
        {
            String[] entry = (String[]) entries.get (i);
            // BBJ falls back to an empty value when the entry has no backup job, and REASON is
            // left out when the reason is the empty string.
            writer.write ("<PATH" + formatAttribute ("N", entry[0]) + formatAttribute ("NUM", Integer.toString (i + 1)) + formatAttribute ("T", entry[1])
                          + formatAttribute ("IBJ", entry[2]) + formatAttribute ("BBJ", entry[3] == null ? "" : entry[3])
                          + ("".equals (entry[4]) ? "" : formatAttribute ("REASON", entry[4])) + "/>");
        }
    }
}
