/*
 * Tree loader that makes every node a FileTreeNode2, passing the loader's arguments through
 * unchanged.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;

public class ResourceNodeFactory extends BackupServerTreeLoader
{
  @Override
  protected BackupTreeNode createNode( NodeData node, BackupServer server, Icon icon, String path, boolean expandable, boolean loadable, boolean checkable, boolean withOptions )
  {
    return new FileTreeNode2( node, server, icon, path, expandable, loadable, checkable, withOptions );
  }

}
