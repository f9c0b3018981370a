package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Deletes backed-up files of the backup set BSET: the items S1, S2, ... of the backup job BJOB,
 * each given as path, file name, job id (yyyy-MM-dd-HH-mm-ss) and item type (letters, or none) run
 * together. The deletion runs now; what was deleted and what failed stays in the HTTP session for
 * refreshDeleteBackupFile, and the reply is the session id: <ROOT><SESSION SESSION_ID="..."/></ROOT>.
 * With BSET alone the whole backup set is deleted.
 */
public class DeleteBackupFile extends AbstractRestore
{
    public static final String RESULT_KEY = "deleteBackupFileResult";

    /**
     * An item: the path and file name, the job id (yyyy-MM-dd-HH-mm-ss) and the item type (letters, or none).
     */
    private static final Pattern ITEM = Pattern.compile ("(.*)(\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2})(\\D*)");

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
            String backupSetId = request.getParameter ("BSET");
            checkBackupSetAccess (user, backupSetId, Util.getRemoteAddr (request));

            List deleted = new ArrayList ();
            List failed = new ArrayList ();
            BackupFileIndex bfi = ServerContext.getBackupFileIndex ();
            if (request.getParameter ("S1") == null && request.getParameter ("BJOB") == null)
            {
                // no item and no job: the client deletes the whole backup set
                bfi.deleteBackupSet (user.getDataDir (), backupSetId, user.getBackupSet (backupSetId).getType ());
                deleted.add (new String[] {user.getBackupSet (backupSetId).getName (), "BSET", "", null, ""});
            }
            for (int i = 1; request.getParameter ("S" + i) != null; i++)
            {
                String item = request.getParameter ("S" + i);
                // the applet's listed entries give their full path as the path, so the name comes twice: "/a/b.txt" + "b.txt"
                Matcher m = ITEM.matcher (item);
                boolean known = m.matches ();
                String[] entry = new String[] {known ? m.group (1).replaceFirst ("^(.*/([^/]+))\\2$", "$1") : item, known ? m.group (3) : "",
                                               known ? m.group (2) : "", request.getParameter ("BJOB"), ""};
                try
                {
                    bfi.deleteFile (user.getBaseDir (), backupSetId, entry[2], entry[0], entry[1]);
                    deleted.add (entry);
                }
                catch (Exception e)
                {
                    entry[4] = e.getMessage () == null ? e.getClass ().getName () : e.getMessage ();
                    failed.add (entry);
                }
            }

            HttpSession session = request.getSession (true);
            session.setAttribute (RESULT_KEY, new List[] {deleted, failed});
            writer.write ("<SESSION" + formatAttribute ("SESSION_ID", session.getId ()) + "/>");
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
