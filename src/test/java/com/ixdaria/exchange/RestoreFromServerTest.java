package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.obc.ObcClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet's restore engine against the real server (TestServer): files a user backed up
 * (uploaded as the backup client does, through /obs/obm6/file/*.obc) are listed, selected and
 * restored by RestoreFilesCmd (startRestore, restoreFile, endRestore) into an alternate folder, the
 * latest versions, as after a job and filtered; a password changed since log-on is reported as the
 * applet reports it. Browse, search and delete run from the applet's start (Wizard*Test).
 */
public class RestoreFromServerTest
{
    private static final String JOB1 = "2026-01-01-10-00-00", JOB2 = "2026-01-02-10-00-00";
    private static final String LOGIN = "e2e" + (System.currentTimeMillis() % 100000);

    private static TestServer server;
    private static String userHome;

    @BeforeClass
    public static void start() throws Exception
    {
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        createUser(LOGIN, "secret3", "3001");
        upload(server, LOGIN, "secret3", "3001", JOB1, "NewFile", "docs/a.txt", "hello");
        upload(server, LOGIN, "secret3", "3001", JOB1, "NewFile", "docs/sub/c.txt", "sea");
        upload(server, LOGIN, "secret3", "3001", JOB1, "EndBackup", "", null);
        upload(server, LOGIN, "secret3", "3001", JOB2, "UpdatedFile", "docs/a.txt", "hello v2");
        upload(server, LOGIN, "secret3", "3001", JOB2, "NewFile", "docs/b.txt", "bee");
        upload(server, LOGIN, "secret3", "3001", JOB2, "NewFile", "old/d.txt", "dee");
        upload(server, LOGIN, "secret3", "3001", JOB2, "NewFile", "old/e.txt", "eee");
        upload(server, LOGIN, "secret3", "3001", JOB2, "EndBackup", "", null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", userHome);
    }

    /** A backup user with one (empty) backup set; returns the user's base folder */
    static String createUser(String login, String password, String setId) throws Exception
    {
        String dir = AppContext.getHomeResolver().allocateHome("localhost", login, false);
        AppContext.getBackupFileManager().createUserAccount(login, "Eve", password, "eve@example.com", "en", "UTC", "OBM", "", dir);
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount(login, false, null);
        ArrayList sets = new ArrayList(ua.getBackupSets());
        BackupSet bs = new BackupSet();
        bs.setId(setId);
        bs.setName("Docs");
        sets.add(bs);
        ua.setBackupSets(sets);
        ua.persist();
        return ua.getBaseDir();
    }

    /**
     * A block of a backup job as the backup client posts it to /obs/obm6/file/&lt;command&gt;.obc: one
     * file, its text compressed as the client sends it, or none (null) for EndBackup
     */
    static void upload(TestServer server, String login, String password, String set, String job, String command, String path, String text)
        throws Exception
    {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        if (text != null)
        {
            GZIPOutputStream z = new GZIPOutputStream(gz);
            z.write(text.getBytes("UTF8"));
            z.close();
        }
        uploadData(server, login, password, set, job, command, path, text == null ? null : gz.toByteArray(), text == null ? 0 : text.length());
    }

    static void uploadData(TestServer server, String login, String password, String set, String job, String command, String path, byte[] data,
        int size) throws Exception
    {
        ObcClient block = new ObcClient(login, password).field("BACKUP_SET", set).field("BACKUP_JOB", job).field("PATH", path).field("SEQ", "1");
        if (data != null)
            block.file(1, "FILE_NAME", path, "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "OSIZE", "" + size, "LAST_MODIFIED", "1765947600000",
                "DATA", data);
        assertEquals("<Reply><OK/></Reply>", block.post(server.port, command));
    }

    /** Logs on as the applet does (GetProfile) */
    static ObcSession logOn(TestServer server, String login, String password) throws Exception
    {
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(new ObcSession(login, password, "en", "127.0.0.1:" + server.port, "http", "obm", true));
        ProfileHandler.reloadProfile();
        return ServerContext.getServerInfo();
    }

    private static ObcSession logOn() throws Exception
    {
        return logOn(server, LOGIN, "secret3");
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
        ObcSession session = logOn();
        assertEquals(1, RestoreListCmd.listBackupSets(session).size());
        // the restore dialog saves the profile first (SetProfile with the log-on password, then GetProfile)
        ProfileHandler.saveCurrentProfile();
        assertEquals("Docs", session.getProfile().findInfo("3001").getName());

        // the latest versions: the file a.txt and the folder sub of /docs are selected, b.txt is not
        File dest = restore(session, "", "/docs", "b.txt");
        assertEquals("hello v2", read(new File(dest, "docs/a.txt")));
        assertEquals(1765947600000L, new File(dest, "docs/a.txt").lastModified());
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

    @Test
    public void failedSearchStartEndsTheSearch() throws Exception
    {
        // no server listens at the address: the search's start fails and the search ends, reporting it
        logOn();
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ObcSession unreachable = new ObcSession(LOGIN, "secret3", "en", "127.0.0.1:" + closed.getLocalPort(), "http", "obm", true);
        final List ends = new ArrayList();
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onSkip(SessionEvent e)
            {
                ends.add(e.getData());
            }
        });
        new SearchFileListTask(unreachable, new SearchOptions("3001", "", "", 2, "/", "a", "contains", "toFileDir", -1), broadcaster).run();
        assertEquals(1, ends.size());
        assertFalse("".equals(ends.get(0)));
    }
}
