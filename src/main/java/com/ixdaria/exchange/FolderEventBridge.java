package com.ixdaria.exchange;

// Folder events -> Explorer panel. Not made public. Holds the outer panel.
class FolderEventBridge extends NodeListenerAdapter {
    final FileExplorerPanel2 owner; // to reference the outer panel.


    FolderEventBridge(FileExplorerPanel2 owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onNodeSelected(ExplorerTreeNode node) {
        // A folder selected in the tree is shown in the table from its first page.
        owner.setCurrentFolder(node);
    }


    @Override
    public void onRefresh() {
        owner.refresh();
    }
}
