package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.UserAccount;

import java.awt.Window;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet, started as the README's host starts it, against the real server (TestServer): it
 * logs on with the user's password and the wizard lists the user's backup sets; with a wrong
 * password the log-on fails and no wizard opens (init prints the error and returns).
 */
public class WizardServerTest
{
    private static TestServer server;
    private static String home;
    private static final String LOGIN = "wiz" + (System.currentTimeMillis() % 100000);

    @BeforeClass
    public static void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        String dir = AppContext.getHomeResolver().allocateHome("localhost", LOGIN, false);
        AppContext.getBackupFileManager().createUserAccount(LOGIN, "Bob", "secret2", "bob@example.com", "en", "UTC", "OBM", "", dir);
        UserAccount ua = AppContext.getBackupFileManager().loadUserAccount(LOGIN, false, null);
        ArrayList sets = new ArrayList(ua.getBackupSets());
        BackupSet bs = new BackupSet();
        bs.setId("2001");
        bs.setName("Photos");
        sets.add(bs);
        ua.setBackupSets(sets);
        ua.persist();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", home);
    }

    private Thread startApplet(String password) throws Exception
    {
        BaseRequest.resetConnection();
        final restorer applet = new restorer();
        applet.setStub(new RestorerHost(new URL(server.url("/")), LOGIN, password, "en", "obm", "false"));
        Thread init = new Thread(() -> applet.init());
        init.start();
        return init;
    }

    private RestoreDialog2 wizard(Thread init) throws Exception
    {
        for (int i = 0; i < 100 && init.isAlive(); i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof RestoreDialog2 && w.isShowing())
                    return (RestoreDialog2) w;
        }
        return null;
    }

    @Test
    public void appletLogsOnToTheServer() throws Exception
    {
        Thread init = startApplet("secret2");
        RestoreDialog2 wizard = wizard(init);
        assertNotNull(wizard);
        Thread.sleep(500);
        assertEquals("Photos", wizard.backupSetModel.getElementAt(0).toString());
        // the server's set list knows the set: it can be opened
        wizard.backupSetListView.setSelectedIndex(0);
        assertTrue(wizard.nextButton.isEnabled());
        wizard.dispose();
        init.join(5000);
    }

    @Test
    public void wrongPasswordOpensNoWizard() throws Exception
    {
        Thread init = startApplet("wrong");
        assertNull(wizard(init));
        init.join(5000);
        assertFalse(init.isAlive());
    }
}
