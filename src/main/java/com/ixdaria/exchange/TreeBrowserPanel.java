package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Explorer tree of a backup set: the base of the local file tree and of the backup server tree.
 * Setting a backup set rebuilds the tree; paths are selected by walking down the loaded nodes.
 */
public abstract class TreeBrowserPanel
    extends AbstractTreePanel
{
  /**
   * Shown when a click tries to change the selection of a node that is fixed.
   */
  public static String cannotChangeMsg = UiResources.resources.getString("CANNOT_CHANGE_SELECTION");

  protected BackupSetInfo backupSet = null;

  public TreeBrowserPanel()
  {
  }

  public void setBackupSet(BackupSetInfo backupSet)
  {
    this.backupSet = backupSet;
    reloadTree();
  }

  public BackupSetInfo getBackupSet()
  {
    return backupSet;
  }

  /**
   * Nodes can be ticked only while the panel is enabled.
   */
  protected boolean canSelect()
  {
    return isEnabled();
  }

  public void addTreeListener(TreeNodeListener listener)
  {
    nodeSelectionHandler.add(listener);
  }

  public void addRefreshListener(TreeNodeListener listener)
  {
    addTreeListener(listener);
  }

  public void repaintTree()
  {
    tree.repaint();
  }

  /**
   * Rebuilds the tree and selects again the entry that was selected.
   */
  public void refreshTree()
  {
    String name = getSelectedName();
    reloadTree();
    if (name != null)
      selectByName(name);
  }

  public void reloadNodes()
  {
    reloadTree();
  }

  /**
   * The selected entry's name, or null without a selection.
   */
  public String getSelectedName()
  {
    if (tree.getSelectionPath() == null)
      return null;
    return getSelectedValue();
  }

  /**
   * Selects the backup entry with this name, loading the nodes on its way. False when none is found.
   */
  public boolean selectByName(String name)
  {
    return rootNode != null && name != null && selectByName(rootNode, name);
  }

  protected boolean selectByName(ExplorerTreeNode current, String name)
  {
    Object obj = current.getUserObject();
    if (obj instanceof NodeData)
    {
      NodeData data = (NodeData)obj;
      if (name.equals(data.getName()))
      {
        TreePath path = new TreePath(current.getPath());
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        return true;
      }
      if (!isPathPrefix(data.getFullPath(), name))
        return false;
    }
    current.loadChildNodes();
    int count = current.getChildCount();
    for (int i = 0; i < count; i++)
    {
      TreeNode child = current.getChildAt(i);
      if (child instanceof ExplorerTreeNode && selectByName((ExplorerTreeNode)child, name))
        return true;
    }
    return false;
  }

  @Override
  public void selectPath(String path)
  {
    if (rootNode != null)
      findChildNode(rootNode, path);
  }

  /**
   * Selects the node of path below current; null when there is none.
   */
  protected ExplorerTreeNode findChildNode(ExplorerTreeNode current, String path)
  {
    if (!selectPathUnder(current, path))
      return null;
    return (ExplorerTreeNode)tree.getSelectionPath().getLastPathComponent();
  }

  /**
   * A node that is a symbolic link to a folder: the tree moves to the folder it points to.
   * False for any other node.
   */
  public boolean resolveLink(ExplorerTreeNode node)
  {
    Object obj = node == null ? null : node.getUserObject();
    if (!(obj instanceof File) || !FileIconProvider.isSymbolicLink((File)obj))
      return false;
    try
    {
      File target = ((File)obj).getCanonicalFile();
      if (!target.isDirectory())
        return false;
      selectPath(target.getPath());
      return true;
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * True when path lies below prefix ("C:\\a" is a prefix of "C:\\a\\b", not of "C:\\ab").
   */
  public static boolean isPathPrefix(String prefix, String path)
  {
    if (prefix == null || path == null || prefix.length() == 0 || !path.startsWith(prefix))
      return false;
    if (path.length() == prefix.length())
      return false;
    char last = prefix.charAt(prefix.length() - 1);
    if (last == '/' || last == '\\')
      return true;
    char next = path.charAt(prefix.length());
    return next == '/' || next == '\\';
  }
}
