/*
 * Builds a searchable tree of a backup set's contents on the server, under one server node.
 * createRootNode lists the top-level directories and adds each one as a lazily filled child. The
 * entry whose path is the double-backslash network root is never shown itself: its grandchildren
 * are added directly under the server node instead. serverNode is state shared by the methods
 * below. The add methods do nothing until it exists, and setActive pushes visibility through it.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import com.ixdaria.obc.core.ObcSession;

public class BackupServerTreeExplorer
	extends SearchableTreePanel
{
	protected BackupTreeNode serverNode = null;

	public BackupServerTreeExplorer()
	{
		BackupCellRenderer renderer = new BackupCellRenderer();
		tree.setCellRenderer(renderer);
	}

	@Override
	protected ExplorerTreeNode createRootNode()
	{
		// Uses the eight-argument form: expandable, not selectable, with the flag the node
		// receives as loadable off and marked on. Having no node data, it is filled here rather
		// than by lazy loading.
		serverNode = createNode(null,
								currentSet,
								FileIconProvider.serverIcon,
								UiResources.resources.getString("BACKUP_SERVER"),
								true,
								false,
								false,
								true);

		if (serverNode == null)
		{
			return null;
		}

		// empty the node.
		serverNode.removeAllChildren();

		Collection roots = listTopItems();

		if (roots != null && roots.size() > 0)
		{
			Iterator iter = roots.iterator();
			NodeData networkRoot = null;

			while (iter.hasNext())
			{
				NodeData root = (NodeData) iter.next();

				// If several entries have this path, only the last is kept. If none has it,
				// networkRoot stays null and addChildNodes returns at once.
				if ("\\\\".equals(root.getPath()))
				{
					networkRoot = root;
				}
				else
				{
					addBackupNode(root);
				}
			}
			addChildNodes(networkRoot);
		}
		return serverNode;
	}

	protected Collection listTopItems()
	{
		return BackupTreeNode.listDirectories(currentSet, "", "", "");
	}

	/**
	 * True when the current set has a non-empty name. Otherwise it needs a session that supports
	 * the checked version; with no session the nodes are not selectable.
	 */
	protected boolean areNodesSelectable()
	{
		if (currentSet != null && "".equals(currentSet.getName()) == false)
		{
			return true;
		}
		ObcSession serverInfo = ServerContext.getServerInfo();
		return (serverInfo != null && serverInfo.supportsVersion("5.5.4.0"));
	}

	protected void addBackupNode(NodeData root)
	{
		if (serverNode == null || root == null)
		{
			return;
		}
		BackupTreeNode node = createNode(root,
										 currentSet,
										 FileIconProvider.getRootIcon(root.getPath()),
										 root.getPath(),
										 true,
										 areNodesSelectable(),
										 true);
		if (node == null)
		{
			return;
		}
		node.addPlaceholder();

		serverNode.add(node);
	}

	protected void addFileNode(NodeData path)
	{
		if (serverNode == null || path == null)
		{
			return;
		}

		// The server path is the label unless a file exists at that same path on this machine, in
		// which case the local display name is used. A path that does not exist locally keeps its
		// full text as the label.
		String label = path.getPath();

		File file = new File(label);
		if (file.exists())
		{
			label = FileIconProvider.getDisplayName(file);
		}

		BackupTreeNode node = createNode(path,
										 currentSet,
										 FileIconProvider.getNetworkIcon(path.getPath()),
										 label,
										 true,
										 areNodesSelectable(),
										 true);

		if (node == null)
		{
			return;
		}
		node.addPlaceholder();

		serverNode.add(node);
	}

	/**
	 * Walks two levels below the given entry. Its children are listed, then each child's own
	 * children are collected in listing order, and those become top-level nodes. The children
	 * themselves are never added, and a child with no entries contributes nothing.
	 */
	protected void addChildNodes(NodeData root)
	{
		if (root == null)
		{
			return;
		}

		//get child nodes from server
		Collection children = getChildEntries(root);

		if (children != null && children.size() > 0)
		{
			ArrayList orderedPaths = new ArrayList();

			Iterator iter = children.iterator();

			while (iter.hasNext())
			{
				NodeData child = (NodeData) iter.next();

				Collection grandchildren = getChildEntries(child);

				if (grandchildren != null && grandchildren.size() > 0)
				{
					orderedPaths.addAll(grandchildren);
				}
			}

			if (orderedPaths.isEmpty())
			{
				return;
			}

			Iterator iter2 = orderedPaths.iterator();

			while (iter2.hasNext())
			{
				NodeData file = (NodeData) iter2.next();

				addFileNode(file);
			}
		}
	}

	/**
	 * Same as the eight-argument form with marked set to false.
	 */
	protected BackupTreeNode createNode(NodeData entry,
										BackupServer bkpServer,
										Icon icon,
										String label,
										boolean expandable,
										boolean selectable,
										boolean visible)
	{
		return createNode(entry,
						  bkpServer,
						  icon,
						  label,
						  expandable,
						  selectable,
						  visible,
						  false);
	}

	protected BackupTreeNode createNode(NodeData entry,
										BackupServer bkpServer,
										Icon icon,
										String label,
										boolean expandable,
										boolean selectable,
										boolean visible,
										boolean marked)
	{
		return new BackupTreeNode(entry,
												 bkpServer,
												 icon,
												 label,
												 expandable,
												 selectable,
												 visible,
												 marked);
	}

	/**
	 * Runs one server listing per call; addChildNodes calls it once for the root and once for each
	 * child.
	 */
	protected Collection getChildEntries(NodeData root)
	{
		return BackupTreeNode.listChildNodes(currentSet, root);
	}

	@Override
	public void setActive(boolean active)
	{
		super.setActive(active);
		// Visibility is applied to the whole server subtree after the panel's own state is set;
		// before the root is built there is nothing to update.
		if (serverNode != null)
		{
			serverNode.setVisibleRecursive(active);
		}
	}
}
