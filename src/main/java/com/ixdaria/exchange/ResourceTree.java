package com.ixdaria.exchange;

import javax.swing.Icon;

/**
 * Tree of Hyper-V resources whose nodes are built as ResourceTreeNode and carry the
 * showResourceType flag.
 */
public class ResourceTree extends BackupServerTreeExplorer
implements HyperVIcons
{
  /**
   * Off: the tree shows the VMs' resources; on: it shows the entry types, and only VMs, servers and
   * clusters can be ticked.
   */
  protected boolean showResourceType = false;

  @Override
  public void setActive( boolean active )
  {
    // Activating without the type view drops cached selections and reloads before the parent
    // activates the tree.
    if ( active && !showResourceType )
    {
      SelectionCache.getEntries().clear();
      reloadTree();
    }
    super.setActive( active );
  }

  @Override
  protected BackupTreeNode createNode( NodeData node, BackupServer server, Icon icon, String path, boolean expandable, boolean loadable, boolean checkable, boolean withOptions )
  {
    return new ResourceTreeNode( node, server, icon, path, expandable, loadable, checkable, withOptions, showResourceType );
  }

  public static Icon getResourceIcon( String type, String version, String fullPath )
  {
    // A VM that is an initial store gets its own icon. Every other type uses the per-type lookup,
    // which also takes the server version.
    if ( "VM_TYPE".equals( type ) && (HyperVManager.isInitialStore( fullPath )) )
      return initialStoreIcon;

    return HyperVRootNode.getIconForType( type, version );
  }

}
