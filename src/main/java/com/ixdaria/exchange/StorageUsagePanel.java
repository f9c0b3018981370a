package com.ixdaria.exchange;

import java.awt.BorderLayout;

/**
 * Replaces the inherited tree panel and table model with the storage usage variants.
 */
public class StorageUsagePanel extends FileSelectionPanel
{
    /**
     * Column headers for the usage table.
     */
    protected static String[] columnNames3 = new String[] { Lang.resources.getText("NAME"), Lang.resources.getText("SIZE"), Lang.resources.getText("TOTAL_SIZE"), Lang.resources.getText("USED"), Lang.resources.getText("CREATION_TIME") };

    public StorageUsagePanel()
    {
        super();
        layoutLeftPanel();
    }

    private void layoutLeftPanel()
    {
        // The old tree panel is taken out of leftPanel before the new one is added in the same
        // CENTER position.
        leftPanel.remove(folderTree);
        folderTree = new FirstChildTreePanel();
        folderTree.setBorder(null);
        leftPanel.add(folderTree, BorderLayout.CENTER);

        // This model has five columns (columnNames3), which matches the width settings for columns
        // 0 to 4 below.
        tableModel = new SortedTableModel(columnNames3);
        fileTable.setModel(tableModel);
        fileTable.setRenderer(new UsageCellRenderer());

        fileTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        fileTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        fileTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        fileTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        fileTable.getColumnModel().getColumn(4).setPreferredWidth(150);
        // The replacement tree panel is created here, so it gets the panel's listener after creation.
        folderTree.addTreeListener(folderListener);
    }
}
