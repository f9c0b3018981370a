/*
 * Builds the Exchange restore tree and decides whether a set of selected mail items all fall
 * inside one user mailbox. The tree part gives each backup entry a placeholder child before
 * attaching it under the server node. It also makes every node a MailItemNode, the type that
 * MailTablePanel and MailCellRenderer check for. The static helpers work on backslash-separated
 * item paths. getUserMailboxPath reduces a path to its mailbox part, and hasConflictingPath
 * compares those parts across a server's selection.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.Icon;

public class ExchangeMailTreeRestorer extends BackupServerTreeExplorer {

	protected static final Locale ENGLISH_LOCALE = Locale.ENGLISH;
	/**
	 * A one-character string holding the control character with code 0x1f; getMailboxKey turns it
	 * back into a backslash.
	 */
	public static final String SEPARATOR = new Character ((char)0x1f).toString ();
	public static final Comparator NAME_COMPARATOR = new ItemNameComparator ();

	protected Status treeSource = null;

	public ExchangeMailTreeRestorer (Status treeSource) {
		this.treeSource = treeSource;
	}

	@Override
	protected void addBackupNode (NodeData info) {
		// Nothing is built until a server node exists, and a null entry is ignored rather than
		// failing.
		if (serverNode == null || info == null) {
			return;
		}
		BackupTreeNode child = serverNode.createChild (info);
		if (child == null) {
			return;
		}
		// The placeholder goes on before the child is attached to the server node.
		child.addPlaceholder ();
		serverNode.add (child);
	}

	@Override
	protected BackupTreeNode createNode (NodeData info, BackupServer server, Icon icon, String title, boolean expandable, boolean selectable, boolean loadable, boolean marked) {
		// Every node in this tree is a MailItemNode, which is what MailTablePanel.setCurrentFolder
		// and MailCellRenderer.getSizeText need to find.
		return new MailItemNode (this, info, server, icon, title, expandable, selectable, loadable, marked);
	}

	/**
	 * Returns true when any path cannot be reduced (OperationException), or when two reducible
	 * paths give different mailbox paths. Paths that fail with any other error count as null and
	 * are skipped. For example, if two selected items map to mailboxes "A\\x" and "B\\y", the
	 * second differs from the first and the method returns true.
	 */
	public static boolean hasConflictingPath (BackupServer serverInfo, NodeData currentNode) {
		String generalPath = null;
		if (currentNode != null) {
			try {
				generalPath = getUserMailboxPath (currentNode.getPath (), serverInfo != null ? serverInfo.getServerDn () : null);
			} catch (OperationException oe) {
				return true;
			} catch (Throwable t) {
				generalPath = null;
			}
		}

		// The current node's path, if it was reducible, becomes the reference that every selected
		// item must match; otherwise the first non-null selected path becomes the reference.
		ArrayList nodes = (serverInfo != null) ? serverInfo.getSelectedItems () : null;
		if (nodes != null) {
			for (NodeData info: (ArrayList <NodeData>) nodes) {
				String path = null;
				try {
					path = getUserMailboxPath (info.getPath (), serverInfo != null ? serverInfo.getServerDn () : null);
				} catch (OperationException oe) {
					return true;
				} catch (Throwable t) {
				}
				if (path == null) {
					continue;
				} else if (generalPath == null) {
					generalPath = path;
				} else if (!generalPath.equals (path)) {
					return true;
				}
			} // for each node
		}
		return false;
	} // hasConflictingPath

	public static boolean hasConflictingPath (BackupServer serverInfo) {
		return hasConflictingPath (serverInfo, null);
	}

	/**
	 * Splits on backslashes and rejects two kinds of path with OperationException. The first is a
	 * path with no more segments than the store index needs. The second is one whose segment at
	 * the mailbox index is the store name itself, so it names a store and not a user mailbox. A
	 * surviving path is rejoined with backslashes, with storeIndex + 1 passed to StringUtil.join.
	 */
	public static String getUserMailboxPath (String path, String serverDn) throws OperationException {
		if (path == null) {
			throw new IllegalArgumentException ("[JMSExchangeMailTreeRestorer.getUserMailboxPath] sFullPath == null");
		}
		String[] paths = StringUtil.split (path, "\\");
		int storeIndex = MapiMessageBackupManager.getStoreIndexFor (serverDn);
		if (paths.length < storeIndex + 1) {
			throw new OperationException ();
		}
		int mboxIndex = MapiMessageBackupManager.getMailboxIndexFor (serverDn);
		if (MapiMessageBackupManager.getStoreNameFor (serverDn).equals (paths [mboxIndex])) {
			throw new OperationException ();
		}
		return StringUtil.join (paths, "\\", storeIndex + 1);
	} // getUserMailBoxPath

	/**
	 * Chooses the key by node kind. A user node uses its tertiary value. A USER_TYPE node uses its
	 * display name, falling back to the parent of its common-name-only path when the name is
	 * blank. Any other node uses its parent path. A null node yields the empty string.
	 */
	public static String getMailboxKey (NodeData node) {
		if (node == null) {
			return "";
		}

		String s = "";

		if (node.isUserNode ()) {
			s = node.getTertiaryValue ();
		} else {
			String userType = node.getNodeType ();
			if (userType != null && "USER_TYPE".equals (userType)) {
				s = node.getDisplayName ();
				if (s == null || "".equals (s.trim ())) {
					s = FileUtil.getParent (MailItemList.toCommonNameOnly (node.getPath ()));
				}
			} else {
				s = FileUtil.getParent (node.getPath ());
				// Parent paths may carry SEPARATOR instead of backslashes, so it is normalised
				// here to keep keys comparable.
				if (s != null && s.indexOf (ExchangeMailTreeRestorer.SEPARATOR) != -1) {
					s = StringUtil.replace (s, ExchangeMailTreeRestorer.SEPARATOR, "\\");
				}
			}
		}
		return s;
	} // getMailboxKey

}
