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
import com.ixdaria.obs.obc.ObcClient;

import java.awt.Window;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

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
        // the set holds docs/a.txt, docs/sub/b.txt and notes.txt, uploaded as the backup client does
        String job = "2026-12-17-07-00-00";
        String[] files = {"docs/a.txt", "docs/sub/b.txt", "notes.txt"};
        for (int i = 0; i < files.length; i++)
            new ObcClient(LOGIN, "secret2").field("BACKUP_SET", "2001").field("BACKUP_JOB", job).field("PATH", files[i]).field("SEQ", "" + (i + 1))
                .file(1, "FILE_NAME", files[i], "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F", "OSIZE", "1", "DATA", "x").post(server.port, "NewFile");
        new ObcClient(LOGIN, "secret2").field("BACKUP_SET", "2001").field("BACKUP_JOB", job).field("PATH", "").field("SEQ", "9").post(server.port, "EndBackup");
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
    public void browsesAFolderOfTheSet() throws Exception
    {
        BaseRequest.resetConnection();
        ServerContext.setServerInfo(new com.ixdaria.obc.core.ObcSession(LOGIN, "secret2", "en", "localhost:" + server.port, "http", "obm", true));
        ProfileHandler.reloadProfile();
        FileSelectionPanel panel = new FileSelectionPanel();
        panel.showLocation(ServerContext.getServerInfo().getProfile().findInfo("2001"));
        BackupServerTreeExplorer tree = (BackupServerTreeExplorer) panel.folderTree;
        ExplorerTreeNode root = (ExplorerTreeNode) tree.tree.getModel().getRoot();
        ExplorerTreeNode docs = (ExplorerTreeNode) root.getChildAt(0);
        assertEquals("/docs", ((NodeData) docs.getUserObject()).getPath());
        // the folder's own subfolder is below it, not the folder again
        docs.loadChildNodes();
        assertEquals(1, docs.getChildCount());
        assertEquals("/docs/sub", ((NodeData) ((ExplorerTreeNode) docs.getChildAt(0)).getUserObject()).getPath());

        // the top level lists the folder and the file, each with its own kind of icon
        tree.tree.setSelectionPath(new TreePath(root.getPath()));
        assertEquals(2, panel.tableModel.getRowCount());
        ExplorerTreeNode folder = (ExplorerTreeNode) panel.tableModel.getRows().get(0);
        ExplorerTreeNode file = (ExplorerTreeNode) panel.tableModel.getRows().get(1);
        assertEquals("/notes.txt", ((NodeData) file.getUserObject()).getPath());
        assertTrue(((NodeData) file.getUserObject()).isFile());
        assertFalse(folder.getIcon().equals(file.getIcon()));

        // opening the folder lists its files
        tree.tree.setSelectionPath(new TreePath(docs.getPath()));
        assertEquals(2, panel.tableModel.getRowCount());
        NodeData a = (NodeData) ((ExplorerTreeNode) panel.tableModel.getRows().get(0)).getUserObject();
        NodeData sub = (NodeData) ((ExplorerTreeNode) panel.tableModel.getRows().get(1)).getUserObject();
        assertEquals("/docs/a.txt", a.getPath());
        assertTrue(a.isFile());
        assertEquals("/docs/sub", sub.getPath());
        assertTrue(sub.isDirectory());
        panel.removeAll();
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
