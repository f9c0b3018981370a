/*
 * A lazily loaded node of the mail backup tree; its children come from the owner's manager listing
 * at this node's path. loadFiles merges that listing with virtual folders made from the saved
 * backup paths below this node. It then splits the items in two. Enabled items become child tree
 * nodes through populateChildren. Disabled items are the table rows handed out by addFileNodes and
 * counted by getFileCount. The result is cached once childrenLoaded is set. Each child gets a type
 * code from MailTreeLoader.getNodeType and a filter list narrowed to its own path.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

class MailTreeNode extends ExplorerTreeNode {

	/**
	 * Type code from MailTreeLoader.getNodeType; it selects the sort order for table items and
	 * controls placeholders for children.
	 */
	protected byte nodeType = 0;
	protected NodeInfo [] primaryItems = null;
	protected NodeInfo [] secondaryItems = null;
	protected ArrayList filterNames = null;
	/**
	 * Gives every node access to the shared manager and to the showAll flag.
	 */
	final MailTreeLoader loaderOwner;

	public MailTreeNode (final MailTreeLoader loaderOwner) {
		super ();
		this.loaderOwner = loaderOwner;
	}


	public MailTreeNode (final MailTreeLoader loaderOwner, Object userObject, BackupSetInfo backupSet, Icon icon, String title, byte nodeType, boolean visible, boolean canLoadChildren, boolean canSelect, boolean onLoading, ArrayList filterNames) {
		super (userObject, backupSet, icon, title, visible, canLoadChildren, canSelect, onLoading);
		this.loaderOwner = loaderOwner;
		this.nodeType = nodeType;
		this.filterNames = filterNameList (filterNames);
	}

	/**
	 * A null list stays null, meaning no saved paths apply. A user object that is not a NodeInfo
	 * keeps the whole list. Otherwise only names passing isPathPrefix against this node's path are
	 * kept, so deeper nodes see ever shorter lists.
	 */
	protected ArrayList filterNameList (ArrayList list) {
		if (list == null) {
			return null;
		}
		if (!(userObject instanceof NodeInfo)) {
			return list;
		}
		ArrayList nameList = new ArrayList ();
		String nodePath = ((NodeInfo) userObject).getValue ();
		for (String name: (ArrayList <String>) list) {
			if (TreeBrowserPanel.isPathPrefix (nodePath, name)) {
				nameList.add (name);
			}
		}
		return nameList;
	} // filterNameList

	@Override
	public String getFilePath () {
		if (!(userObject instanceof NodeInfo)) {
			return "";
		}
		NodeInfo ni = (NodeInfo) userObject;
		return ni.getValue ();
	} // getFilePath

	/**
	 * The loadable flag is overridden only for the duration of the load, then restored. A node
	 * created with loading off still gets its children filled by setExpandedState(true).
	 */
	public void setExpandedState (boolean value) {
		boolean loadable = canLoadChildren;
		if (loadable != value) {
			canLoadChildren = value;
		}
		loadChildNodes ();
		canLoadChildren = loadable;
	}

	@Override
	protected void populateChildren () {
		loadFiles ();
		if (primaryItems == null) {
			return;
		}
		for (int i = 0; i < primaryItems.length; i++) {
			add (createNode (primaryItems [i], true));
		}
	}

	@Override
	public int getFileCount () {
		loadFiles ();
		return secondaryItems == null ? 0 : secondaryItems.length;
	}

	@Override
	protected synchronized void loadFiles () {
		// The method is synchronized and returns early once loaded, so concurrent callers list
		// each node at most once.
		if (childrenLoaded) {
			return;
		}
		Object[] objs = null;
		MailItemList envelopes = null;
		// Virtual folders have no backend data behind them, so they are built only from the saved
		// paths.
		if (!(userObject instanceof VirtualFolderNode)) {
			try {
				String path = getFilePath ();
				envelopes = loaderOwner.loader.listNodes (path);
			} catch (Exception e) {
				envelopes = null;
			}	
			if (envelopes != null && envelopes.size () > 0) {
				objs = envelopes.toArray ();
			} else if (filterNames == null) {
				return;
			}
		}

		// the set is based on the supplied locations
		if (filterNames != null) {
			// include enabled nodes to startup
			ArrayList list = new ArrayList ();
			int count = (objs == null) ? 0 : objs.length;
			for (int i = 0; i < count; i++) {
				list.add (objs [i]);
			}

			// add disabled nodes to startup
			for (int i = 0; i < filterNames.size (); i++) {
				String filterName = (String) filterNames.get (i);
				// list also holds the folders added earlier in this loop, so a saved path already
				// covered by one of them is skipped.
				if (MailTreeLoader.containsName (list, filterName)) {
					continue;
				}

				NodeInfo ni = (NodeInfo) userObject;
				String nodePath = ni.getValue ();
				// for the filter name after the node name, only extract the child path to display
				int sepPos = filterName.indexOf (FileUtil.getSeparator (filterName), nodePath.length () + 1);
				if (sepPos >= 0) {
					filterName = filterName.substring (0, sepPos);	
				}

				String nodeType = "IPM.Document";
				boolean enabled = false;
				nodePath = filterName;
				String tnodeType = ni.getType ();
				// Virtual children one level down get the next container type and are always
				// enabled, so they become expandable tree nodes. Under a user or deeper, a virtual
				// entry stays an "IPM.Document". It is enabled only if it was truncated or a later
				// saved path lies under it; otherwise it becomes a table item.
				if ("PRIVATE_STORE_TYPE".equals (tnodeType)) {
					nodeType = "USER_TYPE";
					enabled = true;
				} else if ("SERVER_TYPE".equals (tnodeType)) {
					nodeType = "PRIVATE_STORE_TYPE";
					enabled = true;
				} else if ("USER_TYPE".equals (tnodeType)) {
					enabled = true;
				} else {
					if (sepPos >= 0) {
						enabled = true;
					} else {
						for (int j = i + 1; j < filterNames.size (); j++) {
							if (TreeBrowserPanel.isPathPrefix (filterName, (String) filterNames.get (j))) {
								enabled = true;
								break;
							}
						}
					}
				}

				VirtualFolderNode folder = new VirtualFolderNode (ni.getName (), filterName,
					nodeType, enabled, FileUtil.getParent (nodePath));
				list.add (folder);
			} // for i

			// objs is replaced only when virtual folders were actually added.
			if (list.size () > count) {
				objs = list.toArray (new NodeInfo [0]);
			}
		} // if filterNames

		if (objs == null) {
			return;
		}
		ArrayList nodes = new ArrayList ();
		ArrayList disabledNodes = new ArrayList ();
		for (int i = 0; i < objs.length; i++) {
			if (!(objs [i] instanceof NodeInfo)) {
				continue;
			}
			NodeInfo item = (NodeInfo) objs [i];
			boolean enabled = item.isEnabled ();
			if (enabled) {
				nodes.add (item);
			} else {
				// Disabled mail items get sender, recipient, owner and sizes from the manager
				// before sorting. Any failure, including a missing listing or a non-numeric size,
				// is printed and the item is kept with whatever it already had.
				if (item instanceof MailNode) {
					try {
						MailNode node = (MailNode) objs [i];
						MailDetails details = envelopes.toRecord (node);
						loaderOwner.loader.fillMessageProperties (details);
						node.setSender (details.getSender ());
						node.setRecipient (details.getRecipient ());
						node.setOwner (details.getOwner ());
						node.setDataSize (Long.parseLong (details.getDataSize ()));
						node.setStoredSize (Long.parseLong (details.getStoredSize ()));
					} catch (Throwable e) {
						e.printStackTrace ();
					}
				}
				disabledNodes.add (item);
			}
		} // for i

		primaryItems = (NodeInfo[]) (nodes.toArray (new NodeInfo [0]));
		secondaryItems = (NodeInfo[]) (disabledNodes.toArray (new NodeInfo [0]));
		if (primaryItems != null && primaryItems.length > 0) {
			sortByName (primaryItems);
		}
		if (secondaryItems != null && secondaryItems.length > 0) {
			// For codes 57 and 58 (outbox and sent items) items are ordered by
			// ReceivedTimeComparator; all other folders use SizeComparator.
			if (nodeType == 57 || nodeType == 58) {
				sortByReceivedTime (secondaryItems);
			} else {
				sortBySize (secondaryItems);
			}
		}
		childrenLoaded = true;
	}

	@Override
	public int loadChildren (Collection nodes, int start, int end) {
		// Rejects a null target, a negative start and a non-positive end, returning -1. end is
		// then passed on as a length, not as an end index.
		if (nodes == null || start < 0 || end <= 0) {
			return -1;
		}
		loadChildNodes ();
		return addFileNodes (nodes, start, end);
	}

	@Override
	protected int addFileNodes (Collection nodes, int start, int len) {
		// Returns the total number of table items, not how many were added. With 12 items, start
		// 10 and len 5, only items 10 and 11 are added and 12 is returned.
		int count = getFileCount ();
		for (int i = start, n = 0; i < count && n < len; i++, n++) {
			nodes.add (createNode (secondaryItems [i], false));
		}
		return count;
	}

	// retrieve the sort key from the node
	protected String getSortKey (NodeInfo ni) {
		if (ni == null) {
			return "";
		}
		// A null title is returned as is; otherwise SEPARATOR is shown as a backslash, so titles
		// display and sort as backslash paths.
		String key = ni.getTitle ();
		if (key != null && key.indexOf (MailTreeLoader.SEPARATOR) != -1) {
			key = StringUtil.replace (key, MailTreeLoader.SEPARATOR, "\\");
		}
		return key;
	}

	// sort the items by title
	protected void sortByName (Object[] items) {
		Arrays.sort (items, new NameComparator (this));
	}

	protected void sortByReceivedTime (Object[] items) {
		Arrays.sort (items, new ReceivedTimeComparator (this));
	} // sortByReceivedTime

	protected void sortBySize (Object[] items) {
		Arrays.sort (items, new SizeComparator (this));
	}

	// create a node
	@Override
	protected ExplorerTreeNode createNode (Object value, boolean hasChild) {
		if (!(value instanceof NodeInfo)) {
			// Values that are not NodeInfo still yield a node, with no data, so the caller always
			// gets something to add.
			return new MailTreeNode (loaderOwner);
		}

		NodeInfo item = (NodeInfo) value;
		String owner = "";
		if (item instanceof MailNode) {
			owner = ((MailNode) item).getSender ();
		}

		String nodeType = item.getType ();
		// The icon depends on the root type, the item type, whether it has children and, for mail,
		// its sender. The child's type code is derived from this node's code, and the child
		// receives this node's already narrowed filter names.
		return new MailTreeNode (loaderOwner, item, fileSystem, ExchangeMailIcons.getItemIcon ((fileSystem != null ? fileSystem.getRootType () : ""), nodeType, hasChild, owner),
			getSortKey (item), MailTreeLoader.getNodeType (nodeType, hasChild, this.nodeType), hasChild, true, isVisible (), true, filterNames); 
	} // createNode

	@Override
	public void addPlaceholder () {
		// Unless showAll is set, folders directly under a user mailbox (parent code 33) get no
		// placeholder.
		if (!loaderOwner.showAll) {
			TreeNode treeNode = getParent ();
			if (treeNode instanceof MailTreeNode) {
				MailTreeNode parent = (MailTreeNode) treeNode;
				if (parent.nodeType == 33) {
					return;
				}
			}
		}
		super.addPlaceholder ();
	}

} // MailTreeNode
