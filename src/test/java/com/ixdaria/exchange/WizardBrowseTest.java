package com.ixdaria.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Browsing a set in the wizard, started as the README's host starts it, against the real server
 * (WizardServer), with clicks: the set's job dates (newest first, the latest files by default), the
 * folder tree, a folder's files as they are and as they stood after a job (a folder and a file each
 * with its own kind of icon), all files, and a name filter applied from the filter panel.
 */
public class WizardBrowseTest
{
    private static WizardServer ws;

    @BeforeClass
    public static void start() throws Exception
    {
        ws = new WizardServer();
        ws.upload("2026-12-16-10-00-00", "docs/a.txt", "hello", "docs/sub/b.txt", "bee", "notes.txt", "note");
        ws.upload("2026-12-17-10-00-00", "docs/a.txt", "hello v2", "docs/c.txt", "sea");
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

    private static List items(JComboBox combo)
    {
        List items = new ArrayList();
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(combo.getItemAt(i).toString());
        return items;
    }

    /** Picks the job date shown as that text */
    private static void pickDate(FileSelectionPanel files, String date)
    {
        files.dateCombo.setSelectedIndex(items(files.dateCombo).indexOf(date));
    }

    /** A click on the tree's node of that path, below the set's root */
    private static void open(FileSelectionPanel files, int... childIndexes) throws Exception
    {
        JTree tree = ((BackupServerTreeExplorer) files.folderTree).tree;
        ExplorerTreeNode node = (ExplorerTreeNode) tree.getModel().getRoot();
        for (int i : childIndexes)
            node = (ExplorerTreeNode) node.getChildAt(i);
        java.awt.Rectangle at = tree.getPathBounds(new TreePath(node.getPath()));
        ws.click(tree, at.x + at.width / 2, at.y + at.height / 2);
    }

    @Test
    public void browsesTheSetAsAfterEachJob() throws Exception
    {
        // newest first: the default view is the latest files
        FileSelectionPanel files = ws.openSet().currentPanel();
        assertEquals("[2026-12-17, 2026-12-16]", items(files.dateCombo).toString());
        assertEquals("2026-12-17-24-00-00 " + UiResources.resources.getString("LATEST"),
            ((ComboItem) files.timeCombo.getSelectedItem()).getValue() + " " + files.timeCombo.getSelectedItem());
        assertEquals("/docs /notes.txt", WizardServer.names(files));
        assertFalse(((ExplorerTreeNode) files.tableModel.getRows().get(0)).getIcon()
            .equals(((ExplorerTreeNode) files.tableModel.getRows().get(1)).getIcon()));

        // the folder in the tree: its subfolder below it, its files with the later job's, then as after job 1
        open(files, 0);
        assertEquals("/docs/a.txt /docs/c.txt /docs/sub", WizardServer.names(files));
        ExplorerTreeNode docs = (ExplorerTreeNode) ((ExplorerTreeNode) ((BackupServerTreeExplorer) files.folderTree).tree.getModel().getRoot()).getChildAt(0);
        assertEquals(1, docs.getChildCount());
        assertEquals("/docs/sub", ((NodeData) ((ExplorerTreeNode) docs.getChildAt(0)).getUserObject()).getPath());
        pickDate(files, "2026-12-16");
        assertEquals("/docs/a.txt /docs/sub", WizardServer.names(files));

        // show all files: the folder's files of every job
        ws.click(files.showAllFilesBox, 8, files.showAllFilesBox.getHeight() / 2);
        assertEquals("/docs/a.txt /docs/c.txt /docs/sub", WizardServer.names(files));
    }

    @Test
    public void aNameFilterListsTheMatchingFiles() throws Exception
    {
        FileSelectionPanel files = ws.openSet().currentPanel();
        open(files, 0);
        ws.click(files.filterButton);
        ws.click(files.filterPanel.patternField);
        ws.type("c.");
        ws.click(files.filterPanel.applyButton);
        assertEquals("/docs/c.txt", WizardServer.names(files));
    }
}
