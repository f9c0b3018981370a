/*
 * Streams the tree of backed-up entries for one backup set and job to the restore client. The
 * parameter block is parsed first and a block that cannot be read gets the retry reply; otherwise
 * the user is authenticated and the set is looked up. Then the entry for PATH, if there is one, is
 * written, followed by every entry below it (depth-first) when PATH is a folder or the whole set.
 * Each entry is written by FileEntryWriter. A failure after the opening tag becomes an ERROR
 * element inside ROOT.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.UserRecord;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The backed-up entries under PATH of BACKUP_SET as they stood after BACKUP_JOB (the restore
 * client's file tree info): &lt;ROOT&gt; with one F element per file and folder
 * (the folder itself first), or &lt;ROOT&gt;&lt;ERROR N="path" R="reason"/&gt;&lt;/ROOT&gt;.
 */
public class GetFileTreeInfoRqt extends ObcRequest
{
    public void doGet(HttpServletRequest request, HttpServletResponse response)
    {
        // GET is served exactly like POST, so both methods read the parameter block from the body.
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response)
    {
        Param param;
        try
        {
            param = new RequestBlock().getParams(request.getInputStream());
        }
        catch (Exception e)
        {
            // Nothing has been written yet, so the client gets the one-line retry reply instead of
            // a ROOT document.
            AppContext.getLogger().log("[GetFileTreeInfoRqt] " + e.getMessage() + ". Sending retry reply.", "", "");
            writeRetryResponse(response);
            return;
        }

        String path = param.get("PATH");
        try
        {
            response.setContentType("application/octet-stream");
            // Closing this writer in the finally block also closes the response stream, so nothing
            // can be written after the closing tag.
            Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
            try
            {
                out.write("<ROOT>");
                try
                {
                    // Failures here (login, unknown set, index lookups) all land in the catch
                    // below and are reported inside ROOT, not as an HTTP error.
                    UserRecord user = AppContext.getUserManager().authenticate(param.getLoginName(), param.getPassword(),
                        AppContext.getServerAddressResolver().resolve(request.getServerName(), param.getLoginName()));
                    String setId = param.getBackupSetId();
                    if (user.getBackupSet(setId) == null)
                        throw new IOException("Backup set " + setId + " not found");
                    BackupFileIndex index = AppContext.getBackupFileIndex();
                    // the whole set ("" or "/") has no entry of its own
                    BackupFileInfo top = path == null || path.replace('/', ' ').trim().length() == 0 ? null
                        : index.getBackupFile(user.getBaseDir(), setId, param.getBackupJob(), path, param.get("FILE_TYPE"), "");
                    // top is null when PATH is "", "/" or only slashes: "//" becomes two spaces
                    // and trims to "". A missing PATH also gives top null, because param.get
                    // returns "". A file yields just its own entry; a folder or the whole set also
                    // yields its subtree.
                    if (top != null)
                        FileEntryWriter.writeEntry(out, setId, top);
                    if (top == null || top.isDirectory())
                        writeTree(out, index, user.getBaseDir(), setId, param.getBackupJob(), path);
                }
                catch (Exception e)
                {
                    // F elements already written stay in the output, so ROOT can hold part of a
                    // tree followed by the ERROR element.
                    AppContext.getLogger().log(e, param.getLoginName(), "");
                    String msg = e.getMessage() == null ? e.getClass().getName() : e.getMessage();
                    out.write("<ERROR N=\"" + escape(path == null ? "" : path) + "\" R=\"" + escape(msg) + "\"/>");
                }
                // The closing tag is written after both a successful walk and a caught error.
                out.write("</ROOT>");
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // A write failure means the client is unreachable, so it is only logged; nothing more
            // can be sent.
            AppContext.getLogger().log(e, param.getLoginName(), "");
        }
    }

    private void writeTree(Writer out, BackupFileIndex index, String home, String setId, String jobId, String dir) throws IOException
    {
        // The walk is pre-order: a folder's entry comes before its contents. For example, /a/b (a
        // folder) holding /a/b/c writes /a/b and then /a/b/c. Each nesting level adds one
        // recursive call, which reads that folder's entries for the same job.
        for (Iterator i = index.findJobFilesAllList(home, setId, jobId, dir, new MatchFilter()).iterator(); i.hasNext();)
        {
            BackupFileInfo info = (BackupFileInfo) i.next();
            FileEntryWriter.writeEntry(out, setId, info);
            if (info.isDirectory())
                writeTree(out, index, home, setId, jobId, info.getFullPath());
        }
    }
}
