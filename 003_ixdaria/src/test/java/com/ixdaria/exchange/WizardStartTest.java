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
 * on, and the wizard showing the user's backup sets (a screenshot goes to target/wizard-start.png).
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

        File shot = new File("target/wizard-start.png");
        java.awt.Rectangle r = wizard.getBounds();
        ImageIO.write(new java.awt.Robot().createScreenCapture(r), "png", shot);
        wizard.dispose();
        init.join(5000);
    }
}
