package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deleting from the wizard, started as the README's host starts it, against the real server
 * (WizardServer), with clicks: a single marked file (the progress dialog reaches its end, View log
 * opens the delete log, the file is gone from the listing); all files of a set, cancelled while the
 * progress runs; no delete buttons when the page disables deleting.
 */
public class WizardDeleteTest
{
    private static WizardServer ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = new WizardServer();
    }

    @After
    public void closeWindows()
    {
        WizardServer.closeWindows();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        ws.close();
    }

    /** Waits for the progress dialog's finished state: View log enabled, Cancel become Close */
    private static void awaitEnd(final DeleteProgressDialog progress) throws Exception
    {
        WizardServer.await(() -> progress.okButton.isEnabled());
        assertTrue(progress.okButton.isEnabled());
        assertEquals("CLOSE", progress.cancelButton.getCommand());
    }

    @Test
    public void aSingleMarkedFileIsDeletedAndItsLogOpens() throws Exception
    {
        ws.upload("2026-12-17-07-00-00", "docs/a.txt", "hello", "notes.txt", "note");
        final FileSelectionPanel files = ws.openSet().currentPanel();
        ws.mark(files, "/notes.txt");
        ws.click(files.deleteButton);
        ws.click(ws.window(ConfirmDialog.class).yesButton);
        DeleteProgressDialog progress = ws.window(RestoreProgressDialog.class);
        // the task polls the server 5 s after its start; its end finishes the dialog
        awaitEnd(progress);

        ws.click(progress.okButton);
        DeleteLogDialog log = ws.window(DeleteLogDialog.class);
        assertTrue(log.logTableModel.getRows().toString(), log.logTableModel.getRows().toString().contains("/notes.txt"));
        ws.click(log.cancelButton);
        ws.click(progress.cancelButton);
        WizardServer.await(() -> "/docs".equals(WizardServer.names(files)));
        assertEquals("/docs", WizardServer.names(files));
    }

    @Test
    public void deleteAllFilesEndsAtOnceWhenCancelled() throws Exception
    {
        ws.upload("2026-12-17-08-00-00", "docs/b.txt", "bee");
        RestoreDialog2 wizard = ws.startApplet(WizardServer.PASSWORD, "false");
        ws.click(wizard.backupSetListView, 20, 8);
        ws.click(wizard.deleteAllButton);
        long start = System.currentTimeMillis();
        ws.click(ws.window(ConfirmDialog.class).yesButton);
        DeleteProgressDialog progress = ws.window(DeleteProgressDialog.class);
        ws.click(progress.cancelButton);
        ws.click(ws.window(ConfirmDialog.class).yesButton);
        // the stop wakes the task: it ends before its first poll of the server, 5 s after its start
        awaitEnd(progress);
        assertTrue(System.currentTimeMillis() - start < 5000);
        ws.click(progress.okButton);
        DeleteLogDialog log = ws.window(DeleteLogDialog.class);
        assertTrue(log.logTableModel.getRows().toString(), log.logTableModel.getRows().toString().contains("Delete stopped by user"));
        ws.click(log.cancelButton);
        ws.click(progress.cancelButton);

        // the server deleted the set's files at the request
        ws.click(wizard.backupSetListView, 20, 8);
        ws.click(wizard.nextButton);
        assertEquals("", WizardServer.names(wizard.currentPanel()));
    }

    @Test
    public void noDeleteWhenThePageDisablesIt() throws Exception
    {
        RestoreDialog2 wizard = ws.startApplet(WizardServer.PASSWORD, "true");
        assertFalse(wizard.deleteAllButton.isVisible());
        ws.click(wizard.backupSetListView, 20, 8);
        ws.click(wizard.nextButton);
        assertFalse(wizard.currentPanel().deleteButton.isVisible());
    }
}
