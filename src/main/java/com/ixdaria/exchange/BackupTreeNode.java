/*
 * Tree node for one entry of a backup listing, holding its node data, the owning backup server and
 * preformatted date and size text. The folder-aware constructor derives icon, label,
 * expandability, selectability and loadability from the entry itself, while the icon and label
 * constructors take them as given. populateChildren lists the entries under this node's data and
 * links each to it as parent. It then builds each child with this node's path as folder and the
 * same session, so children repeat the same derivation.
 */
package com.ixdaria.exchange;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;

import com.ixdaria.obc.core.ObcSession;

public class BackupTreeNode
	extends PagedTreeNode
{
	protected String dateText = "";
	protected String sizeText = "";

	public BackupTreeNode()
	{
	}

	public BackupTreeNode(NodeData node)
	{
		super(node);
		// Date text is filled only for files and symbolic links and size text only for files;
		// every other entry keeps empty strings.
		dateText = formatDate(node);
		sizeText = formatSize(node);
	}

	public BackupTreeNode(NodeData node,
						  BackupServer bkpServer,
						  String folder)
	{
		this(node);

		session = bkpServer;
		expandable = !node.isFile();

		// A non-file symbolic link stays expandable unless the backup set found for this server's
		// id is marked not browsable. With no session or no matching set it stays expandable.
		if (expandable && node.isSymbolicLink())
		{
			ObcSession serverInfo = ServerContext.getServerInfo();
			BackupSetInfo bkpSet = serverInfo == null ? null
					: serverInfo.getBackupSet().findBackupSet(bkpServer.getId());
			if (bkpSet != null && !bkpSet.isBrowsable())
			{
				expandable = false;
			}
		}

		icon = chooseIcon(node, folder);

		label = buildLabel(node, folder);

		//check if compatible server and > = 5.5.4.0 enable selection
		ObcSession serverInfo = ServerContext.getServerInfo();
		// Files are always selectable. Folders are selectable only if the session supports the
		// checked version or the server has a non-empty name.
		selectable = (!expandable || (serverInfo != null && serverInfo.supportsVersion(
				"5.5.4.0")) ||
				(bkpServer != null && "".equals(bkpServer.getName()) == false));

		// Symbolic links are never loadable, so their children are not listed even when they are
		// expandable.
		loadable = (!node.isSymbolicLink()) && expandable;
	}

	public BackupTreeNode(NodeData node,
						  BackupServer bkpServer,
						  Icon icon,
						  String label,
						  boolean expandable,
						  boolean selectable,
						  boolean loadable)
	{
		this(node);

		this.session = bkpServer;
		this.icon = icon;
		this.label = label;
		this.expandable = expandable;
		this.selectable = selectable;
		this.loadable = loadable;
	}

	public BackupTreeNode(NodeData node,
						  BackupServer bkpServer,
						  Icon icon,
						  String label,
						  boolean expandable,
						  boolean selectable,
						  boolean loadable,
						  boolean marked)
	{
		this(node, bkpServer, icon, label, expandable, selectable, loadable);

		this.marked = marked;
	}

	public String getDateText()
	{
		return dateText;
	}

	protected String formatDate(NodeData data)
	{
		if (data == null || !(data.isFile() || data.isSymbolicLink()))
		{
			return "";
		}
		Date date = ItemDateReader.getDate(data);
		// An entry with no readable date gets empty date text rather than a placeholder.
		return date != null ? DateUtil.format(date, AppFonts.getDateFormat()) : "";
	}

	protected String buildLabel(NodeData node,
								String parent)
	{
		String label = relativePath(node.getPath(), parent);
		// When the path relative to the parent folder comes out empty, the full path is shown
		// instead.
		return "".equals(label) ? node.getPath() : label;
	}

	protected Icon chooseIcon(NodeData node,
							  String parent)
	{
		// if the child is a file, get icon based on file extension
		if (node.isFile() && node.getType() != 0)
		{
			return FileIconProvider.getPathOrExtensionIcon(node.getPath());
		}

		// Non-file entries, and files of type 0, get a path icon when they sit under a named
		// folder. Top-level entries, whose folder is empty, get a root icon.
		if (parent != null && !parent.equals(""))
		{
			return FileIconProvider.getPathIconOrDefault(node.getPath());
		}
		return FileIconProvider.getRootIcon(node.getPath());
	}

	public String getSizeText()
	{
		return sizeText;
	}

	protected String formatSize(NodeData data)
	{
		if (data == null || data.isFile() == false)
		{
			return "";
		}

		String sizeText;
		try
		{
			// A size that cannot be formatted is shown as "-".
			sizeText = SizeFormatter.formatSizeAdaptive(data.getSize());
		}
		catch (Exception ex)
		{
			// a bad size value is shown as "-"
			sizeText = "-";
		}
		return sizeText;
	}

	@Override
	protected ExplorerTreeNode createNode(Object node,
										  boolean loadable)
	{
		// An object that is not node data yields an empty node. Node data goes through createChild
		// so that the folder and session come from this node.
		if (node instanceof NodeData == false)
		{
			return new BackupTreeNode();
		}

		NodeData nodeData = (NodeData) node;

		return createChild(nodeData);
	}

	protected BackupTreeNode createChild(NodeData node)
	{
		String folder = "";
		// Without node data on this node the folder stays empty, so the child is treated as
		// top-level when choosing its icon and label.
		if (userObject instanceof NodeData)
		{
			folder = ( (NodeData) userObject).getPath();
		}

		return new BackupTreeNode(node, session, folder);
	}

	@Override
	protected void populateChildren()
	{
		if (userObject instanceof NodeData == false)
		{
			return;
		}

		Collection children = getChildNodes( (NodeData) userObject);
		// A null or empty listing leaves the node without children; otherwise children are added
		// in the order the listing returns them.
		if (children == null || children.size() <= 0)
		{
			return;
		}

		Iterator iterator = children.iterator();
		while (iterator.hasNext())
		{
			NodeData dir = (NodeData) iterator.next();
			dir.setParent( (NodeData) userObject);

			BackupTreeNode child = createChild(dir);
			add(child);
		}
	}

	/**
	 * Whether the entry may be backed up and restored: decided per entry by the nodes of search
	 * results and system backups.
	 */
	protected boolean canBackup()
	{
		return false;
	}

	protected boolean canRestore()
	{
		return true;
	}

	/**
	 * A deleted entry is drawn with a dimmed icon.
	 */
	public boolean isIconLocked()
	{
		return deleted;
	}

	/**
	 * An entry hidden by the view (visible2 off) is drawn with dimmed text.
	 */
	public boolean isTextLocked()
	{
		return !visible2;
	}

	@Override
	public boolean isAccessible()
	{
		return false;
	}
}
