package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The applet started as the README's host starts it: code base and parameters from the host, log
 * on, the wizard showing the user's backup sets, then a set's files (screenshots go to
 * target/wizard-start.png and target/wizard-files.png).
 */
public class WizardStartTest
{
    private HttpServer server;
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/obs/obm6/file/GetProfile.obc", ex -> {
            byte[] data = ProfileRequestTest.PROFILE.getBytes("UTF8");
            ex.sendResponseHeaders(200, data.length);
            OutputStream out = ex.getResponseBody();
            out.write(data);
            out.close();
        });
        server.createContext("/obs/restore/obm6/listBackupSet.do", ex -> {
            SearchFileListTaskTest.form(ex);
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><B BSET=\"1001\"/></ROOT>");
        });
        server.createContext("/obs/restore/obm6/listBackupJobDate.do", ex -> {
            SearchFileListTaskTest.form(ex);
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><L><D V=\"2026-12-16\"/></L></ROOT>");
        });
        server.createContext("/obs/restore/obm6/listBackupJobTime.do", ex -> {
            SearchFileListTaskTest.form(ex);
            SearchFileListTaskTest.gzipReply(ex, "<ROOT><L><T V=\"10-00-00\" L=\"10:00\"/></L></ROOT>");
        });
        server.createContext("/obs/restore/obm6/listBackupFile.do", ex -> {
            boolean all = "ALL".equals(SearchFileListTaskTest.form(ex).get("LIST_TYPE"));
            SearchFileListTaskTest.gzipReply(ex, all
                ? "<ROOT><ITEM_COUNT COUNT=\"1\"/><F N=\"/home/alice/a.txt\" C=\"F\" S=\"5\" O=\"0\" T=\"1765900000000\" Y=\"2026-12-16-10-00-00\" J=\"2026-12-16-10-00-00\" ETYPE=\"\"/></ROOT>"
                : "<ROOT><F N=\"/home/alice\" C=\"D\" S=\"0\" O=\"0\" T=\"0\" Y=\"2026-12-16-10-00-00\" J=\"2026-12-16-10-00-00\" ETYPE=\"\"/></ROOT>");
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

    @Test
    public void appletLogsOnAndShowsTheUsersSets() throws Exception
    {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        final restorer applet = new restorer();
        applet.setStub(new RestorerHost(url, "alice", "secret", "en", "obm", "false"));
        Thread init = new Thread(() -> applet.init());
        init.start();

        RestoreDialog2 wizard = null;
        for (int i = 0; i < 100 && wizard == null; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof RestoreDialog2 && w.isShowing())
                    wizard = (RestoreDialog2) w;
        }
        assertNotNull(wizard);
        assertEquals("127.0.0.1:" + server.getAddress().getPort(), ServerContext.getServerInfo().getServerInfo().getHost());
        Thread.sleep(500);
        // the profile's sets are listed (the server's list decides what can be opened)
        assertEquals(2, wizard.backupSetModel.getSize());
        assertEquals("Documents", wizard.backupSetModel.getElementAt(0).toString());
        assertEquals("Mail", wizard.backupSetModel.getElementAt(1).toString());

        ImageIO.write(new java.awt.Robot().createScreenCapture(wizard.getBounds()), "png", new File("target/wizard-start.png"));

        // Next: the set's files after its last job
        wizard.backupSetListView.setSelectedIndex(0);
        wizard.setStep(1);
        Thread.sleep(500);
        BackupServerTreeExplorer tree = (BackupServerTreeExplorer) wizard.currentPanel().folderTree;
        ExplorerTreeNode root = (ExplorerTreeNode) tree.tree.getModel().getRoot();
        assertEquals("/home/alice", ((NodeData) ((ExplorerTreeNode) root.getChildAt(0)).getUserObject()).getPath());
        ImageIO.write(new java.awt.Robot().createScreenCapture(wizard.getBounds()), "png", new File("target/wizard-files.png"));
        wizard.dispose();
        init.join(5000);
    }
}
