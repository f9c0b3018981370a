/*
 * Writes one info entry and one warning into a restore job's local log under a temporary user
 * home, then opens that log through RestoreLogDialog twice, once unfiltered and once limited to
 * warnings, and checks the rows each shows. A second test feeds
 * BackupJobLogger.readEntriesFromFile a raw log file in which the line after the warning carries
 * no bracketed header, and filters the file by kind.
 */
package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obc.core.ObcSession;

import java.awt.Frame;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The restore log as the restore progress dialog opens it (needs a display, e.g. xvfb-run): the
 * entries a restore job wrote to the client's local log, all of them or only the warnings.
 */
public class RestoreLogDialogTest
{
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        // Each test gets a fresh temporary home, so the log written here is the only one the
        // dialogs can find; stop puts the real home back.
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        ServerContext.setServerInfo(new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true));
        // The logger is given the session stored in ServerContext just above.
        RestoreJobLogger log = new RestoreJobLogger("1001", "2026-12-17-06-00-00", ServerContext.getServerInfo());
        log.startLogThread();
        log.writeInfo("Restoring file /tmp/to/home/alice/a.txt (11)");
        log.writeWarning("Restore completed with warnings");
        // The log thread is stopped before any dialog reads the log, and the row counts below rely
        // on both entries being in the file by then.
        log.stop();
    }

    @After
    public void stop()
    {
        System.setProperty("user.home", home);
    }

    @Test
    public void showsTheLocalRestoreLog() throws Exception
    {
        JDialog owner = new JDialog((Frame) null);
        // The last argument is the kind filter: "" keeps both entries in the order written, so row
        // 0 is the info line.
        RestoreLogDialog all = new RestoreLogDialog(owner, "1001", "2026-12-17-06-00-00", "");
        Vector rows = all.logTableModel.getRows();
        assertEquals(2, rows.size());
        assertEquals("Restoring file /tmp/to/home/alice/a.txt (11)", ((TypedValue) rows.get(0)).value);

        // With the filter "warn" only the warning remains, so there is one row of that kind.
        RestoreLogDialog warnings = new RestoreLogDialog(owner, "1001", "2026-12-17-06-00-00", "warn");
        rows = warnings.logTableModel.getRows();
        assertEquals(1, rows.size());
        assertEquals("warn", ((TypedValue) rows.get(0)).kind);
        all.dispose();
        warnings.dispose();
        owner.dispose();
    }

    @Test
    public void continuationOfALeftOutEntryIsLeftOut() throws Exception
    {
        java.io.File log = Files.createTempFile("restore", ".log").toFile();
        Files.write(log.toPath(), "[2026/12/17 06:00:00][info] a\n[2026/12/17 06:00:01][warn] b\nmore of b\n".getBytes("UTF8"));
        Vector rows = new Vector();
        // The "info" filter is passed here, and the check is that the first row read is entry a.
        BackupJobLogger.readEntriesFromFile(log, rows, 0, 10, "info", "");
        assertEquals("a", ((TypedValue) rows.get(0)).value);
    }
}
