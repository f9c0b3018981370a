package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * A folder tree panel that displays a backup server with its backup sets.
 */
public class BackupServerTreeLoader extends AbstractTreePanel {
    protected BackupServer server;  // backup server being shown
    protected BackupTreeNode serverNode = null;

    /**
     * Construct a new instance.
     */
    public BackupServerTreeLoader() {
        super();
    }


    // ---------------------------------------------------------------------------
    // Server
    // ---------------------------------------------------------------------------

    /**
     * Sets the backup server to display and reloads the tree.
     *
     * @param server new backup server to show, may be {@code null}.
     */
    public void setServer(BackupServer server) {
        // The server is stored before reloadTree so that the rebuild lists this server's items.
        this.server = server;
        reloadTree();
    }


    // ---------------------------------------------------------------------------
    // Tree creation
    // ---------------------------------------------------------------------------

    /**
     * Creates and returns the root tree node.
     * The root node is created once and reused; its children are rebuilt each time.
     * An item with the path "\\" is not added itself; the children of its children are.
     *
     * @return root tree node.
     */
    @Override
    protected ExplorerTreeNode createRootNode() {
        // The root is created once, with the server and label current at that first call. Later
        // reloads rebuild only its children.
        if (serverNode == null) {
            serverNode = createNode(null, server, FileIconProvider.serverIcon,
                    UiResources.resources.getString("BACKUP_SERVER"), true, false, false, true);
        }

        // Children are cleared first so that a reload never duplicates nodes. With no items, the
        // root is returned empty.
        serverNode.removeAllChildren();

        Collection coll = listTopItems();
        if ((coll == null) || (coll.size() <= 0)) {
            return serverNode;
        }

        // build the lower level tree nodes

        NodeData networkRoot = null;

        for (Iterator iter = coll.iterator(); iter.hasNext();) {
            NodeData item = (NodeData) iter.next();
            // The literal is two backslashes. That item is never added itself; its grandchildren
            // are added after the loop. If several items match, only the last is kept.
            if ("\\\\".equals(item.getPath())) {
                networkRoot = item;
            }
            else {
                addBackupSet(item); // backup set
            }
        }

        // Grandchildren are added after all backup sets. A null networkRoot adds nothing.
        addChildItems(networkRoot);

        return serverNode;
    }


    /**
     * Returns the top level items of the backup server.
     *
     * @return top level items, may be {@code null}.
     */
    protected Collection listTopItems() {
        return BackupTreeNode.listDirectories(server, "", "", "");
    }


// backup sets ---------------------------------------------------------------

    /**
     * Adds a backup set node under the root node.
     *
     * @param item node data of the backup set, ignored if {@code null}.
     */
    protected void addBackupSet(NodeData item) {
        if ((serverNode == null) || (item == null)) {
            return;
        }
        Icon icon = FileIconProvider.getRootIcon(item.getPath());

        // Backup sets use their raw path as the label and the root icon for that path.
        BackupTreeNode node = createNode(item, server, icon, item.getPath(), true, true, true, false);

        if (node == null) {
            return;
        }

        // Each node gets its expand handle before it is attached to the root.
        node.addPlaceholder();
        serverNode.add(node);
    }


    /**
     * Adds a single item under the root node, labelled with its display name if its path exists locally.
     *
     * @param item node data of the item, ignored if {@code null}.
     */
    protected void addBackupItem(NodeData item) {
        if ((serverNode == null) || (item == null)) {
            return;
        }

        // resolve name
        String name = item.getPath();
        // Whether the path exists locally only chooses the label. The node is added either way.
        File file = new File(name);
        if (file.exists()) {
            name = FileIconProvider.getDisplayName(file);
        }
        Icon icon = FileIconProvider.getNetworkIcon(item.getPath());

        BackupTreeNode node = createNode(item, server, icon, name, true, true, true, false);

        if (node == null) {
            return;
        }

        node.addPlaceholder();
        serverNode.add(node);
    }


    /**
     * Adds the grandchildren of the given item under the root node.
     *
     * @param parent parent item, ignored if {@code null}.
     */
    protected void addChildItems(NodeData parent) {
        if (parent == null) {
            return;
        }
        Collection children = getChildItems(parent);
        if ((children == null) || (children.size() <= 0)) {
            return;
        }

        // All grandchildren are gathered first, in the order of their parents. Children that have
        // no items of their own add nothing.
        ArrayList lstItems = new ArrayList();

        for (Iterator iter = children.iterator(); iter.hasNext();) {
            NodeData child = (NodeData) iter.next();

            Collection grandchildren = getChildItems(child);
            if ((grandchildren == null) || (grandchildren.size() <= 0)) {
                continue;
            }

            lstItems.addAll(grandchildren);
        }

        if (lstItems.isEmpty()) {
            return;
        }

        for (Iterator iter = lstItems.iterator(); iter.hasNext();) {
            NodeData item = (NodeData) iter.next();

            addBackupItem(item);
        }
    }


    // ---------------------------------------------------------------------------
    // Nodes
    // ---------------------------------------------------------------------------

    /**
     * Creates and returns a tree node.
     *
     * @param node         node data, may be {@code null}.
     * @param backupServer backup server for the node.
     * @param icon         icon for the node.
     * @param label        text label.
     * @param cbx          passed to the node.
     * @param indicator    passed to the node.
     * @param visible      passed to the node.
     * @param loadable     ignored in current implementation.
     * @return new tree node.
     */
    protected BackupTreeNode createNode(
            NodeData node,
            BackupServer backupServer,
            Icon icon,
            String label,
            boolean cbx,
            boolean indicator,
            boolean visible,
            boolean loadable) {
        // loadable is not passed to the node.
        return new BackupTreeNode(node, backupServer, icon, label, cbx, indicator, visible);
    }


    /**
     * Returns the child items of the given item.
     *
     * @param node parent item.
     * @return child items, may be {@code null}.
     */
    protected Collection getChildItems(NodeData node) {
        return BackupTreeNode.listChildNodes(server, node);
    }


    /**
     * Finds and selects the node with the given path under the given node,
     * searching recursively into children whose path is a prefix of it.
     *
     * @param node       node to search under.
     * @param searchName path to select.
     * @return {@code true} if a node was selected, otherwise {@code false}.
     */
    @Override
    protected boolean selectPathUnder(ExplorerTreeNode node, String searchName) {
        // Children are loaded and the node expanded before the scan. Every level visited stays
        // expanded even when nothing below it matches.
        node.loadChildNodes();

        tree.expandPath(new TreePath(node.getPath()));

        int cnt = (node).getChildCount();
        for (int i = 0; i < cnt; ++i) {
            Object obj = node.getChildAt(i);
            if (!(obj instanceof ExplorerTreeNode)) {
                continue;
            }
            ExplorerTreeNode child = (ExplorerTreeNode) obj;

            obj = child.getUserObject();
            // Only NodeData children with a non-null path can match.
            if (!(obj instanceof NodeData)) {

                continue;
            }
            NodeData data = (NodeData) obj;

            String path = data.getPath();
            if (path == null) {
                continue;
            }

            if (path.equals(searchName)) {
                tree.setSelectionPath(new TreePath(child.getPath()));
                return true;
            }

            else if (TreeBrowserPanel.isPathPrefix(path, searchName)) {
                // The search descends only into children whose path is a prefix of the target. The
                // first branch that succeeds ends it.
                if (selectPathUnder(child, searchName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
