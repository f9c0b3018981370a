package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Lists the entries a restore downloads, as a gzip-compressed UTF-8 reply: ROOT with, for each
 * selected folder, a D element (Y="T", it starts a group) followed by what it holds, and for each
 * file an F element (Y="F", its last version; J its job, DJOB the folder it is kept under; S and
 * AOSIZE its original size, as the applet reads it). The
 * selection comes as S1, S2, ... (included) and D1, D2, ... (excluded), each the full path followed
 * by the selection type (a digit), the operation (the listing's C: "F", "D" or "ALL") and, when BJOB
 * is empty, the listing's Y (the version's folder: "Current" or a job).
 * The entries are those of the set as it stood after BJOB (the latest when it is empty), files
 * limited by the match parameters when useMatching is "F".
 * An error becomes an ERROR element (N the backup set, R the message) inside the same start and
 * end tags.
 */
public class StartRestore extends AbstractRestore
{
    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        String login = request.getParameter ("LOGIN");
        String hostName = ServerContext.getLoginResolver ().resolveLogin (Util.getSubAdminHostName (request), login);
        response.setContentType ("application/octet-stream");
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        try
        {
            writeStartTag (writer);
            UserManager userMgr = ServerContext.getUserManager ();
            UserRecord user = userMgr.authenticate (login, request.getParameter ("PWD"), hostName);
            String backupSetId = request.getParameter ("BSET");
            checkBackupSetAccess (user, backupSetId, Util.getRemoteAddr (request));
            String job = request.getParameter ("BJOB") == null ? "" : request.getParameter ("BJOB");
            List excluded = readPaths (request, "D");
            // useMatching "F": the files restored are those the wizard's filter (pattern, type, target) shows
            MatchFilter filter = "F".equals (request.getParameter ("useMatching")) ? new MatchFilter (true, request.getParameter ("matchPattern"),
                request.getParameter ("matchType"), request.getParameter ("matchTarget"), getLocale (request), user.getBackupSet (backupSetId).getTimeZone ())
                : new MatchFilter ();
            for (Iterator i = readPaths (request, "S").iterator (); i.hasNext ();)
            {
                String path = (String) i.next ();
                String parent = path.lastIndexOf ('/') > 0 ? path.substring (0, path.lastIndexOf ('/')) : "";
                for (Iterator e = ServerContext.getBackupFileIndex ().listFilesAtJob (user.getBaseDir (), backupSetId, job, parent, filter, ""); e.hasNext ();)
                {
                    BackupFileInfo info = (BackupFileInfo) e.next ();
                    if (info.getFullPath ().equals (path) || path.length () == 0 || "/".equals (path))
                        writeTree (writer, user.getBaseDir (), backupSetId, job, info, excluded, filter);
                }
            }
            userMgr.recordRestore (user, request.getParameter ("RJOB"), Util.getRemoteAddr (request), backupSetId);
        }
        catch (Exception e)
        {
            // the applet's parser (RestoreFileHandler) reads an error as ERROR N="what" R="why"
            ServerContext.getLogger ().log (e, ServerContext.getLoginResolver ().getDisplayLogin (login, hostName), "");
            writer.write ("<ERROR" + formatAttribute ("N", request.getParameter ("BSET"))
                + formatAttribute ("R", e.getMessage () == null ? e.getClass ().getName () : e.getMessage ()) + "/>");
        }
        finally
        {
            writeEndTag (writer);
            writer.close ();
        }
        return null;
    }

    /** The paths of the numbered parameters (S1, S2, ... or D1, D2, ...) with what the client adds after them taken off */
    private static List readPaths (HttpServletRequest request, String prefix)
    {
        ArrayList paths = new ArrayList ();
        for (int i = 1; request.getParameter (prefix + i) != null; i++)
        {
            String s = request.getParameter (prefix + i).replaceFirst ("(\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}|Current)$", "");
            s = s.replaceFirst ("(ALL|D|F)$", "").replaceFirst ("-?\\d$", "");
            paths.add (s.length () > 1 && s.endsWith ("/") ? s.substring (0, s.length () - 1) : s);
        }
        return paths;
    }

    /** Writes the entry and, for a folder, what it holds; excluded paths and what they hold are left out */
    private void writeTree (Writer writer, String home, String backupSetId, String job, BackupFileInfo info, List excluded, MatchFilter filter) throws IOException
    {
        for (Iterator i = excluded.iterator (); i.hasNext ();)
        {
            String path = (String) i.next ();
            if (info.getFullPath ().equals (path) || info.getFullPath ().startsWith (path + "/"))
                return;
        }
        writer.write ((info.isDirectory () ? "<D" : "<F") + formatAttribute ("ENCRYPT", "Y")
            + formatAttribute ("N", Base64.getEncoder ().encodeToString (info.getFullPath ().getBytes ("UTF8")))
            + formatAttribute ("S", Long.toString (info.isDirectory () ? 0L : info.getSize ())) + formatAttribute ("O", "0")
            + formatAttribute ("AOSIZE", Long.toString (info.isDirectory () ? 0L : info.getSize ()))
            + formatAttribute ("T", Long.toString (info.getLastModified ())) + formatAttribute ("C", info.isDirectory () ? "D" : "F")
            + formatAttribute ("Y", info.isDirectory () ? "T" : "F") + formatAttribute ("J", info.getJobId ())
            + formatAttribute ("DJOB", info.getVersionTime ()) + formatAttribute ("B", backupSetId) + formatAttribute ("FT", info.getItemType ())
            + formatAttribute ("ETYPE", info.getEntryType ()) + formatAttribute ("FPMIT", info.getMetadata ())
            + formatAttribute ("MID", info.getMessageId ()) + "/>");
        if (info.isDirectory ())
        {
            BackupFileIndex index = ServerContext.getBackupFileIndex ();
            for (Iterator i = index.listFilesAtJob (home, backupSetId, job, info.getFullPath (), filter, ""); i.hasNext ();)
                writeTree (writer, home, backupSetId, job, (BackupFileInfo) i.next (), excluded, filter);
        }
    }
}
