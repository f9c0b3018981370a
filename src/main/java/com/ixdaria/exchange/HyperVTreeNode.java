/*
 * Lazily built Hyper-V tree node. On first need, loadFiles asks the owner's clusterInfo for the
 * items under this node's path. populateChildren then adds items derived from the saved
 * include/exclude paths that no listed child already covers, and wraps every HyperVBaseItem child
 * in a new HyperVTreeNode. Each child receives only the saved paths lying strictly below its own
 * path, so the saved list narrows as the tree deepens.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

import javax.swing.Icon;

public class HyperVTreeNode extends ExplorerTreeNode
{
    final HyperVRootNode owner;
    /**
     * Child user objects: the manager's listing first, then items built from saved paths.
     */
    protected ArrayList children = null;
    /**
     * Saved include/exclude paths handed down from the parent; null when there are none.
     */
    protected ArrayList itemPaths = null;

    public HyperVTreeNode(HyperVRootNode owner, Object userObject, BackupSetInfo fileSystem, Icon icon,
                          String title, boolean isEnabled, boolean selected, boolean isIncluded,
                          boolean isLeaf, ArrayList itemPaths)
    {
        super(userObject, fileSystem, icon, title, isEnabled, selected, isIncluded, isLeaf);
        this.owner = owner;
        this.itemPaths = itemPaths;
    }

    /**
     * Builds a child from a saved path by its depth. Under the root, the second segment becomes a
     * cluster when the root's name is the failover-cluster label, otherwise a server. Under a
     * cluster or server, the third segment becomes a group, and under a group the fourth becomes a
     * resource of type "T". Empty paths, paths outside this node and paths too short for the level
     * give null.
     */
    protected Object createChildItem(String hyperVItem)
    {
        if (hyperVItem == null || hyperVItem.length() == 0)
            return null;
        String parentPath = getFilePath();
        if (!hyperVItem.startsWith(parentPath))
            return null;
        // the kind of child item depends on the parent's type and the depth of the path
        String[] paths = StringUtil.split(hyperVItem, HyperVBaseItem.separator);
        if (userObject instanceof HyperVRootItem && paths.length >= 2) {
            return "Microsoft Hyper-V Server R2 (Failover Cluster)".equals(((HyperVRootItem) userObject).getName()) ?
                    (Object) new HyperVClusterNode(owner, paths[1]) : new HyperVServerNode(owner, paths[1]);
        } else if ((userObject instanceof HyperVClusterItem || userObject instanceof HyperVServerItem) &&
                 paths.length >= 3) {
            return new HyperVGroupNode(owner, parentPath, paths[2]);
        } else if (userObject instanceof HyperVGroupItem && paths.length >= 4) {
            return new HyperVResourceNode(owner, parentPath, paths[3], false);
        }
        return null;
    }

    @Override
    protected ExplorerTreeNode createNode(Object child, boolean isLeaf)
    {
        if (child != null && child instanceof HyperVBaseItem) {
            HyperVBaseItem item = (HyperVBaseItem) child;
            // The backup set's app version only affects the icon of a "ROOT_TYPE" item.
            Icon icon = HyperVRootNode.getIconForType(item.getType(), fileSystem != null ? fileSystem.getAppVersion() : "");
            String title = item.getLabel();
            // isIncluded is false for cluster and server items and true for the rest.
            boolean isIncluded = !(item instanceof HyperVClusterItem) && !(item instanceof HyperVServerItem);
            ArrayList itemPaths = findChildPaths(item);
            return new HyperVTreeNode(owner, child, fileSystem, icon, title, isLeaf, isIncluded, isVisible(), isLeaf, itemPaths);
        }
        return null;
    }

    @Override
    public int getFileCount()
    {
        // load children on first call
        loadFiles();
        return children == null ? 0 : children.size();
    }

    /**
     * Keeps saved paths that start with the item's path but are not equal to it; e.g. with X, X/a
     * and Y saved and item path X, only X/a is kept. Files and empty results give null.
     */
    protected ArrayList findChildPaths(HyperVBaseItem item)
    {
        if (item == null || "F".equals(item.getType()))
            return null;
        ArrayList childPaths = new ArrayList();
        if (itemPaths !=null && itemPaths.size() > 0) {
            String itemPath = getPathOf(item);
            for (int i = 0; i < itemPaths.size(); i++) {
                String path = itemPaths.get(i).toString();
                if (!path.equals(itemPath) && path.startsWith(itemPath))
                    childPaths.add(path);
            }
        }
        return childPaths.size() > 0 ? childPaths : null;
    }

    @Override
    protected String getFilePath()
    {
        return getPathOf(userObject);
    }

    protected String getPathOf(Object userObject)
    {
        return userObject !=null && userObject instanceof HyperVBaseItem ? ((HyperVBaseItem) userObject).getPath() : null;
    }

    @Override
    protected void populateChildren()
    {
        // Loads the manager listing first so isInItemList can skip saved paths it already covers.
        getFileCount();
        if (itemPaths != null && itemPaths.size() > 0) {
            for (int i = 0; i < itemPaths.size(); i++) {
                String path = itemPaths.get(i).toString();
                // Checked against children as the list grows, so a second saved path under the
                // same child adds no duplicate.
                if (!isInItemList(path)) {
                    Object itemInfo = createChildItem(path);
                    if (itemInfo != null) {
                        if (children == null)
                            children = new ArrayList();
                        children.add(itemInfo);
                    }
                }
            }
        }
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                Object userObject = children.get(i);
                if (userObject !=null && userObject instanceof HyperVBaseItem) {
                    // The second argument is true for every type other than "F".
                    ExplorerTreeNode node = createNode(userObject, !"F".equals(((HyperVBaseItem) userObject).getType()));
                    if (node !=null)
                        add(node);
                }
            }
        }
    }

    /**
     * Prefix test of sPath against every child's path; null input throws.
     */
    protected boolean isInItemList(String sPath)
    {
        if (sPath == null)
            throw new NullPointerException("[JVMwareTreeExplorer][isPathInItemList] sPath is NULL");
        if (children == null)
            return false;
        for (int i = 0; i < children.size(); i++) {
            String parentPath = getPathOf(children.get(i));
            if (sPath.startsWith(parentPath))
                return true;
        }
        return false;
    }

    @Override
    protected synchronized void loadFiles()
    {
        // childrenLoaded is set even after a failed listing, so the manager is queried at most
        // once per node.
        if (childrenLoaded)
            return;
        String path = getFilePath();
        // Items built from saved paths are not listed through the manager.
        if (path !=null && !HyperVRootNode.isChildNode(userObject)) {
            try {
                ArrayList fileItems = owner.clusterInfo.listItems(path);
                if (fileItems !=null)
                    children = new ArrayList(fileItems);
            } catch (HyperVException ie) {
                ActionHandler.showInfo(owner.parentWindow, ie.getMessage());
            }
        }
        childrenLoaded = true;
    }
}
