package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Restoring selected files to an alternate folder against a loopback responder: the tree
 * (startRestore), the download of each file (restoreFile, "00" and the stored gzip data) and
 * endRestore; the job log the restore log dialog reads; the key prompt for data no known key
 * opens, a server error reply, the overwrite prompt and a cancel while a file downloads.
 */
public class RestoreFilesCmdTest
{
    private String tree = null;
    private static final String TREE = "<ROOT><F N=\"/home/alice/docs/a.txt\" J=\"2026-12-17-05-00-00\" S=\"11\""
        + " T=\"1765947600000\" Y=\"F\" O=\"0\" DJOB=\"2026-12-17-05-00-00\"/></ROOT>";

    private HttpServer server;
    private final Map requests = new HashMap();
    private byte[] fileReply;
    private String home;
    private File dest;
    private ObcSession session;
    private EventBroadcaster broadcaster;
    private boolean cancelOnDownload = false;

    private static byte[] gzip(String text) throws java.io.IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        GZIPOutputStream z = new GZIPOutputStream(buf);
        z.write(text.getBytes("UTF8"));
        z.close();
        return buf.toByteArray();
    }

    private static void reply(HttpExchange ex, byte[] data) throws java.io.IOException
    {
        ex.sendResponseHeaders(200, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        dest = Files.createTempDirectory("restore-to").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/restore/obm6/startRestore.do", ex -> {
            requests.put("startRestore", SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, tree == null ? TREE : tree);
        });
        server.createContext("/obs/restore/obm6/restoreFile.do", ex -> {
            requests.put("restoreFile", SearchFileListTaskTest.form(ex));
            requests.put("downloads", Integer.valueOf(requests.containsKey("downloads") ? ((Integer) requests.get("downloads")).intValue() + 1 : 1));
            if (cancelOnDownload)
                broadcaster.fireInterrupt("cancel");
            reply(ex, fileReply);
        });
        server.createContext("/obs/restore/obm6/endRestore.do", ex -> {
            requests.put("endRestore", SearchFileListTaskTest.form(ex));
            reply(ex, "<OK/>".getBytes("UTF8"));
        });
        server.start();
        BaseRequest.resetConnection();
        session = new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true);
        session.setProfile(new UserProfile(session, new ByteArrayInputStream(ProfileRequestTest.PROFILE.getBytes("UTF8"))));
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.setProperty("user.home", home);
    }

    /**
     * Runs the restore command for /home/alice/docs/a.txt of set 1001 into dest (or, with a tree
     * set, for its folder to the original location); returns the errors reported.
     */
    private List restore(SyncOptions options) throws Exception
    {
        BackupServer selection = new BackupServer(session, "1001");
        NodeData file = new NodeData();
        file.setName(tree == null ? "/home/alice/docs/a.txt" : new File(dest, "docs").getAbsolutePath());
        ArrayList files = new ArrayList();
        files.add(file);
        selection.setFiles(files);
        final List log = new ArrayList();
        broadcaster = new EventBroadcaster();
        broadcaster.addListener(new EventAdapter()
        {
            @Override
            public void onRetry(SessionEvent e)
            {
                log.add(e.toString());
            }
        });
        new RestoreFilesCmd(session, selection, "Restore", tree == null ? new RestoreTarget(dest.getAbsolutePath()) : new RestoreTarget(), options, broadcaster).run();
        return log;
    }

    private static byte[] fileData(String text) throws java.io.IOException
    {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write("00".getBytes("UTF8"));
        data.write(gzip(text));
        return data.toByteArray();
    }

    /** The entries of the set's last restore log, read as the restore log dialog reads them. */
    private String readLog() throws Exception
    {
        List logs = RestoreJobLogger.listBackupLogs("1001", session);
        java.util.Collections.sort(logs);
        Vector entries = new Vector();
        new RestoreJobLogger("1001", (String) logs.get(logs.size() - 1), session).readEntries(entries, 0, 100, "");
        return entries.toString();
    }

    @Test
    public void restoresSelectedFileToAlternateFolderAndLogsIt() throws Exception
    {
        fileReply = fileData("hello world");

        assertEquals("[]", restore(SyncOptions.create()).toString());

        File restored = new File(dest, "home/alice/docs/a.txt");
        assertEquals("hello world", new String(Files.readAllBytes(restored.toPath()), "UTF8"));
        assertEquals(1765947600000L, restored.lastModified());
        Map start = (Map) requests.get("startRestore");
        assertEquals("1001", start.get("BSET"));
        Map download = (Map) requests.get("restoreFile");
        assertEquals("2026-12-17-05-00-00", download.get("BJOB"));
        assertEquals(start.get("RJOB"), download.get("RJOB"));
        assertEquals(start.get("RJOB"), ((Map) requests.get("endRestore")).get("RJOB"));
        String log = readLog();
        assertTrue(log, log.contains(restored.getAbsolutePath()) && log.contains("Restore completed successfully"));
    }

    @Test
    public void keyPromptAndServerErrorLeaveTheFileUnrestored() throws Exception
    {
        // data no key opens: the prompt is asked for a key, then the file is skipped
        fileReply = "00not gzip data".getBytes("UTF8");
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
        restore(options);
        assertEquals(2, prompts.size());
        assertEquals(Integer.valueOf(2), requests.get("downloads"));
        assertFalse(new File(dest, "home/alice/docs/a.txt").exists());

        fileReply = "01<Reply><Err>No such file</Err></Reply>".getBytes("UTF8");
        List errors = restore(SyncOptions.create());
        assertTrue(errors.toString(), errors.toString().contains("No such file"));
        assertFalse(new File(dest, "home/alice/docs/a.txt").exists());
    }

    @Test
    public void overwritePromptAndCancel() throws Exception
    {
        File target = new File(dest, "home/alice/docs/a.txt");
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), "old".getBytes("UTF8"));
        fileReply = fileData("hello world");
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
        restore(options);
        assertEquals("old", new String(Files.readAllBytes(target.toPath()), "UTF8"));

        answer[0] = 2;
        restore(options);
        assertEquals("hello world", new String(Files.readAllBytes(target.toPath()), "UTF8"));

        // cancelled while the file downloads: nothing is written and the job ends stopped by the user
        target.delete();
        cancelOnDownload = true;
        restore(SyncOptions.create());
        assertFalse(target.exists());
        assertTrue(readLog().contains("Restore stopped by user"));
    }

    @Test
    public void folderToOriginalLocationDeletesExtraFiles() throws Exception
    {
        String docs = new File(dest, "docs").getAbsolutePath();
        tree = "<ROOT><D N=\"" + docs + "\" J=\"2026-12-17-05-00-00\" S=\"0\" T=\"1765947600000\" Y=\"T\" O=\"0\" C=\"D\" FPMIT=\"OS=LIN\"/>"
            + "<F N=\"" + docs + "/a.txt\" J=\"2026-12-17-05-00-00\" S=\"11\" T=\"1765947600000\" Y=\"F\" O=\"0\"/>"
            + "<F N=\"" + docs + "/b.txt\" J=\"2026-12-17-05-00-00\" S=\"11\" T=\"1765947600000\" Y=\"F\" O=\"0\"/></ROOT>";
        File extra = new File(docs, "extra.txt");
        extra.getParentFile().mkdirs();
        Files.write(extra.toPath(), "x".getBytes("UTF8"));
        Files.write(new File(docs, "a.txt").toPath(), "old".getBytes("UTF8"));
        fileReply = fileData("hello world");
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
        restore(options);
        assertEquals("Y", ((Map) requests.get("startRestore")).get("FOLLOW_LINK"));
        assertEquals("hello world", new String(Files.readAllBytes(new File(docs, "a.txt").toPath()), "UTF8"));
        assertEquals("hello world", new String(Files.readAllBytes(new File(docs, "b.txt").toPath()), "UTF8"));
        assertEquals("[" + new File(docs, "a.txt") + ", " + extra + "]", asked.toString());
        assertFalse(extra.exists());
    }
}
