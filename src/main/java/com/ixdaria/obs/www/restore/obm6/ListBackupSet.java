/*
 * Resolves the host for LOGIN, authenticates LOGIN and PWD there, and streams one B element per
 * backup set of that user between the inherited start and end tags, as gzip-compressed UTF-8. Any
 * failure becomes the inherited error output inside the same tags.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the user's backup sets as a gzip-compressed UTF-8 reply: one <B BSET="id"/> per set.
 */
public class ListBackupSet extends AbstractRestore
{
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String login = request.getParameter ("LOGIN");
        String hostName = ServerContext.getLoginResolver ().resolveLogin (Util.getSubAdminHostName (request), login);

        response.setContentType ("application/octet-stream");
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        try
        {
            // Written before authentication, so a failed logon still gets a reply with the error
            // between the tags.
            writeStartTag (writer);

            // A thrown failure, or a null user failing on the next line, lands in the catch before
            // any B element is written.
            UserRecord user = ServerContext.getUserManager ().authenticate (login, request.getParameter ("PWD"), hostName);
            for (Iterator i = user.getBackupSets ().iterator (); i.hasNext ();)
            {
                BackupSet set = (BackupSet) i.next ();
                writer.write ("<B" + formatAttribute ("BSET", set.getId ()) + "/>");
            }
        }
        catch (Exception e)
        {
            writeError (writer, e, login, hostName);
        }
        finally
        {
            // Runs in every case, so the end tag follows either the sets or the error. Closing
            // finishes the gzip stream, without which the client could not decompress the reply.
            writeEndTag (writer);
            writer.close ();
        }
        return null;
    }
}
