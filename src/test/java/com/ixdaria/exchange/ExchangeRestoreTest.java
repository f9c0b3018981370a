/*
 * Each test gets its own TestServer, a user registered on it with NewRegistration, and user.home
 * moved to a temporary folder. The first test rewrites the user's profile to add Exchange set 6001
 * and uploads four entries plus EndBackup through upload. It then restores everything through
 * ActionHandler.startRestore and waits on a latch released by onPause before reading the newest
 * restore log. The other two tests build a PostRestoreTask by hand from a RestoreFilesCmd's
 * options and a RestoreFile for a mailbox database folder. One runs the task and captures onRetry
 * events; the other checks which tasks it matches.
 */
package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.obc.ObcClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Exchange 2010+ database restore to its original location on a machine without Exchange and
 * without the native layer: a set uploaded as the client does (the database folder with its entry
 * type), restored from the wizard's hand-over (ActionHandler.startRestore), reaches the code's own
 * refusal (ExchangeDatabaseManager), which RestoreFilesCmd's catch takes as it does; the database's
 * post-restore task, where it runs, reports that refusal through its own catch.
 */
public class ExchangeRestoreTest
{
    /**
     * Computed once when the class loads, so all three tests register the same login, each on its
     * own fresh server.
     */
    private static final String LOGIN = "exc" + (System.currentTimeMillis() % 100000);
    /**
     * Every upload and the closing EndBackup use this one job name.
     */
    private static final String JOB = "2026-02-01-10-00-00";

    private TestServer server;
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        new ObcClient(LOGIN, "secret1").field("NAME", "Xena").field("EMAIL", "xena@example.com").field("LANGUAGE", "en").field("TIMEZONE", "UTC")
            .post(server.port, "NewRegistration");
    }

    @After
    public void stop() throws Exception
    {
        // Closed before user.home is restored, so the server stops while the temporary home is
        // still in place.
        server.close();
        System.setProperty("user.home", home);
    }

    /** One entry of a backup job as the client uploads it (FieldLengthParamList, gzip-compressed data) */
    private void upload(int seq, String path, String type, String data, String entryType) throws Exception
    {
        // The length passed is that of the uncompressed text, although the gzip bytes are what is
        // added. For "database pages" this is 14, and an empty folder entry passes 0.
        FieldLengthParamList f = new FieldLengthParamList(path, JOB, 0L, "", "29.0.0", 1, data.length(), type, 0, "", "", "", "", "", "", "",
            "", entryType, 0L, "", (byte) 0, "", "", (byte) 1, 1, 1, 0L, 0L, "");
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The gzip stream must be closed before toByteArray, so that its trailer is in the buffer.
        try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
            z.write(data.getBytes("UTF-8"));
        }
        f.addData(gz.toByteArray(), 0, gz.size());
        // One NewFile post per entry, with SEQ taken from the caller; the entry travels as file
        // part 1.
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "6001").field("BACKUP_JOB", JOB).field("PATH", path).field("SEQ", "" + seq)
            .file(1, f).post(server.port, "NewFile");
    }

    @Test
    public void databaseRestoreReachesTheExchangeRefusal() throws Exception
    {
        ObcSession s = new ObcSession(LOGIN, "secret1", "en", "127.0.0.1:" + server.port, "http", "obm", true);
        // Fetches the user's profile, turns it into XML and inserts set 6001 of type Microsoft
        // Exchange Server, version 14, before the closing Profile tag.
        String profile = new UserProfile(s, new GetProfileRequest(s, LOGIN, "secret1").openStream()).toXml().replace("</Profile>",
            "<BackupSet ID=\"6001\" NAME=\"Exchange\" TYPE=\"Microsoft Exchange Server\" VERSION=\"14\" APP_VERSION=\"14\"/></Profile>");
        // The reply must parse as OkReply; otherwise the restore below would run without set 6001
        // in the profile.
        assertTrue(ReplyParser.parse(new SetProfileRequest(s, LOGIN, "secret1", profile.getBytes("UTF8"), false).openStream()) instanceof OkReply);
        // A server folder, a mailbox database folder carrying MAILBOX_DATABASE_TYPE, the database
        // file inside it, and writers.xml at the root, each with its entry type.
        upload(1, "EXSRV", "T", "", "SERVER_TYPE");
        upload(2, "EXSRV/Mailbox Database 01", "T", "", "MAILBOX_DATABASE_TYPE");
        upload(3, "EXSRV/Mailbox Database 01/db01.edb", "F", "database pages", "");
        upload(4, "writers.xml", "F", "<WRITERS/>", "");
        // EndBackup takes the next sequence number after the four entries.
        new ObcClient(LOGIN, "secret1").field("BACKUP_SET", "6001").field("BACKUP_JOB", JOB).field("PATH", "").field("SEQ", "5")
            .post(server.port, "EndBackup");

        // The connection is reset and the session installed before reloadProfile, so the client
        // loads the profile that now holds set 6001.
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(s);
        ProfileHandler.reloadProfile();
        ArrayList selected = new ArrayList();
        // Every root entry of set 6001 is selected for the restore.
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(s, "/", "", "6001", "", "ALL", "").iterator(); i.hasNext();)
            selected.add(i.next());
        BackupServer selection = new BackupServer(s, "6001");
        selection.setFiles(selected);

        JDialog owner = new JDialog();
        SyncOptions sync = SyncOptions.create();
        // The restore's prompts get dialogs owned by the same JDialog that is handed to
        // startRestore.
        sync.setControllers(new EncryptionKeyDialog(owner), new MessageDialog(owner), new PasswordDialog(owner), new RetryDialog(owner));
        // A count of one: the first onPause releases the waiting thread, and the test takes that
        // as the end of the restore.
        final CountDownLatch ended = new CountDownLatch(1);
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onPause(SessionEvent e)
            {
                ended.countDown();
            }
        });
        ActionHandler.startRestore(owner, selection, new RestoreTarget(), broadcaster, null, sync);
        // await returns false after 60 seconds without onPause, which fails the test with the
        // message shown.
        assertTrue("the restore did not end", ended.await(60, TimeUnit.SECONDS));

        // the database's entry is refused (ExchangeDatabaseManager: no Exchange here) and left out; the
        // files below it went to the recovery area, which is removed at the end
        List logs = RestoreJobLogger.listBackupLogs("6001", s);
        // Sorted so that the last name in the list is the log read below.
        Collections.sort(logs);
        Vector entries = new Vector();
        // Reads up to 100 entries from the start of that log into the Vector.
        new RestoreJobLogger("6001", (String) logs.get(logs.size() - 1), s).readEntries(entries, 0, 100, "");
        List database = new ArrayList();
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            String entry = i.next().toString();
            // Keeps only the text after the second ']' plus one character. For "[x] [y] text" the
            // first ']' is at index 2 and the second at 6, so the substring starts at 8 and gives
            // "text".
            if (entry.contains("Mailbox Database 01"))
                database.add(entry.substring(entry.indexOf(']', entry.indexOf(']') + 1) + 2));
        }
        File area = new File(selection.getDataDir(), "db/RestoreDatabase/EXSRV/Mailbox Database 01");
        // Exactly one log entry names the database, and its "(14)" matches the length given for
        // db01.edb at upload.
        assertEquals(Arrays.asList("Restoring file " + new File(area, "db01.edb") + " (14)"), database);
        assertFalse(area.exists());
    }

    @Test
    public void postRestoreTaskReportsTheExchangeRefusal() throws Exception
    {
        // the task RestoreFileSet queues for a restored database where Exchange is found
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
        s.setProfile(new UserProfile(s, new ByteArrayInputStream(
            "<Profile><BackupSet ID=\"4\" NAME=\"db\" TYPE=\"Microsoft Exchange Server\" VERSION=\"14\"/></Profile>".getBytes("UTF-8"))));
        final List retries = new ArrayList();
        EventBroadcaster broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onRetry(SessionEvent e)
            {
                retries.add(e.toString());
            }
        });
        // Built only to supply cmd.options to the task; the command itself is never run.
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "4"), "db", null, SyncOptions.create(), broadcaster);
        // The database folder EXSRV/DB01 with type "T" and entry type MAILBOX_DATABASE_TYPE.
        RestoreFile root = new RestoreFile("EXSRV/DB01", "", "", "", "", "", "", "", "", "MAILBOX_DATABASE_TYPE", 0, "T", "", (byte) 0, "", "", (byte) 0, false, "", "");
        // run is called directly on the test thread, with a temporary file as the task's output
        // file.
        new PostRestoreTask(cmd.options, root, "EXSRV/DB01", Files.createTempFile("edb", ".out").toFile()).run();
        // Exactly one retry event is expected: the task name and the path, followed by the
        // localized Exchange-not-found message.
        assertEquals("[[PostRestoreExchangeTask.run(Exchange)] Path=EXSRV/DB01 Throwable= "
            + ObcSession.getObcResources().getMessage("Microsoft Exchange Server cannot be found on this computer!") + "]", retries.toString());
    }

    @Test
    public void postRestoreTaskWaitsForFilesInTheDatabaseSubfolders() throws Exception
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true);
        s.setProfile(new UserProfile(s, new ByteArrayInputStream(
            "<Profile><BackupSet ID=\"4\" NAME=\"db\" TYPE=\"Microsoft Exchange Server\" VERSION=\"14\"/></Profile>".getBytes("UTF-8"))));
        RestoreFilesCmd cmd = new RestoreFilesCmd(s, new BackupServer(s, "4"), "db", null, SyncOptions.create(), new EventBroadcaster());
        RestoreFile root = new RestoreFile("EXSRV/DB01", "", "", "", "", "", "", "", "", "MAILBOX_DATABASE_TYPE", 0, "T", "", (byte) 0, "", "", (byte) 0, false, "", "");
        PostRestoreTask task = new PostRestoreTask(cmd.options, root, "EXSRV/DB01", Files.createTempFile("edb", ".out").toFile());
        // matches must accept a task named for a file two levels below the database folder,
        // logs/E00.log under EXSRV/DB01.
        assertTrue(task.matches(new RestoreTask()
        {
            @Override
            public String getName()
            {
                return "EXSRV/DB01/logs/E00.log";
            }

            @Override
            public void run()
            {
            }
        }));
    }
}
