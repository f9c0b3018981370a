/*
 * Setup writes a local delete log for set 1001 and one job through DeleteJobLogger, with one info
 * line and one error line. The test then opens DeleteLogDialog for the same set and job with the
 * filter "erro" and reads the rows of its table model.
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
 * The delete log shown for errors only: of the entries a delete job wrote to the client's local
 * log, only the errors (WizardDeleteTest opens the whole log from the delete progress dialog).
 */
public class DeleteLogDialogTest
{
    private String home;

    @Before
    public void start() throws Exception
    {
        home = System.getProperty("user.home");
        System.setProperty("user.home", Files.createTempDirectory("applet-home").toString());
        // Installed before the logger is built, because the logger is given
        // ServerContext.getServerInfo().
        ServerContext.setServerInfo(new ObcSession("alice", "secret", "en", "127.0.0.1:1", "http", "obm", true));
        DeleteJobLogger log = new DeleteJobLogger("1001", "2026-12-17-05-00-00", ServerContext.getServerInfo());
        log.startLogThread();
        log.writeInfo("Deleted /home/alice/a.txt");
        log.writeError("Cannot delete /home/alice/b.txt");
        // The logger is stopped before any test opens the dialog on its log.
        log.stop();
    }

    @After
    public void stop()
    {
        System.setProperty("user.home", home);
    }

    @Test
    public void showsOnlyTheErrorsOfTheLocalDeleteLog() throws Exception
    {
        JDialog owner = new JDialog((Frame) null);
        DeleteLogDialog errors = new DeleteLogDialog(owner, "1001", "2026-12-17-05-00-00", "erro");
        Vector rows = errors.logTableModel.getRows();
        assertEquals(1, rows.size());
        // Each row is a TypedValue. The filter drops the info line, and the error line keeps its
        // kind "erro".
        assertEquals("Cannot delete /home/alice/b.txt", ((TypedValue) rows.get(0)).value);
        assertEquals("erro", ((TypedValue) rows.get(0)).kind);
        errors.dispose();
        owner.dispose();
    }
}
