package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Deleting from the wizard against a loopback responder: all files of a set from the delete
 * progress dialog, the selected files of a job from the delete-selected dialog, and no delete
 * button when the page disables deleting.
 */
public class WizardDeleteTest
{
    private HttpServer server;
    private final List requests = Collections.synchronizedList(new ArrayList());
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/restore/obm6/deleteBackupFile.do", ex -> {
            requests.add(SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><S Err=\"\" SESSION_ID=\"D7\"/></ROOT>");
        });
        server.createContext("/obs/restore/obm6/refreshDeleteBackupFile.do", ex -> {
            requests.add(SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><STATUS><STATUS>finishedDeleting</STATUS></STATUS>"
                + "<DELETED_FILES><PATH N=\"/home/alice/a.txt\" NUM=\"1\" T=\"F\" IBJ=\"/home/alice\" BBJ=\"a.txt\"/></DELETED_FILES></ROOT>");
        });
        server.start();
        BaseRequest.resetConnection();
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.setProperty("user.home", home);
    }

    private ObcSession session(boolean deleteEnabled)
    {
        ObcSession s = new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", deleteEnabled);
        ServerContext.setServerInfo(s);
        return s;
    }

    private Map waitForRefresh() throws Exception
    {
        for (int i = 0; i < 200 && requests.size() < 2; i++)
            Thread.sleep(100);
        assertEquals(2, requests.size());
        return (Map) requests.get(0);
    }

    @Test
    public void deletesAllFilesOfASet() throws Exception
    {
        session(true);
        final BackupSetInfo set = new UserProfile(ServerContext.getServerInfo(),
            new java.io.ByteArrayInputStream(ProfileRequestTest.PROFILE.getBytes("UTF8"))).findInfo("1001");
        final JDialog owner = new JDialog((Frame) null);
        Thread shown = new Thread(() -> DeleteProgressDialog.deleteAllFiles(owner, set));
        shown.start();
        Map delete = waitForRefresh();
        assertEquals("1001", delete.get("BSET"));
        assertEquals(null, delete.get("BJOB"));
        for (Window w : owner.getOwnedWindows())
            w.dispose();
        shown.join(5000);
    }

    @Test
    public void deletesTheSelectedFilesOfAJob() throws Exception
    {
        session(true);
        final BackupServer selection = new BackupServer(ServerContext.getServerInfo(), "1001");
        selection.setBackupJob("2026-12-16-10-00-00");
        NodeData file = new NodeData();
        file.setPath("/home/alice/a.txt");
        selection.getFiles().add(file);
        final JDialog owner = new JDialog((Frame) null);
        Thread shown = new Thread(() -> RestoreProgressDialog.showRestore(owner, selection, null));
        shown.start();
        Map delete = waitForRefresh();
        assertEquals("1001", delete.get("BSET"));
        assertTrue(((String) delete.get("S1")).startsWith("/home/alice/a.txt"));
        for (Window w : owner.getOwnedWindows())
            w.dispose();
        shown.join(5000);
    }

    @Test
    public void cancelStopsTheDeleteOnTheServer() throws Exception
    {
        session(true);
        server.createContext("/obs/restore/obm6/stopDeleteBackupFile.do", ex -> {
            requests.add(SearchFileListTaskTest.form(ex));
            SearchFileListTaskTest.gzipReply(ex, "<Reply><OK/></Reply>\n");
        });
        // Cancel pressed at once, before the delete reply: the stop still reaches the server
        RestoreListCmd.startRestoreThreadSimple(ServerContext.getServerInfo(), "1001", "2026-12-17-05-00-00", new EventBroadcaster());
        RestoreListCmd.stopRestore();
        Map stop = null;
        for (int i = 0; i < 50 && stop == null; i++)
        {
            Thread.sleep(100);
            synchronized (requests)
            {
                for (Object r : requests)
                    if (((Map) r).get("BSET") == null && ((Map) r).get("DELETED") == null)
                        stop = (Map) r;
            }
        }
        assertNotNull(stop);
        assertEquals("secret", stop.get("PWD"));
    }

    @Test
    public void noDeleteWhenThePageDisablesIt() throws Exception
    {
        session(false);
        assertFalse(new FileSelectionPanel().deleteButton.isVisible());
    }
}
