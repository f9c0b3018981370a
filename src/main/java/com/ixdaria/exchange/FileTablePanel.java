package com.ixdaria.exchange;

import java.awt.BorderLayout;

/**
 * A file selection panel whose tree is a FileTree and whose table shows name, size and creation
 * time.
 */
public class FileTablePanel extends FileSelectionPanel
{

    /**
     * The resource strings are read once, when the class loads.
     */
    protected static String[] columnNames4 =
    {
        UiResources.resources.getString("NAME"), UiResources.resources.getString("SIZE"), UiResources.resources.getString("CREATION_TIME")
    };

    
    public FileTablePanel()
    {
        super();
        layoutLeftPanel();
    }

    
    /**
     * The old explorer must be removed before the new one is added. Column widths are set after
     * setModel because the three columns come from the new model.
     */
    private void layoutLeftPanel()
    {
        // Remove the original tree explorer
        leftPanel.remove(folderTree);

        // Replace with a new tree explorer
        folderTree = new FileTree();
        folderTree.setBorder(null); // Remove border
        leftPanel.add(folderTree, BorderLayout.CENTER); // Add newly created tree explorer

        // Create and replace the original table model and renderer
        tableModel = new ColumnTableModel(columnNames4);
        fileTable.setModel(tableModel);
        fileTable.setRowRenderer(new FileNodeRenderer());
        fileTable.getColumnModel().getColumn(0).setPreferredWidth(180);
        fileTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        fileTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        
        // Register the panel's listener with the newly created explorer
        folderTree.addTreeListener(folderListener);
    }

}
