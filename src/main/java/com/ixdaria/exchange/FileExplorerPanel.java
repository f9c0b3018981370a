package com.ixdaria.exchange;

import java.awt.BorderLayout;

/**
 * The restore source view of a Hyper-V backup set: its hosts, cluster groups and resources beside
 * their files.
 */
public class FileExplorerPanel extends FileSelectionPanel
{
    public FileExplorerPanel()
    {
        super();
        // The inherited tree is replaced, and the panel's listeners move to the new one.
        leftPanel.remove(folderTree);
        folderTree = new ResourceTree();
        folderTree.setBorder(null);
        leftPanel.add(folderTree, BorderLayout.CENTER);
        folderTree.addTreeListener(folderListener);
    }
}
