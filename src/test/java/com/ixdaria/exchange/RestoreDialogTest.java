package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdaria.obs.TestServer;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The restore progress dialog the wizard opens (needs a display, e.g. xvfb-run): it saves the
 * profile (SetProfile), runs the file restore against the real server (TestServer, the file
 * uploaded as the backup client does) and ends with the Close button and the bar at 100%.
 */
public class RestoreDialogTest
{
    private TestServer server;
    private String home;
    private File dest;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        dest = Files.createTempDirectory("restore-to").toFile();
        server = new TestServer();
        String login = "dlg" + (System.currentTimeMillis() % 100000), job = "2026-12-17-05-00-00";
        RestoreFromServerTest.createUser(login, "secret6", "6001");
        RestoreFromServerTest.upload(server, login, "secret6", "6001", job, "NewFile", "docs/a.txt", "hello world");
        RestoreFromServerTest.upload(server, login, "secret6", "6001", job, "EndBackup", "", null);
        RestoreFromServerTest.logOn(server, login, "secret6");
    }

    @After
    public void stop() throws Exception
    {
        server.close();
        System.setProperty("user.home", home);
    }

    @Test
    public void showsTheRestoreToTheEnd() throws Exception
    {
        final JDialog owner = new JDialog((Frame) null);
        final BackupServer selection = new BackupServer(ServerContext.getServerInfo(), "6001");
        selection.setFiles(new ArrayList(RestoreListCmd.listBackupFilesFiltered(ServerContext.getServerInfo(), "/docs", "", "6001", "", "ALL", "")));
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
        assertEquals("hello world", new String(Files.readAllBytes(new File(dest, "docs/a.txt").toPath()), "UTF8"));
        dialog.dispose();
        owner.dispose();
    }

    @Test
    public void enterWithNoKeyTypedKeepsTheKeyPromptOpen() throws Exception
    {
        final EncryptionKeyDialog prompt = new EncryptionKeyDialog(new JDialog((Frame) null));
        javax.swing.SwingUtilities.invokeAndWait(() -> prompt.onEnter());
        assertEquals(-1, prompt.getResult());
        prompt.dispose();
    }
}
