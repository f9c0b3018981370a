package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obc.core.ObcSession;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Frame;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The restore progress dialog the wizard opens (needs a display, e.g. xvfb-run): it saves the
 * profile (SetProfile), runs the file restore against a loopback responder and ends with the
 * Close button and the bar at 100%.
 */
public class RestoreDialogTest
{
    private HttpServer server;
    private String home;
    private File dest;

    private static void reply(HttpExchange ex, byte[] data) throws java.io.IOException
    {
        ex.getRequestBody().readAllBytes();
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
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write("00".getBytes("UTF8"));
        GZIPOutputStream z = new GZIPOutputStream(data);
        z.write("hello world".getBytes("UTF8"));
        z.close();
        final byte[] file = data.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/obm6/file/GetProfile.obc", ex -> reply(ex, ProfileRequestTest.PROFILE.getBytes("UTF8")));
        server.createContext("/obs/obm6/file/SetProfile.obc", ex -> reply(ex, "<Reply><OK/></Reply>".getBytes("UTF8")));
        server.createContext("/obs/restore/obm6/startRestore.do", ex -> SearchFileListTaskTest.gzipReply(ex,
            "<ROOT><F N=\"/home/alice/docs/a.txt\" J=\"2026-12-17-05-00-00\" S=\"11\" T=\"1765947600000\" Y=\"F\" O=\"0\"/></ROOT>"));
        server.createContext("/obs/restore/obm6/restoreFile.do", ex -> reply(ex, file));
        server.createContext("/obs/restore/obm6/endRestore.do", ex -> reply(ex, "<OK/>".getBytes("UTF8")));
        server.start();
        BaseRequest.resetConnection();
        ObcSession session = new ObcSession("alice", "secret", "en", "127.0.0.1:" + server.getAddress().getPort(), "http", "obm", true);
        session.setProfile(new UserProfile(session, new ByteArrayInputStream(ProfileRequestTest.PROFILE.getBytes("UTF8"))));
        ServerContext.setServerInfo(session);
    }

    @After
    public void stop()
    {
        server.stop(0);
        System.setProperty("user.home", home);
    }

    @Test
    public void showsTheRestoreToTheEnd() throws Exception
    {
        final JDialog owner = new JDialog((Frame) null);
        final BackupServer selection = new BackupServer(ServerContext.getServerInfo(), "1001");
        NodeData file = new NodeData();
        file.setName("/home/alice/docs/a.txt");
        ArrayList files = new ArrayList();
        files.add(file);
        selection.setFiles(files);
        // the dialog is modal: it is opened on its own thread and closed here once the job ended
        new Thread(() -> RestoreDialog.openRestoreDialog(owner, selection, new RestoreTarget(dest.getAbsolutePath()), null, SyncOptions.create())).start();
        RestoreDialog dialog = null;
        // the job ends with Close; the bar reaches 100% when the job's progress timer stops
        for (int i = 0; i < 200 && (dialog == null || !"CLOSE".equals(dialog.cancelButton.getAction()) || dialog.progressBar.getValue() < 100); i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof RestoreDialog && w.isShowing())
                    dialog = (RestoreDialog) w;
        }
        assertTrue(dialog != null && "CLOSE".equals(dialog.cancelButton.getAction()));
        assertEquals(100, dialog.progressBar.getValue());
        assertEquals("hello world", new String(Files.readAllBytes(new File(dest, "home/alice/docs/a.txt").toPath()), "UTF8"));
        dialog.dispose();
        owner.dispose();
    }
}
