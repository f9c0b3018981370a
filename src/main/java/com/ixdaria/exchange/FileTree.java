/*
 * Backup-server explorer tree that builds MssvrNode nodes and, after every reload, moves the
 * selection from the selected node to its first child when it has one.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FileTree extends BackupServerTreeExplorer
{
    public FileTree()
    {
        super();
    }

    @Override
    protected void reloadTree()
    {
        super.reloadTree();

        // Only an ExplorerTreeNode selection with at least one child has its selection moved;
        // otherwise the base reload's selection stays.
        Object last = tree.getSelectionPath().getLastPathComponent();
        if(!(last instanceof ExplorerTreeNode))
            return;

        // select the first child
        ExplorerTreeNode node = (ExplorerTreeNode)last;
        if(node.getChildCount()>0)
        {
            TreeNode first = node.getChildAt(0);
            if(first!=null) {
                if (first instanceof ExplorerTreeNode) {
                    tree.setSelectionPath(new TreePath(((ExplorerTreeNode) first).getPath()));
                }
            }
        }
    }

    @Override
    protected BackupTreeNode createNode(NodeData entry, BackupServer server, Icon icon, String label, boolean expandable, boolean selectable, boolean loadable, boolean marked)
    {
        return new MssvrNode(entry, server, icon, label, expandable, selectable, loadable, marked);
    }
}
