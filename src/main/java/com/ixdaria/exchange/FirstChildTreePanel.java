/*
 * A backup-set tree that builds FileTreeNode2 nodes and, after each reload, moves the selection
 * from the selected node to that node's first child when one exists.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FirstChildTreePanel
    extends BackupServerTreeExplorer
{

  @Override
  protected void reloadTree()
  {
    super.reloadTree();

    Object obj = tree.getSelectionPath().getLastPathComponent();
    if (!(obj instanceof ExplorerTreeNode))
      return;

    ExplorerTreeNode node = (ExplorerTreeNode)obj;

    // A node without children keeps the selection it has.
    if (node != null && node.getChildCount() > 0)
    {
      TreeNode child = node.getChildAt(0);
      if (child != null && (child instanceof ExplorerTreeNode))
        tree.setSelectionPath(new TreePath(((ExplorerTreeNode)child).getPath()));
    }
  }

  @Override
  protected BackupTreeNode createNode(NodeData data, BackupServer server, Icon icon, String label,
       boolean expandable, boolean selectable, boolean loadable, boolean marked)
   {
     return new FileTreeNode2(data, server, icon, label, expandable, selectable, loadable, marked);
   }

}
