/*
 * Builds the top levels of the mail backup tree and holds the message backup manager that every
 * MailTreeNode lists its children through. setBackupSet creates that manager for the set's server
 * before handing over to the superclass. createRootNode then adds one node per item listed at the
 * empty path. It also adds a virtual SERVER_TYPE node for each saved backup path whose first
 * segment was not listed. getNodeType turns folder type strings into byte codes as nodes nest, and
 * those codes later drive sorting, column layout and rendering.
 */
package com.ixdaria.exchange;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;

public class MailTreeLoader extends TreeBrowserPanel {

	/**
	 * Same control character as ExchangeMailTreeRestorer.SEPARATOR; MailTreeNode.getSortKey
	 * replaces it with a backslash in titles.
	 */
	protected static String SEPARATOR = new Character ((char) 0x1f).toString ();

	protected Container container;
	protected MapiMessageBackupManager loader;
	/**
	 * Read by MailTreeNode.addPlaceholder; when false, folders directly under a user mailbox get
	 * no placeholder.
	 */
	protected boolean showAll;

	// get the root node of the tree
	@Override
	protected ExplorerTreeNode createRootNode () {
		MailTreeNode restoreNode = new MailTreeNode (this);
		// With no manager, for example after setBackupSet failed, the tree is just an empty root.
		if (loader == null) {
			return restoreNode;
		}

		MailTreeNode node = null;
		ArrayList parentNames = new ArrayList ();
		// Filter names are the backup set's paths plus its extra paths, and are passed to every
		// top node so each can narrow them to its own subtree.
		ArrayList filterNames = new ArrayList (backupSet.getPaths ());
		filterNames.addAll (backupSet.getExtraPaths ());

		try {
			MailItemList snodes = loader.listNodes ("");
			for (int i = 0; i < snodes.size (); i++) {
				NodeInfo ni = (NodeInfo) snodes.elementAt (i);
				String seltitle = ni.getValue ();
				Icon icon = ExchangeMailIcons.getItemIcon (backupSet.getServerName (), ni.getType (), true, "");
				node = new MailTreeNode (this, ni, backupSet, icon, seltitle,
					(byte) 1, true, false, canSelect (), false, filterNames);
				// Top nodes load their children right away instead of waiting to be expanded.
				node.setExpandedState (true);
				restoreNode.add (node);
				parentNames.add (seltitle);
			} // for
		} catch (Exception e) {
			// A listing failure is reported but does not stop the loop below, so saved paths still
			// appear as virtual nodes.
			ActionHandler.showInfo (container, e.getMessage ());
		}

		for (int i = 0; i < filterNames.size (); i++) {
			Object obj = filterNames.get (i);
			if (!(obj instanceof String)) {
				continue;
			}
			String dispName = (String) obj;
			// Only the first segment of a saved path becomes a top node. With saved paths "A/x"
			// and "A/y" on a "/" platform, and no listed "A", the first adds a virtual "A" and the
			// second is skipped because "A" is then in parentNames.
			String[] names = StringUtil.split (dispName, File.separator);
			String seltitle = names.length > 0 ? names [0] : dispName;

			if (parentNames.contains (seltitle)) {
				continue;
			}

			Icon icon = ExchangeMailIcons.getItemIcon (backupSet.getServerName (), "SERVER_TYPE", true, "");
			VirtualFolderNode ni = new VirtualFolderNode (seltitle, seltitle,
				"SERVER_TYPE", true, seltitle);
			node = new MailTreeNode (this, ni, backupSet, icon, seltitle,
				(byte) 1, true, false, canSelect (), false, filterNames);
			node.setExpandedState (true);
			restoreNode.add (node);
			parentNames.add (seltitle);
		} // for
		return restoreNode;
	} // createRootNode

	/**
	 * Codes pass down the tree as a state machine. 1 becomes 17 or 18 for a private or public
	 * store. 17 becomes 33 for a user. Below 33, a folder class prefix gives 49 to 59. Any other
	 * combination inherits the parent code, so children of an "IPF.Note" folder under a user keep
	 * 33. Disabled items, and items with a null or empty type, always inherit.
	 */
	public static byte getNodeType (String folderType, boolean enabled, byte parentType) {
		byte nodeType = parentType;
		if (!enabled || folderType == null || ("".equals (folderType))) {
			return nodeType;
		}

		if (nodeType == 1) {
			if (folderType.equals ("PRIVATE_STORE_TYPE")) {
				nodeType = 17;
			} else if (folderType.equals ("PUBLIC_STORE_TYPE")) {
				nodeType = 18;
			}
		} else if (nodeType == 17) {
			if (folderType.equals ("USER_TYPE")) {
				nodeType = 33;
			}
		} else if (nodeType == 33) {
			// Prefix matches, so a class with a suffix after these prefixes maps to the same code.
			if (folderType.startsWith ("IPF.Appointment")) {
				nodeType = 49;
			} else if (folderType.startsWith ("IPF.Contact")) {
				nodeType = 50;
			} else if (folderType.startsWith ("IPF.DeletedItems")) {
				nodeType = 51;
			} else if (folderType.startsWith ("IPF.Drafts")) {
				nodeType = 52;
			} else if (folderType.startsWith ("IPF.Inbox")) {
				nodeType = 53;
			} else if (folderType.startsWith ("IPF.Journal")) {
				nodeType = 54;
			} else if (folderType.startsWith ("IPF.JunkEmail")) {
				nodeType = 55;
			} else if (folderType.startsWith ("IPF.StickyNote")) {
				nodeType = 56;
			} else if (folderType.startsWith ("IPF.Outbox")) {
				nodeType = 57;
			} else if (folderType.startsWith ("IPF.SentItems")) {
				nodeType = 58;
			} else if (folderType.startsWith ("IPF.Task")) {
				nodeType = 59;
			}
		}
		return nodeType;
	} // getNodeType

	/**
	 * True when any NodeInfo entry's value equals the title ignoring case, or passes isPathPrefix
	 * against it. Entries of other types are skipped.
	 */
	public static boolean containsName (ArrayList nodes, String seltitle) {
		for (int i = 0; i < nodes.size (); i++) {
			Object obj = nodes.get (i);
			if (!(obj instanceof NodeInfo)) {
				continue;
			}
			String s = ((NodeInfo) obj).getValue ();
			if (s.compareToIgnoreCase (seltitle) == 0) {
				return true;
			}
			if (isPathPrefix (s, seltitle)) {
				return true;
			}
		} // for i
		return false;
	} // containsName

	@Override
	public void setBackupSet (BackupSetInfo backupSet) {
		// The old manager is dropped first, so on any failure loader stays null and createRootNode
		// yields an empty root.
		loader = null;
		try {
			loader = AppFonts.createManager ((backupSet != null) ? backupSet.getServerName () : null);
		} catch (InvalidArchitectureException iae) {
			ActionHandler.openHelp ();
		} catch (LibraryLoadException lle) {
			ActionHandler.openHelp ();
		} catch (LanManagerLevelException lme) {
			ActionHandler.confirmLanManagerAuth (container);
		} catch (Exception e) {
			ActionHandler.showInfo (container, e.getMessage ());
			removeAll ();
		}
		// Called after loader is set, so if the superclass rebuilds the root, createRootNode sees
		// the manager for this set, or null.
		super.setBackupSet (backupSet);
	} // setBackupSet

} // class MailTreeLoader
