package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obs.TestServer;
import com.ixdaria.obs.obc.ObcClient;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The real server (TestServer) with a user whose backup set 4001 ("Files") holds what the backup
 * client uploaded to /obs/obm6/file/*.obc (NewRegistration, GetProfile/SetProfile, NewFile,
 * EndBackup), and the applet started on it as RestorerHost starts it, clicked with real mouse
 * events (needs a display, e.g. Xvfb).
 */
class WizardServer implements AutoCloseable
{
    static final String SET = "4001", PASSWORD = "secret4";
    final String login = "wz" + System.nanoTime() % 1000000;
    final TestServer server;
    private final String home = System.getProperty("user.home");
    private final Robot robot = new Robot();
    private int seq = 1;

    WizardServer() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        server = new TestServer();
        assertEquals("<Reply><OK/></Reply>", new ObcClient(login, PASSWORD).field("NAME", login).field("EMAIL", login + "@example.com")
            .field("LANGUAGE", "en").field("TIMEZONE", "UTC").post(server.port, "NewRegistration"));
        String profile = new ObcClient(login, PASSWORD).post(server.port, "GetProfile").replace("</Profile>",
            "<BackupSet ID=\"" + SET + "\" NAME=\"Files\" TYPE=\"FILE\"><Source PATH=\"/\"/></BackupSet></Profile>");
        assertEquals("<Reply><OK/></Reply>", new ObcClient(login, PASSWORD).field("OTHERS", profile).post(server.port, "SetProfile"));
        BaseRequest.resetConnection();
    }

    /** A backup job: each path with its data (gzip-compressed, as the client sends it), then the job's end */
    void upload(String job, String... pathData) throws Exception
    {
        for (int i = 0; i < pathData.length; i += 2)
        {
            ByteArrayOutputStream gz = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(gz)) {
                z.write(pathData[i + 1].getBytes("UTF8"));
            }
            assertEquals("<Reply><OK/></Reply>", block(job, pathData[i]).file(1, "FILE_NAME", pathData[i], "BACKUP_JOB", job, "SEQ", "1",
                "TYPE", "F", "OSIZE", "" + pathData[i + 1].length(), "DATA", gz.toByteArray()).post(server.port, "NewFile"));
        }
        assertEquals("<Reply><OK/></Reply>", block(job, "").post(server.port, "EndBackup"));
    }

    private ObcClient block(String job, String path)
    {
        return new ObcClient(login, PASSWORD).field("BACKUP_SET", SET).field("BACKUP_JOB", job).field("PATH", path).field("SEQ", "" + seq++);
    }

    /** Starts the applet as the README's host does; returns its wizard once shown, null if init ends without one */
    RestoreDialog2 startApplet(String password, String deleteDisable) throws Exception
    {
        BaseRequest.resetConnection();
        final restorer applet = new restorer();
        applet.setStub(new RestorerHost(new URL(server.url("/")), login, password, "en", "obm", deleteDisable));
        Thread init = new Thread(() -> applet.init());
        init.start();
        for (int i = 0; i < 100 && init.isAlive(); i++)
        {
            RestoreDialog2 wizard = window(RestoreDialog2.class, 1);
            if (wizard != null)
                return wizard;
        }
        init.join(5000);
        return null;
    }

    /** Starts the applet, clicks the set and Next: the wizard showing the set's files */
    RestoreDialog2 openSet() throws Exception
    {
        RestoreDialog2 wizard = startApplet(PASSWORD, "false");
        click(wizard.backupSetListView, 20, 8);
        click(wizard.nextButton);
        return wizard;
    }

    /** The paths the file table lists */
    static String names(FileSelectionPanel files)
    {
        StringBuilder sb = new StringBuilder();
        for (Object row : files.tableModel.getRows())
            sb.append(sb.length() == 0 ? "" : " ").append(((NodeData) ((ExplorerTreeNode) row).getUserObject()).getPath());
        return sb.toString();
    }

    /** A click on the selection box of the file table's row of that path */
    void mark(FileSelectionPanel files, String path) throws Exception
    {
        clickRow(files.fileTable, java.util.Arrays.asList(names(files).split(" ")).indexOf(path), 8);
    }

    /** Types the text (lower-case letters, digits, '.') with key events */
    void type(String text) throws Exception
    {
        for (char ch : text.toCharArray())
        {
            int key = java.awt.event.KeyEvent.getExtendedKeyCodeForChar(ch);
            robot.keyPress(key);
            robot.keyRelease(key);
        }
        Thread.sleep(200);
    }

    /** The showing window of that kind, waiting up to 10 s */
    <T extends Window> T window(Class<T> kind) throws Exception
    {
        return window(kind, 100);
    }

    /** Waits up to 15 s for the condition (what a click started ends on the applet's own threads) */
    static void await(java.util.function.BooleanSupplier done) throws Exception
    {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
    }

    /** The showing window of that kind, waiting up to tries tenths of a second */
    <T extends Window> T window(Class<T> kind, int tries) throws Exception
    {
        for (int i = 0; i < tries; i++)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (kind.isInstance(w) && w.isShowing())
                {
                    // under Xvfb without a window manager a dialog drawn where it was placed may report
                    // 0,0: placed there again, the two agree (the dialogs are placed as BaseDialog does)
                    Thread.sleep(300);
                    final Window d = w;
                    if (d.getX() == 0 && d.getY() == 0)
                        SwingUtilities.invokeAndWait(() -> d.setLocationRelativeTo(d.getOwner() != null && d.getOwner().isShowing() ? d.getOwner() : null));
                    Thread.sleep(200);
                    return kind.cast(w);
                }
        }
        return null;
    }

    /** A left click at x, y of the component, then a pause for what it starts */
    void click(final Component c, int x, int y) throws Exception
    {
        final Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> at[0] = c.getLocationOnScreen());
        robot.mouseMove(at[0].x + x, at[0].y + y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        // the click reaches the event queue, then what it does there is done (a running progress
        // bar keeps the queue from ever being idle)
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        Thread.sleep(300);
    }

    void click(Component c) throws Exception
    {
        click(c, c.getWidth() / 2, c.getHeight() / 2);
    }

    /** A click on a row's cell of the first column, x pixels into it */
    void clickRow(JTable table, int row, int x) throws Exception
    {
        click(table, table.getCellRect(row, 0, true).x + x, table.getCellRect(row, 0, true).y + table.getRowHeight() / 2);
    }

    /** Disposes the windows a test left open */
    static void closeWindows()
    {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    public void close() throws Exception
    {
        closeWindows();
        server.close();
        System.setProperty("user.home", home);
    }
}
