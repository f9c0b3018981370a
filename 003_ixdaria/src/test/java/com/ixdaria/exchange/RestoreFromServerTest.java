package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BlockFileEntry;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet's restore engine against the real server (TestServer): files a user backed up
 * (stored as the upload handlers store them) are listed, selected and restored by RestoreFilesCmd
 * (startRestore, restoreFile, endRestore) into an alternate folder, the latest versions and as after
 * a job; browsed (job dates and times, folders), searched and deleted through the applet's own
 * request classes; a wrong password (at log-on, or changed since) is reported as the applet reports it.
 */
public class RestoreFromServerTest
{
    private static final String JOB1 = "2026-01-01-10-00-00", JOB2 = "2026-01-02-10-00-00";
    private static final String LOGIN = "e2e" + (System.currentTimeMillis() % 100000);

    private static TestServer server;
    private static String home;
    private static String userHome;

    @BeforeClass
    public static void start() throws Exception
    {
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        String dir = AppContext.getHomeResolver().allocateHome("localhost", LOGIN, false);
        AppContext.getBackupFileManager().createUserAccount(LOGIN, "Eve", "secret3", "eve@example.com", "en", "UTC", "OBM", "", dir);
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount(LOGIN, false, null);
        ArrayList sets = new ArrayList(ua.getBackupSets());
        BackupSet bs = new BackupSet();
        bs.setId("3001");
        bs.setName("Docs");
        sets.add(bs);
        ua.setBackupSets(sets);
        ua.persist();
        home = ua.getBaseDir();
        upload(JOB1, "docs/a.txt", "hello");
        upload(JOB1, "docs/sub/c.txt", "sea");
        upload(JOB2, "docs/a.txt", "hello v2");
        upload(JOB2, "docs/b.txt", "bee");
        upload(JOB2, "old/d.txt", "dee");
        upload(JOB2, "old/e.txt", "eee");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", userHome);
    }

    /** A backup job of one file (its data compressed as the backup client sends it), received and ended as the upload handlers (NewFile, EndBackup) do */
    private static void upload(String job, String path, String data) throws Exception
    {
        HashMap fields = new HashMap();
        fields.put("FILE_NAME", path.getBytes("UTF8"));
        fields.put("BACKUP_JOB", job.getBytes("UTF8"));
        fields.put("SEQ", "1".getBytes("UTF8"));
        fields.put("TYPE", "F".getBytes("UTF8"));
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(gz);
        z.write(data.getBytes("UTF8"));
        z.close();
        fields.put("DATA", gz.toByteArray());
        AppContext.getFileIndexService().addEntry(LOGIN, home, "3001", "Current", new BlockFileEntry(fields), new BlockResult(), false, "");
        AppContext.getFileIndexService().commitJob(home, "3001", job);
        AppContext.getBackupFileManager().endBackup(AppContext.getBackupFileManager().loadUserAccount(LOGIN, false, null), "3001", job, "", "");
    }

    /** Logs on as the applet does (GetProfile) with the given password */
    private static ObcSession logOn(String password) throws Exception
    {
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(new ObcSession(LOGIN, password, "en", "127.0.0.1:" + server.port, "http", "obm", true));
        ProfileHandler.reloadProfile();
        return ServerContext.getServerInfo();
    }

    private static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), "UTF8");
    }

    /** The entries of the set's last restore log, read as the restore log dialog reads them */
    private static String readLog(ObcSession session) throws Exception
    {
        List logs = RestoreJobLogger.listBackupLogs("3001", session);
        java.util.Collections.sort(logs);
        java.util.Vector entries = new java.util.Vector();
        new RestoreJobLogger("3001", (String) logs.get(logs.size() - 1), session).readEntries(entries, 0, 100, "");
        return entries.toString();
    }

    /**
     * Selects the entries of a folder's listing (as the wizard lists it after the job, "" for the
     * latest) whose names end with none of the given endings, restores them with RestoreFilesCmd
     * into a new folder and returns it; the restore may run in another session than the listing
     */
    private static File restore(ObcSession session, String job, String dir, String leftOut) throws Exception
    {
        return restore(session, session, job, dir, leftOut, null, "[]");
    }

    private static File restore(ObcSession lister, ObcSession session, String job, String dir, String leftOut, CollectOptions filter, String expectErrors)
        throws Exception
    {
        ArrayList selected = new ArrayList();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(lister, dir, "", "3001", job, "ALL", "").iterator(); i.hasNext();)
        {
            NodeData d = (NodeData) i.next();
            if (!d.getName().endsWith(leftOut))
                selected.add(d);
        }
        BackupServer selection = new BackupServer(session, "3001");
        selection.setBackupJob(job);
        selection.setFiles(selected);
        File dest = Files.createTempDirectory("restore-to").toFile();
        final List errors = new ArrayList();
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onRetry(SessionEvent e)
            {
                errors.add(e.toString());
            }
        });
        new RestoreFilesCmd(session, selection, "Restore", new RestoreTarget(dest.getAbsolutePath()), filter, SyncOptions.create(), broadcaster).run();
        String log = readLog(session);
        assertEquals(log, expectErrors, errors.toString());
        return dest;
    }

    @Test
    public void restoresSelectedFilesFromTheServer() throws Exception
    {
        ObcSession session = logOn("secret3");
        assertEquals(1, RestoreListCmd.listBackupSets(session).size());
        // the restore dialog saves the profile first (SetProfile with the log-on password, then GetProfile)
        ProfileHandler.saveCurrentProfile();
        assertEquals("Docs", session.getProfile().findInfo("3001").getName());

        // the latest versions: the file a.txt and the folder sub of /docs are selected, b.txt is not
        File dest = restore(session, "", "/docs", "b.txt");
        assertEquals("hello v2", read(new File(dest, "docs/a.txt")));
        assertEquals("sea", read(new File(dest, "docs/sub/c.txt")));
        assertFalse(new File(dest, "docs/b.txt").exists());

        // the folder /docs as it stood after job 1
        dest = restore(session, JOB1, "/", "none");
        assertEquals("hello", read(new File(dest, "docs/a.txt")));
        assertEquals("sea", read(new File(dest, "docs/sub/c.txt")));

        // the folder /docs with the wizard's filter: only the files whose names start with "c"
        dest = restore(session, session, "", "/", "old", new CollectOptions("c", "startWith", "toFile"), "[]");
        assertEquals("sea", read(new File(dest, "docs/sub/c.txt")));
        assertFalse(new File(dest, "docs/a.txt").exists());

        // the password changed since log-on: the tree is refused and the restore log says why
        ObcSession stale = new ObcSession(LOGIN, "old", "en", "127.0.0.1:" + server.port, "http", "obm", true);
        stale.setProfile(session.getProfile());
        ServerContext.setServerInfo(stale);
        assertEquals(0, restore(session, stale, "", "/docs", "none", null, "[[DownloadSetTree] Fail to get 3001 Error = [Error] Invalid login name or password,"
            + " Restore completed with errors]").list().length);
    }

    /** The names of a folder's entries as the wizard lists them (latest versions) */
    private static String names(ObcSession session, String dir) throws Exception
    {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(session, dir, "", "3001", "", "ALL", "").iterator(); i.hasNext();)
            sb.append(((NodeData) i.next()).getName()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void browsesAndSearches() throws Exception
    {
        ObcSession session = logOn("secret3");
        assertEquals("[2026-01-02, 2026-01-01]", RestoreListCmd.listBackupJobDates(session, "3001").toString());
        assertEquals("[2026-01-02-24-00-00, " + JOB2 + "]", RestoreListCmd.getBackupJobTimes(session, "3001", "2026-01-02").toString());
        StringBuffer dirs = new StringBuffer();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(session, "/", "", "3001", "", "DIR", "").iterator(); i.hasNext();)
            dirs.append(((NodeData) i.next()).getName()).append(' ');
        assertEquals("/docs /old", dirs.toString().trim());

        // a search of /docs and its subfolders: started, polled and stopped
        SearchOptions options = new SearchOptions("3001", "", "", 1, "/docs", "C", "contains", "toFile", -1);
        SearchFileListTask task = new SearchFileListTask(session, options, new EventBroadcaster());
        assertTrue(task.startSearch(options));
        ArrayList found = new ArrayList();
        task.refreshFileList(found);
        assertEquals(1, found.size());
        assertEquals("/docs/sub/c.txt", ((NodeData) found.get(0)).getName());
        assertTrue(task.getProtocol());
    }

    @Test
    public void deletesSelectedFiles() throws Exception
    {
        ObcSession session = logOn("secret3");
        ArrayList selected = new ArrayList();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(session, "/old", "", "3001", "", "ALL", "").iterator(); i.hasNext();)
        {
            NodeData d = (NodeData) i.next();
            if (d.getName().endsWith("d.txt"))
                selected.add(d);
        }
        BackupServer selection = new BackupServer(session, "3001");
        selection.setFiles(selected);
        final List deleted = new ArrayList();
        EventBroadcaster output = new EventBroadcaster();
        output.addListener(new EventAdapter()
        {
            @Override
            public void onFinish(SessionEvent e)
            {
                if (e.getData() instanceof DeleteResultEntry)
                    deleted.add(((DeleteResultEntry) e.getData()).getName());
            }

            @Override
            public void onAbort(SessionEvent e)
            {
                deleted.add("failed " + ((DeleteResultEntry) e.getData()).getName());
            }
        });
        new DeleteBackupFileTask(session, selection, null, "Delete", output).runDelete();
        assertEquals("[/old/d.txt]", deleted.toString());
        assertEquals("/old/e.txt", names(session, "/old"));
    }

    @Test
    public void wrongPasswordIsReportedAsNoConnection() throws Exception
    {
        try
        {
            logOn("wrong");
            assertTrue("profile loaded with a wrong password", false);
        }
        catch (Exception e)
        {
            assertEquals(UiResources.resources.getString("CANT_CONNECT"), e.getMessage());
        }
    }
}
