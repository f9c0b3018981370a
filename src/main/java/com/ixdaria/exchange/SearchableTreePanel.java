package com.ixdaria.exchange;

import java.util.Enumeration;

/**
 * A tree of one backup set on the backup server. Its BackupServer holds the search key: the
 * backup job the listing is limited to ("" for all files).
 */
public abstract class SearchableTreePanel
    extends TreeBrowserPanel
{
  protected BackupServer currentSet = null;
  protected boolean active = true;

  @Override
  public void setBackupSet(BackupSetInfo backupSet)
  {
    currentSet = backupSet == null ? null : new BackupServer(ServerContext.getServerInfo(), backupSet.getId());
    super.setBackupSet(backupSet);
  }

  /**
   * The backup set shown, with the selection made in it.
   */
  public BackupServer getServer()
  {
    return currentSet;
  }

  /**
   * Limits the tree to the files of one backup job ("" shows all files) and rebuilds it.
   */
  public void setSearchKey(String key)
  {
    if (currentSet == null)
      return;
    currentSet.setBackupJob(key == null ? "" : key);
    refreshTree();
  }

  public void setActive(boolean active)
  {
    this.active = active;
    tree.repaint();
  }

  public boolean isActive()
  {
    return active;
  }

  /**
   * The entry of the loaded tree that is the same node as item, or null.
   */
  public NodeData findItem(NodeData item)
  {
    if (rootNode == null || item == null)
      return null;
    Enumeration e = rootNode.depthFirstEnumeration();
    while (e.hasMoreElements())
    {
      Object obj = ((ExplorerTreeNode)e.nextElement()).getUserObject();
      if (obj instanceof NodeData && BackupServer.isSameNode((NodeData)obj, item))
        return (NodeData)obj;
    }
    return null;
  }
}
