package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import com.ixdaria.obs.obc.ObcClient;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wizard's search, started as the README's host starts it, against the real server
 * (WizardServer), with clicks: a search of the set through its subfolders lists the file the client
 * uploaded, a click on the result's box picks it, and OK takes it into the set's selection; in a
 * system backup set the rows of a later page are built as those of the first.
 */
public class WizardSearchTest
{
    private static WizardServer ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = new WizardServer();
        ws.upload("2026-12-17-07-00-00", "docs/a.txt", "hello", "docs/sub/report.txt", "rep");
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
    public void searchResultTakenIntoTheSelection() throws Exception
    {
        RestoreDialog2 wizard = ws.openSet();
        ws.click(wizard.searchButton);
        SearchDialog dialog = ws.window(SearchDialog.class);
        FileSearchPanel panel = dialog.resultsPanel;
        ws.click(panel.patternField);
        ws.type("rep");
        ws.click(panel.searchButton);
        for (int i = 0; i < 100 && panel.searchTask != null; i++)
            Thread.sleep(100);
        assertEquals(1, panel.resultTable.getRowCount());
        assertEquals("/docs/sub/report.txt", ((NodeData) ((ExplorerTreeNode) panel.resultTable.getValueAt(0, 0)).getUserObject()).getPath());

        ws.click(panel.resultTable, 8, panel.resultTable.getRowHeight() / 2);
        ws.click(dialog.okButton);
        BackupServer set = wizard.currentPanel().getSelectedBackupSet();
        assertEquals(1, set.getSelections().size());
        assertEquals("/docs/sub/report.txt", ((NodeData) set.getSelections().get(0)).getName());
    }

    @Test
    public void laterPageRowsAreTheSetsOwnNodes() throws Exception
    {
        // a system backup set whose 51 entries the client sent as machine entries: two pages of 50
        String profile = new ObcClient(ws.login, WizardServer.PASSWORD).post(ws.server.port, "GetProfile").replace("</Profile>",
            "<BackupSet ID=\"4002\" NAME=\"System\" TYPE=\"Microsoft Windows System Backup\"><Source PATH=\"/\"/></BackupSet></Profile>");
        assertEquals("<Reply><OK/></Reply>", new ObcClient(ws.login, WizardServer.PASSWORD).field("OTHERS", profile).post(ws.server.port, "SetProfile"));
        String job = "2026-12-17-09-00-00";
        for (int i = 10; i <= 60; i++)
            assertEquals("<Reply><OK/></Reply>", new ObcClient(ws.login, WizardServer.PASSWORD).field("BACKUP_SET", "4002").field("BACKUP_JOB", job)
                .field("PATH", "").field("SEQ", "" + i).file(1, "FILE_NAME", "m" + i, "BACKUP_JOB", job, "SEQ", "1", "TYPE", "F",
                "ETYPE", "MSSVR08_NODE_MACHINE", "OSIZE", "0", "DATA", new byte[0]).post(ws.server.port, "NewFile"));
        assertEquals("<Reply><OK/></Reply>", new ObcClient(ws.login, WizardServer.PASSWORD).field("BACKUP_SET", "4002").field("BACKUP_JOB", job)
            .field("PATH", "").field("SEQ", "61").post(ws.server.port, "EndBackup"));

        RestoreDialog2 wizard = ws.startApplet(WizardServer.PASSWORD, "false");
        java.awt.Rectangle second = wizard.backupSetListView.getCellBounds(1, 1);
        ws.click(wizard.backupSetListView, 20, second.y + second.height / 2);
        ws.click(wizard.nextButton);
        ws.click(wizard.searchButton);
        FileSearchPanel panel = ws.window(SearchDialog.class).resultsPanel;
        ws.click(panel.patternField);
        ws.type("m");
        ws.click(panel.searchButton);
        for (int i = 0; i < 100 && panel.searchTask != null; i++)
            Thread.sleep(100);
        assertEquals(50, panel.resultTable.getRowCount());
        assertEquals(FileIconProvider.computerIcon, ((ExplorerTreeNode) panel.resultTable.getValueAt(0, 0)).getIcon());

        // page 2 picked from the page list
        ws.click(panel.pageCombo);
        JList pages = ((BasicComboPopup) panel.pageCombo.getUI().getAccessibleChild(panel.pageCombo, 0)).getList();
        java.awt.Rectangle page2 = pages.getCellBounds(1, 1);
        ws.click(pages, page2.x + 10, page2.y + page2.height / 2);
        assertEquals(1, panel.resultTable.getRowCount());
        assertEquals(FileIconProvider.computerIcon, ((ExplorerTreeNode) panel.resultTable.getValueAt(0, 0)).getIcon());
    }
}
