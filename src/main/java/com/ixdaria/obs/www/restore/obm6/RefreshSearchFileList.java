/*
 * Returns the search result kept in the session by the search action, after checking LOGIN_NAME
 * and PASSWORD. Each BackupFileInfo found is written through FileEntryWriter, together with the
 * backup set id stored beside the result. It writes its own S wrapper instead of the inherited
 * tags, so the status, the entries or an ERROR element all sit inside one S element.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Replies with the result of the search kept in this session: <S><STATUS>FINISHED_SEARCHING</STATUS>
 * and one F or D entry per file found, or an ERROR element.
 */
public class RefreshSearchFileList extends AbstractRestore
{
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String login = request.getParameter ("LOGIN_NAME");
        String hostName = ServerContext.getLoginResolver ().resolveLogin (Util.getSubAdminHostName (request), login);

        response.setContentType ("application/octet-stream");
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        try
        {
            // Written before authentication, so even the reply to a failed logon starts with the
            // finished status.
            writer.write ("<S><STATUS>FINISHED_SEARCHING</STATUS>");
            ServerContext.getUserManager ().authenticate (login, request.getParameter ("PASSWORD"), hostName);

            HttpSession session = request.getSession (false);
            List found = session == null ? null : (List) session.getAttribute (GetSearchFileList.RESULT_KEY);
            if (found == null)
                throw new IOException ("No search in progress");

            // Reached only when the result was found, which also means the session exists. The set
            // id sits under the result key with ".set" appended.
            String backupSetId = (String) session.getAttribute (GetSearchFileList.RESULT_KEY + ".set");
            boolean isObfVer410 = com.ixdaria.obs.obc.ObcRequest.isVersionAtLeast (getClientVersion (request), "6.8.0.0");
            boolean isObfVer416 = com.ixdaria.obs.obc.ObcRequest.isVersionAtLeast (getClientVersion (request), "6.7.2.9");
            for (Iterator i = found.iterator (); i.hasNext ();)
            {
                BackupFileInfo data = (BackupFileInfo) i.next ();
                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, false, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
            }
        }
        catch (Exception e)
        {
            ServerContext.getLogger ().log (e, ServerContext.getLoginResolver ().getDisplayLogin (login, hostName), "");
            String msg = e.getMessage ();
            // Falls back to the exception's class name when there is no message, and runs the text
            // through the inherited escape before placing it in the element.
            writer.write ("<ERROR>" + escape (msg == null ? e.getClass ().getName () : msg) + "</ERROR>");
        }
        finally
        {
            // Closes S in every case; closing the writer finishes the gzip stream.
            writer.write ("</S>");
            writer.close ();
        }
        return null;
    }
}
