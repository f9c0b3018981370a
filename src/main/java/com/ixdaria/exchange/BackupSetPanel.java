package com.ixdaria.exchange;

import java.awt.BorderLayout;

/**
 * The restore source view of a VMware backup set: the VM tree of the set beside its files.
 */
public class BackupSetPanel extends FileSelectionPanel
{
    public BackupSetPanel(Status restorer)
    {
        super();
        // The inherited tree is replaced, and the panel's listeners move to the new one.
        leftPanel.remove(folderTree);
        folderTree = new VmTreePanel(restorer);
        folderTree.setBorder(null);
        leftPanel.add(folderTree, BorderLayout.CENTER);
        folderTree.addTreeListener(folderListener);
    }
}
