/*
 * Tree node for resource trees that takes its icon, and for VM entries its label, from the entry's
 * type. A node of type VM_RESOURCE_TYPE builds its own children. It reads the listed entries as
 * ClusterResource2 records and sorts them with ResourceSortKey. It then places each dependency of
 * a Network Name or Virtual Machine under that resource, which loads nothing more. With showType
 * on, only VM, server and cluster children can be selected.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.io.IOException;

import javax.swing.Icon;

public class ResourceTreeNode extends BackupTreeNode
{
  protected boolean showType;

  public ResourceTreeNode( NodeData node, BackupServer server, String parentPath, boolean showType )
  {
    super( node, server, parentPath );
    this.showType = showType;
    initFromResource( node );
  }

  public ResourceTreeNode( NodeData node, BackupServer server, Icon icon, String path, boolean expandable, boolean loadable, boolean checkable, boolean withOptions, boolean showType )
  {
    super( node, server, icon, path, expandable, loadable, checkable, withOptions );
    this.showType = showType;
    initFromResource( node );
  }

  /**
   * The icon keeps its earlier value when none is found for the type, and without a session the
   * version passed is empty. A VM's label is its display name, or its node name when the display
   * name is empty.
   */
  private void initFromResource( NodeData node )
  {
    if ( node == null )
      return;

    String type = node.getNodeType();

    if ( type != null )
    {
      Icon i = ResourceTree.getResourceIcon( type, (session != null ? session.getApplicationVersion() : ""), node.getFullPath() );
      this.icon = (i != null ? i : this.icon);

      if ( "VM_TYPE".equals( type ) )
        label = "".equals( node.getDisplayName() ) ? node.getNodeName() : node.getDisplayName();
    }
  }

  @Override
  protected BackupTreeNode createChild( NodeData node )
  {
    // The child's parent path is this node's full path, or empty when the user object is not
    // NodeData.
    String parentPath = "";
    if ( userObject instanceof NodeData )
      parentPath = ( (NodeData) userObject ).getFullPath();

    ResourceTreeNode child = new ResourceTreeNode( node, session, parentPath, showType );
    // With showType off, selectable keeps whatever value the constructor gave it.
    if ( showType )
    {
      String type = (node != null ? node.getNodeType() : "");
      child.selectable = ( "VM_TYPE".equals( type ) || "SERVER_TYPE".equals( type ) || "CLUSTER_TYPE".equals( type ));
    }
    return child;
  }

  protected void addResourceChildren()
  {
    String nodeType = (userObject instanceof NodeData ? ( (NodeData) userObject ).getNodeType() : "");
    if ( !"VM_RESOURCE_TYPE".equals( nodeType ) )
      return;

    Collection entries = getChildEntries( (NodeData) userObject );

    if(entries != null && entries.size() > 0)
    {
		Iterator iterator = entries.iterator();
		// Resources are keyed by name, so when two share a name only the last one read is kept.
		// Entries that could not be read as resources are skipped.
		Hashtable rs = new Hashtable();
		
		while ( iterator.hasNext() )
		{
			Object entry = iterator.next();
		
			if ( !( entry instanceof ClusterResource2 ) )
				continue;
		
			ClusterResource2 r = (ClusterResource2)entry;
			rs.put( r.getName(), new ResourceSortKey( r ) );
		}
		 
		Enumeration enume = rs.elements();
		// First pass: marks as dependent every resource named among the dependencies of a Network
		// Name or Virtual Machine. Names that match no resource are ignored.
		while ( enume.hasMoreElements() )
		{
			ClusterResource2 r = ( (ResourceSortKey)enume.nextElement() ).getResource();
			String type = r.getResourceType();
		
			if ( !"Network Name".equals( type ) && !"Virtual Machine".equals( type ) )
				continue;
		
			ArrayList deps = r.getDependencies();
		
			for (int i =0; i < deps.size(); i++)
			{
				ResourceSortKey key = (ResourceSortKey)rs.get( (String)deps.get( i ) );
		
				if (key != null)
				  key.setDependent( true );
			}
		}
		
		ArrayList keyList = new ArrayList( rs.values() );
		Object sortedKeys[] = keyList.toArray();
		// Hashtable order is arbitrary, so sorting gives a fixed order by type rank and then by
		// name.
		java.util.Arrays.sort( sortedKeys );
		
		for (int i = 0; i < sortedKeys.length; i++)
		{
			ResourceSortKey key = (ResourceSortKey)sortedKeys[i];
			ClusterResource2 r = key.getResource();
			String type = r.getResourceType();
		
			// Exclude the dependency attached to the parent Network Name or Virtual Machine
			ResourceSortKey key2 = (ResourceSortKey)rs.get( r.getName() );
			// Only dependents of these four types are left out of the top level. A dependent of
			// another type, such as a Physical Disk, shows both here and under its parent.
			if ( key2.isDependent()
			 && ( "Virtual Machine Configuration".equals( type )
			   || "IP Address".equals( type )
			   || "IPv6 Address".equals( type )
			   || "IPv6 Tunnel Address".equals( type ) )
			  )
			  continue;
		
			r.setParent( (NodeData)userObject );
			BackupTreeNode rNode = createChild( r );
			add( rNode );
		
			if ( "Network Name".equals( type ) || "Virtual Machine".equals( type ) )
			{
				ArrayList deps = r.getDependencies();
		
				for (int j =0; j < deps.size(); j++)
				{
					key2 = (ResourceSortKey)rs.get( (String)deps.get( j ) );
					if ( key2 != null )
					{
						ClusterResource2 r2 = key2.getResource();
						r2.setParent( r );
						// Each dependency gets its own node under the parent, so a resource shared
						// by two parents appears under both.
						BackupTreeNode rNode2 = createChild( r2 );
						rNode.add( rNode2 );
					}
				}
				// Marked not loadable because its children were added here. populateChildren also
				// skips these types.
				rNode.loadable = false;
			}
		}
    }
  }

  @Override
  protected void populateChildren()
  {
    String type = (userObject instanceof NodeData ? ( (NodeData) userObject ).getNodeType() : "");

    if ( "VM_RESOURCE_TYPE".equals( type ) )
    {
      addResourceChildren();
    }
    else if ( "Network Name".equals( type ) || "Virtual Machine".equals( type ) )
      return; // children are added together with the parent resource
    else
      super.populateChildren();
  }

  /**
   * The entries listed below the node, each resource record read into a ClusterResource2; an
   * entry whose record cannot be read stays as listed (and is skipped as no resource).
   */
  protected Collection getChildEntries( NodeData node )
  {
    ArrayList entries = new ArrayList();
    // A null listing gives an empty collection.
    Collection listed = PagedTreeNode.listChildNodes( session, node );
    if ( listed == null )
      return entries;
    for ( Iterator i = listed.iterator(); i.hasNext(); )
    {
      NodeData entry = (NodeData) i.next();
      try
      {
        entries.add( new ClusterResource2( entry ) );
      }
      catch ( IOException e )
      {
        entries.add( entry );
      }
    }
    return entries;
  }

}
