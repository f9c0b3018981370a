package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applet, started as the README's host starts it, against the real server (WizardServer): it
 * logs on with the user's password and the wizard lists the user's backup sets; with a wrong
 * password the log-on fails and no wizard opens (init prints the error and returns); a single file
 * marked with a click is restored to an alternate folder with the bytes the client uploaded, and the
 * progress dialog ends with the bytes downloaded and the number of files; clearing the alternate
 * folder's path turns Start off.
 */
public class WizardServerTest
{
    private static WizardServer ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = new WizardServer();
        ws.upload("2026-12-17-07-00-00", "docs/a.txt", "hello", "notes.txt", "note");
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

    @Test
    public void appletLogsOnToTheServer() throws Exception
    {
        RestoreDialog2 wizard = ws.startApplet(WizardServer.PASSWORD, "false");
        assertNotNull(wizard);
        assertEquals("Files", wizard.backupSetModel.getElementAt(0).toString());
        // the server's set list knows the set: it can be opened
        ws.click(wizard.backupSetListView, 20, 8);
        assertTrue(wizard.nextButton.isEnabled());
    }

    @Test
    public void wrongPasswordOpensNoWizard() throws Exception
    {
        assertNull(ws.startApplet("wrong", "false"));
    }

    @Test
    public void aSingleMarkedFileIsRestoredToAnAlternateFolder() throws Exception
    {
        RestoreDialog2 wizard = ws.openSet();
        FileSelectionPanel files = wizard.currentPanel();
        assertEquals("/docs /notes.txt", WizardServer.names(files));
        ws.mark(files, "/notes.txt");
        assertEquals("[/notes.txt]", files.getSelectedBackupSet().getFiles().toString());

        // the alternate location offered is the user's home (a new folder here)
        ws.click(wizard.alternateLocationRadio, 8, wizard.alternateLocationRadio.getHeight() / 2);
        ws.click(wizard.startRestoreButton);
        File restored = new File(System.getProperty("user.home"), "notes.txt");
        for (int i = 0; i < 100 && !restored.exists(); i++)
            Thread.sleep(100);
        RestoreDialog progress = ws.window(RestoreDialog.class, 1);
        assertNotNull(progress);
        assertEquals("note", new String(Files.readAllBytes(restored.toPath()), "UTF8"));
        assertEquals(false, new File(System.getProperty("user.home"), "docs").exists());
        // the dialog ends with the bytes downloaded (the file's data as stored, gzip-compressed) and the files restored
        WizardServer.await(() -> "24 bytes (1 file)".equals(progress.uploadedValueLabel.getText()));
        assertEquals("24 bytes (1 file)", progress.uploadedValueLabel.getText());
    }

    @Test
    public void clearingTheAlternateFolderTurnsStartOff() throws Exception
    {
        final RestoreDialog2 wizard = ws.openSet();
        ws.click(wizard.alternateLocationRadio, 8, wizard.alternateLocationRadio.getHeight() / 2);
        assertTrue(wizard.startRestoreButton.isEnabled());
        SwingUtilities.invokeAndWait(() -> wizard.destChooseButton.setPath(""));
        assertFalse(wizard.startRestoreButton.isEnabled());
    }
}
