package com.ixdaria.exchange;

import java.awt.BorderLayout;

/**
 * The restore source view of an Exchange Server 2010 or later backup set: its server opens on the
 * databases, listed beside their files.
 */
public class ExplorerPanel extends FileSelectionPanel
{
    public ExplorerPanel()
    {
        super();
        // The inherited tree is replaced, and the panel's listeners move to the new one.
        leftPanel.remove(folderTree);
        folderTree = new FirstChildTreePanel();
        folderTree.setBorder(null);
        leftPanel.add(folderTree, BorderLayout.CENTER);
        folderTree.addTreeListener(folderListener);
    }
}
