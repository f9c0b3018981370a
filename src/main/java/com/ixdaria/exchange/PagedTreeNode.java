/*
 * Tree node backed by a NodeData user object and a BackupServer session, which answers its hidden,
 * directory, selection, emptiness and validation queries and opens or previews its file. Children
 * are loaded page by page through RestoreListCmd using the server info from ServerContext. For a
 * marked node, a page is filled first from child nodes already in the tree and then topped up with
 * non-directory items fetched fresh; otherwise the page comes straight from a fetch under this
 * node's data. A node with no session or no NodeData answers every session query with a default,
 * and one whose data no longer exists is flagged deleted with a localized label.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

public abstract class PagedTreeNode extends ExplorerTreeNode {
	/**
	 * Set only by the NodeData constructor, from the data's exists() result.
	 */
	protected boolean deleted = false;
	protected String deletedLabel = "";
	
    /**
     * When null, every session query below returns its default and fetches return 0.
     */
    protected BackupServer session = null;
    /**
     * Written by setVisibleRecursive for this node and every PagedTreeNode below it.
     */
    protected boolean visible2 = true;

    public PagedTreeNode() {
        super();
    }

    public PagedTreeNode(NodeData data) {
        super(data);
        // A null data object counts as not deleted; only existing data with exists() false sets
        // the flag.
        deleted = (data != null) && !data.exists();

        if (deleted) {
            deletedLabel = UiResources.resources.getString("DELETED");
        }
    }

    public PagedTreeNode(NodeData key, BackupServer session, Icon icon, String label, boolean expandable, boolean selectable, boolean loadable) {
        // Chained first so the deleted flag and label are computed before the other fields are
        // set.
        this(key);
        this.session = session;
        this.icon = icon;
        this.label = label;
        this.expandable = expandable;
        this.selectable = selectable;
        this.loadable = loadable;
    }

    @Override
    protected String getFilePath() {
        if (userObject != null && userObject instanceof NodeData) {
            NodeData data = (NodeData) userObject;
            // Plain concatenation, e.g. base "C:", dir "\Data", separator "\" and name "a.txt"
            // give "C:\Data\a.txt"; null when the user object is not NodeData.
            return data.getBasePath() + data.getDirPath() + data.getSeparator() + data.getName();
        } else {
            return null;
        }
    }

    protected NodeData getNodeData() {
        if (userObject != null && userObject instanceof NodeData) {
            return (NodeData) userObject;
        } else {
            return null;
        }
    }

    protected String getDeletedLabel() {
		// Normalizes a null label to "", so callers never have to check for null.
		if (deletedLabel == null || "".equals(deletedLabel)) {
			return "";
		} else {
			return deletedLabel;
		}    	
    }

    @Override
    protected void validateSelection() throws ExplorerException {
        NodeData item = getNodeData();

        if (session != null && item != null) {
            try {
                session.validate(item);
            } catch (Exception e) {
                // ExplorerException passes through unchanged; any other exception is wrapped in an
                // unchecked RuntimeException.
                if (e instanceof ExplorerException) {
                    throw (ExplorerException) e;
                }
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    protected boolean isHiddenFile() {
        NodeData item = getNodeData();

        if (session != null && item != null) {
            return session.isHidden(item);
        } else {
            return false;
        }
    }

    @Override
    protected boolean isDirectory() {
        NodeData item = getNodeData();

        if (session != null && item != null) {
            return session.isDirectory(item);
        } else {
            return false;
        }
    }

    @Override
    protected void openFile() {
        NodeData item = getNodeData();

        if (session != null && item != null) {
            try {
                // Exceptions from open are discarded, so a failed open leaves the tree unchanged.
                session.open(item);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void previewFile() {
        NodeData item = getNodeData();

        if (session != null && item != null) {
            try {
                session.preview(item);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int loadChildren(Collection childNodes, int page, int pageSize) {
    	// Same as the four-argument form with no collect options.
    	return loadChildren(childNodes, page, pageSize, null);
    }
    
    public int loadChildren(Collection childNodes, int page, int pageSize, CollectOptions opts) {
        if (childNodes == null) {
            return 0;
        }

        // Page must be 1 or more, or -1; 0 or below -1, e.g. -2, returns 0 without touching
        // childNodes.
        if (page == 0 || page < -1) {
            return 0;
        }

        // Page size follows the same rule as page: 1 or more, or -1.
        if (pageSize == 0 || pageSize < -1) {
            return 0;
        }

        int children = 0;

        ArrayList items = new ArrayList();

        if (marked) {
            int nodes = getChildCount();

            // Zero-based offset of the page, e.g. page 2 with page size 50 starts at 50.
            int start = (page - 1) * pageSize;
            // Existing tree children from start onward fill the page first; avail counts how many
            // were added.
            int avail = collectChildren(childNodes, start, pageSize);
            // Fetches every item under the root in one call (page 0, no limit), with empty base,
            // start and filter paths.
            children = fetchNodes(session, items, "", "", 0, -1, opts, "");

            // Files to pass over when the page begins after the existing children, e.g. 30
            // children and start 50 skip the first 20 files.
            int skip = (start > nodes ? start - nodes : 0);

            int fetched = 0;

            int n = 0;

            // Stops once existing children plus new file nodes reach the page size, or the items
            // run out.
            while (n < items.size() && avail + fetched < pageSize) {
                NodeData data = (NodeData) items.get(n);

                if (data.isDirectory()) {
                    // Directories already loaded
                    items.remove(n);
                    continue;
                } else {
                    // Load only if not in tree cache
                    if (n >= skip) {
                        childNodes.add(createNode(data, false));
                        fetched++;
                    }

                    n++;
                }
            }
        } else {
            if (userObject instanceof NodeData) {
                // Here the fetch itself is paged, using this node's data as the parent.
                children = fetchNodes(session, items, (NodeData) userObject, page, pageSize, opts);

                Iterator iter = items.iterator();

                while (iter.hasNext()) {
                    NodeData data = (NodeData) iter.next();
                    // Each item is linked to this node's data before its tree node is built.
                    data.setParent((NodeData)userObject);
                    childNodes.add(createNode(data, false));
                }
            }
        }

        // Returns the count reported by fetchNodes, not the number of nodes added to childNodes.
        return children;
    }

    /**
     * Appends up to count existing children from index start, e.g. 30 children, start 25 and count
     * 10 add 5 and return 5; a start past the end adds none.
     */
    protected int collectChildren(Collection childNodes, int start, int count) {
        int childNodesAdded = 0;

        int nodes = getChildCount();

        int n = start;

        while (n < nodes && childNodesAdded < count) {
            childNodes.add(getChildAt(n));
            childNodesAdded++;
            n++;
        }

        return childNodesAdded;
    }

    /**
     * Checked while the entry is picked in the backup set's selection.
     */
    @Override
    public int getIconState() {
        // Without a session or NodeData the parent's icon state is used.
        NodeData item = getNodeData();
        if (session != null && item != null)
            return session.isSelected(item) ? CHECKED : UNCHECKED;
        return super.getIconState();
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public boolean isVisible() {
        // Hidden when the flag is off, or when the session reports that the data has no children.
        if (!visible) {
            return false;
        }

        return !isEmpty();
    }

    public boolean isEmpty() {
        NodeData item = getNodeData();

        // Without a session or data the node is never empty, so it stays visible.
        if (session != null && item != null) {
            return !session.hasChildren(item);
        } else {
            return false;
        }
    }

    public static String relativePath(String path, String base) {
        // Null, empty, or equal to base returns "", e.g. "C:\Data" against base "C:\Data".
        if (path == null || "".equals(path) || path.equals(base)) {
            return "";
        }

        String relative = "";

        if (base != null && !"".equals(base)) {
            // A path under base loses the base prefix, e.g. "C:\Data\x" against "C:\Data" leaves
            // "\x"; a path outside base is returned unchanged.
            if (path.startsWith(base)) {
                relative = path.substring(base.length());
            } else {
                // Unexpected
                return path;
            }
        }

        // Drops one leading separator, so "\x" becomes "x" and a lone "/" becomes "".
        if (relative.startsWith("\\") || relative.startsWith("/")) {
            if (relative.length() > 1) {
                relative = relative.substring(1);
            } else {
                relative = "";
            }
        }

        return relative;
    }

    public static Collection listDirectories(BackupServer session, String basePath, String startPath, String currentPath) {
        if (session == null || basePath == null) {
            return null;
        }

        try {
            // An empty backup job means single mode: currentPath is passed in place of the job,
            // and "ALL" as the last argument.
            boolean single = session.getBackupJob().equals("");

            return RestoreListCmd.listBackupFilesFiltered(ServerContext.getServerInfo(), basePath, startPath, session.getBackupSetId(), !single ? session.getBackupJob() : currentPath, "DIR", single ? "ALL" : "");
        } catch (Throwable e) {
            // Any failure is printed and null is returned, the same as for a null session or base
            // path.
            e.printStackTrace();
        }

        return null;
    }

    public static Collection listChildNodes(BackupServer session, NodeData parent) {
        // Null or non-directory parents yield null rather than an empty collection.
        if (parent == null || !parent.isDirectory()) {
            return null;
        }

        Collection childNodes = PagedTreeNode.listDirectories(session, parent.getBasePath(), parent.getStartPath(), parent.getBackupJob());

        if (childNodes != null) {
            Iterator iter = childNodes.iterator();

            while (iter.hasNext()) {
                NodeData item = (NodeData) iter.next();
                // Each listed directory is linked back to its parent so its path can be resolved
                // later.
                item.setParent(parent);
            }
        }

        return childNodes;
    }

    public Collection getChildNodes(NodeData parent) {
    	return listChildNodes(session, parent);
    }
    
    protected int fetchNodes(BackupServer session,  List nodes, String basePath, String startPath, int page, int max, CollectOptions opts, String filterPath) {
    	if (session == null || nodes == null || basePath == null) {
            return 0;
        }

        try {
            // Single mode follows the same rule as listDirectories, with filterPath in place of
            // the job.
            boolean single = session.getBackupJob().equals("");

            return RestoreListCmd.fetchRestoreItems(ServerContext.getServerInfo(), nodes, basePath, startPath, session.getBackupSetId(), !single ? session.getBackupJob() : filterPath, page, max, "ALL", opts, single ? "ALL" : "");
        } catch (Throwable e) {
            // Any failure, including one thrown by the session, reports 0 items.
            return 0;
        }
    }

    protected int fetchNodes(BackupServer session, List nodes, NodeData parent, int page, int max, CollectOptions opts) {
        if (parent == null || !parent.isDirectory()) {
            return 0;
        }
        
        // When the parent requires an enabled backup set, a missing or disabled set yields 0; the
        // check is skipped when there is no session.
        if(session != null && parent.requiresEnabledBackupSet()) {
            BackupSetInfo backupSetInfo = ServerContext.getServerInfo().getProfile().getBackupSet(session.getBackupSetId());
            if(backupSetInfo == null || !backupSetInfo.isEnabled()){
                return 0;
            } 
        }
        
        return fetchNodes(session, nodes, parent.getBasePath(), parent.getStartPath(), page, max, opts, parent.getBackupJob());
    }

    /**
     * Only PagedTreeNode children are visited; other node types and their subtrees keep their
     * value.
     */
    public void setVisibleRecursive(boolean b) {
        visible2 = b;

        int childc = getChildCount();

        for (int n = 0; n < childc; n++) {
            TreeNode childNode = getChildAt(n);

            if (childNode instanceof PagedTreeNode) {
                PagedTreeNode child = (PagedTreeNode) childNode;
                child.setVisibleRecursive(b);
            }
        }
    }
}
