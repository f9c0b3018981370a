package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.obc.ObcClient;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules a file restore (RestoreFilesCmd) rests on, against the real server (TestServer) with
 * the files uploaded as the backup client does: the key prompt for data no known key opens, a
 * server error while a file downloads, the overwrite prompt, a cancel as a file's download begins,
 * and a folder restored to its original location with delete extra files and follow link.
 */
public class RestoreFilesCmdTest
{
    private static final String JOB = "2026-12-17-05-00-00";
    private static final String LOGIN = "rf" + (System.currentTimeMillis() % 100000);

    private static TestServer server;
    private static String userHome;
    private static String base;
    private static File original;

    @BeforeClass
    public static void start() throws Exception
    {
        userHome = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        base = RestoreFromServerTest.createUser(LOGIN, "secret4", "4001");
        original = Files.createTempDirectory("restore-original").toFile();
        String docs = original.getAbsolutePath().substring(1) + "/docs";
        RestoreFromServerTest.upload(server, LOGIN, "secret4", "4001", JOB, "NewFile", "docs/a.txt", "hello world");
        RestoreFromServerTest.uploadData(server, LOGIN, "secret4", "4001", JOB, "NewFile", "keyed/k.txt", "not gzip data".getBytes("UTF8"), 13);
        // the folder as the client sends it: its entry with its permissions (FPMIT)
        new ObcClient(LOGIN, "secret4").field("BACKUP_SET", "4001").field("BACKUP_JOB", JOB).field("PATH", docs).field("SEQ", "1")
            .file(1, new FieldLengthParamList(JOB, "OS=LINGID=0UID=0SD=493", "T", docs, 1765947600000L, "", 0L, 1, 3, 0L, 0L)).post(server.port, "NewFile");
        RestoreFromServerTest.upload(server, LOGIN, "secret4", "4001", JOB, "NewFile", docs + "/a.txt", "hello world");
        RestoreFromServerTest.upload(server, LOGIN, "secret4", "4001", JOB, "NewFile", docs + "/b.txt", "bee");
        RestoreFromServerTest.upload(server, LOGIN, "secret4", "4001", JOB, "EndBackup", "", null);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", userHome);
    }

    /**
     * Restores the entry of a folder's listing with the given name (a file, or a folder) into dest,
     * or to its original location when dest is null; returns the errors reported
     */
    private static List restore(String dir, String name, File dest, SyncOptions options, EventAdapter listener) throws Exception
    {
        ObcSession session = RestoreFromServerTest.logOn(server, LOGIN, "secret4");
        ArrayList selected = new ArrayList();
        for (Iterator i = RestoreListCmd.listBackupFilesFiltered(session, dir, "", "4001", "", "ALL", "").iterator(); i.hasNext();)
        {
            NodeData d = (NodeData) i.next();
            if (d.getName().equals(name))
                selected.add(d);
        }
        assertEquals(1, selected.size());
        BackupServer selection = new BackupServer(session, "4001");
        selection.setFiles(selected);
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
        if (listener != null)
            broadcaster.addListener(listener);
        new RestoreFilesCmd(session, selection, "Restore", dest == null ? new RestoreTarget() : new RestoreTarget(dest.getAbsolutePath()), options, broadcaster).run();
        return errors;
    }

    /** The entries of the set's last restore log, read as the restore log dialog reads them */
    private static String readLog() throws Exception
    {
        ObcSession session = ServerContext.getServerInfo();
        List logs = RestoreJobLogger.listBackupLogs("4001", session);
        java.util.Collections.sort(logs);
        Vector entries = new Vector();
        new RestoreJobLogger("4001", (String) logs.get(logs.size() - 1), session).readEntries(entries, 0, 100, "");
        return entries.toString();
    }

    /** Listens for the restore of a file to begin (before its download) */
    private abstract static class FileStart extends EventAdapter
    {
        abstract void begins(EventBroadcaster job);

        @Override
        public void onComplete(SessionEvent e)
        {
            if (String.valueOf(e).startsWith("Restoring file"))
                begins((EventBroadcaster) e.getSource());
        }
    }

    @Test
    public void keyPromptAndServerErrorLeaveTheFileUnrestored() throws Exception
    {
        // data no key opens: the prompt is asked for a key, the file is downloaded again, then skipped
        File dest = Files.createTempDirectory("restore-to").toFile();
        final List prompts = new ArrayList();
        SyncOptions options = SyncOptions.create();
        options.setControllers(new SettingsStore()
        {
            public void setValue(String path, String job)
            {
                prompts.add(path);
            }

            public int getResult()
            {
                return prompts.size() == 1 ? 1 : 2;
            }

            public String getKey()
            {
                return "my key";
            }
        });
        restore("/keyed", "/keyed/k.txt", dest, options, null);
        assertEquals(2, prompts.size());
        assertFalse(new File(dest, "keyed/k.txt").exists());

        // the stored file is gone from the server when its download begins: the server's error is reported
        List errors = restore("/docs", "/docs/a.txt", dest, SyncOptions.create(), new FileStart()
        {
            void begins(EventBroadcaster job)
            {
                new File(base, "files/4001/Current/docs/a.txt").delete();
            }
        });
        assertTrue(errors.toString(), errors.toString().contains("File /docs/a.txt not found in backup set 4001"));
        assertFalse(new File(dest, "docs/a.txt").exists());
    }

    @Test
    public void overwritePromptAndCancel() throws Exception
    {
        File dest = Files.createTempDirectory("restore-to").toFile();
        File target = new File(dest, original.getAbsolutePath() + "/docs/b.txt");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "old".getBytes("UTF8"));
        final int[] answer = { 4 };
        SyncOptions options = SyncOptions.create();
        options.setControllers(new StatusListener()
        {
            public void onEvent(int type, String title, String line1, String path, String line3)
            {
            }

            public int getCount()
            {
                return answer[0];
            }
        });
        String docs = original.getAbsolutePath() + "/docs";
        restore(docs, docs + "/b.txt", dest, options, null);
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), "UTF8"));

        answer[0] = 2;
        restore(docs, docs + "/b.txt", dest, options, null);
        assertEquals("bee", new String(Files.readAllBytes(target.toPath()), "UTF8"));

        // cancelled as the file's download begins: nothing is written and the job ends stopped by the user
        target.delete();
        restore(docs, docs + "/b.txt", dest, SyncOptions.create(), new FileStart()
        {
            void begins(EventBroadcaster job)
            {
                job.fireInterrupt("cancel");
            }
        });
        assertFalse(target.exists());
        assertTrue(readLog().contains("Restore stopped by user"));
    }

    @Test
    public void ipcFoldersOfARestoreAreNotWorldWritable() throws Exception
    {
        String docs = original.getAbsolutePath() + "/docs";
        restore(docs, docs + "/b.txt", Files.createTempDirectory("restore-to").toFile(), SyncOptions.create(), null);
        File sets = new File(new BackupServer(RestoreFromServerTest.logOn(server, LOGIN, "secret4"), "4001").getIpcHome(), "ipc/BackupSet");
        assertFalse(Files.getPosixFilePermissions(sets.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        assertFalse(Files.getPosixFilePermissions(new File(sets, "4001").toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void folderToOriginalLocation() throws Exception
    {
        File docs = new File(original, "docs");
        docs.mkdirs();
        Files.write(new File(docs, "extra.txt").toPath(), "x".getBytes("UTF8"));
        Files.write(new File(docs, "a.txt").toPath(), "old".getBytes("UTF8"));
        SyncOptions options = SyncOptions.create();
        options.setDeleteForSync(true);
        options.setFollowLink(true);
        final List asked = new ArrayList();
        options.setControllers(new StatusListener()
        {
            public void onEvent(int type, String title, String line1, String path, String line3)
            {
                asked.add(path);
            }

            public int getCount()
            {
                return 2;
            }
        });
        // the overwrite of a.txt is asked, then the delete of the file the set doesn't hold (the tree
        // carries the folder's permissions, FPMIT, as uploaded), which goes
        assertEquals("[]", restore(original.getAbsolutePath(), docs.getAbsolutePath(), null, options, null).toString());
        assertEquals("hello world", new String(Files.readAllBytes(new File(docs, "a.txt").toPath()), "UTF8"));
        assertEquals("bee", new String(Files.readAllBytes(new File(docs, "b.txt").toPath()), "UTF8"));
        assertEquals("[" + new File(docs, "a.txt") + ", " + new File(docs, "extra.txt") + "]", asked.toString());
        assertFalse(new File(docs, "extra.txt").exists());
    }
}
