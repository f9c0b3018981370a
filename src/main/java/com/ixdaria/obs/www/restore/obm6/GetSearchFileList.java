/*
 * Builds a search result for one backup set by walking its directory tree and keeps that result in
 * the HTTP session for a later request. execute authenticates, checks access to the set and builds
 * one MatchFilter, using the request locale and the set's time zone. It then hands the filter to
 * search, which fills a single shared list. The reply is gzip-compressed UTF-8, and any failure
 * becomes an ERROR element inside the same REPLY element.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.KeyValueStore;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserRecord;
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
 * Searches a backup set for the files under PARENT_FULL_PATH that match PATTERN (TYPE, TARGET as
 * the match filter takes them), at BACKUP_JOB. The search runs now; its result stays in the HTTP
 * session, whose id is the reply: <REPLY><SESSION SESSION_ID="..."/></REPLY>. The client then
 * fetches the result with RefreshSearchFileList under that session.
 */
public class GetSearchFileList extends AbstractRestore
{
    /**
     * Names the session attribute holding the list of matches; the same name plus ".set" holds the
     * backup set id stored beside it.
     */
    public static final String RESULT_KEY = "searchFileListResult";

    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        String login = request.getParameter ("LOGIN_NAME");
        String hostName = ServerContext.getLoginResolver ().resolveLogin (Util.getSubAdminHostName (request), login);

        response.setContentType ("application/octet-stream");
        // The writer is closed in finally, which finishes the gzip stream for both success and
        // error replies.
        Writer writer = new OutputStreamWriter (new GZIPOutputStream (response.getOutputStream ()), "UTF8");
        try
        {
            // Written before authentication, so an ERROR element from any later step still falls
            // inside REPLY.
            writer.write ("<REPLY>");
            UserRecord user = ServerContext.getUserManager ().authenticate (login, request.getParameter ("PASSWORD"), hostName);
            String backupSetId = request.getParameter ("BACKUP_SET");
            checkBackupSetAccess (user, backupSetId, Util.getRemoteAddr (request));

            MatchFilter filter = new MatchFilter (true, request.getParameter ("PATTERN"), request.getParameter ("TYPE"), request.getParameter ("TARGET"),
                                                  getLocale (request), user.getBackupSet (backupSetId).getTimeZone ());
            String jobId = request.getParameter ("BACKUP_JOB");
            List found = new ArrayList ();
            // A missing BACKUP_JOB is passed as ""; PARENT_FULL_PATH is the directory the
            // recursion starts from.
            search (user, backupSetId, jobId == null ? "" : jobId, request.getParameter ("PARENT_FULL_PATH"), filter, found);

            HttpSession session = request.getSession (true);
            session.setAttribute (RESULT_KEY, found);
            session.setAttribute (RESULT_KEY + ".set", backupSetId);
            writer.write ("<SESSION" + formatAttribute ("SESSION_ID", session.getId ()) + "/>");
        }
        catch (Exception e)
        {
            ServerContext.getLogger ().log (e, ServerContext.getLoginResolver ().getDisplayLogin (login, hostName), "");
            String msg = e.getMessage ();
            // An exception with no message reports its class name instead.
            writer.write ("<ERROR" + formatAttribute ("ERROR", msg == null ? e.getClass ().getName () : msg) + "/>");
        }
        finally
        {
            writer.write ("</REPLY>");
            writer.close ();
        }
        return null;
    }

    /**
     * Adds the matching entries of the directory and of every directory below it.
     */
    private void search (UserRecord user, String backupSetId, String jobId, String dir, MatchFilter filter, List found) throws IOException
    {
        BackupFileIndex bfi = ServerContext.getBackupFileIndex ();
        // Queries one directory per call, so matches are appended as search visits directories: a
        // directory's own matches first, then each subdirectory in listing order.
        KeyValueStore matches = bfi.findJobFilesAll (user.getBaseDir (), backupSetId, jobId, dir, filter, "", false);
        try
        {
            for (Iterator i = matches.iterator (); i.hasNext ();)
                found.add (i.next ());
        }
        finally
        {
            // Releases the store even when copying into found fails part way.
            matches.close ();
        }

        for (Iterator i = bfi.listDirectoryFiles (user.getBaseDir (), backupSetId, dir).iterator (); i.hasNext ();)
        {
            BackupFileInfo info = (BackupFileInfo) i.next ();
            // Deleted directories and plain files are not descended into.
            if (info.isDirectory () && !info.isDeleted ())
                search (user, backupSetId, jobId, info.getFullPath (), filter, found);
        }
    }
}
