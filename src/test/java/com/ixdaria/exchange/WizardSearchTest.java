package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The wizard's search, started as the README's host starts it, against the real server
 * (WizardServer), with clicks: a search of the set through its subfolders lists the file the client
 * uploaded, a click on the result's box picks it, and OK takes it into the set's selection.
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
}
