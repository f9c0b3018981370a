/*
 * Turns a flat list of PathEntry objects into a tree in which each entry becomes a child of the
 * nearest earlier entry whose path is its prefix. The public constructor makes a root with no
 * entry, which reports not selected and returns null for its node and items; build then recurses
 * once per entry.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

class PathNode
{

    private PathEntry node = null;
    private ArrayList children = new ArrayList();
    private PathNode parent = null;
    final VmwareRestoreTask task;

    public PathNode(VmwareRestoreTask taskIn)
    {
        task = taskIn;
    }

    private PathNode(VmwareRestoreTask taskIn, PathEntry e, PathNode p)
    {
        task = taskIn;
        node = e;
        parent = p;
    }

    private void addChild(PathNode child)
    {
        children.add(child);
    }

    private PathNode getParent()
    {
        return parent;
    }

    public boolean isSelected()
    {
        return node != null && node.isSelected();
    }

    public NamedNode resolve(ContainerItem container)
    {
        return node != null ? node.resolveNode(container) : null;
    }

    public ArrayList getItems()
    {
        return node != null ? node.getItems() : null;
    }

    /**
     * A leaf returns null here, not an empty array.
     */
    public PathNode[] getChildren()
    {
        return children.size() > 0 ? (PathNode[]) children.toArray(new PathNode[children
            .size()]) : null;
    }

    public void build(ArrayList entryList)
    {
        if (entryList == null)
            return;

        PathEntry[] entries = (PathEntry[]) entryList.toArray(new PathEntry[entryList
            .size()]);
        buildTree(entries, 0, this);
    }

    /**
     * Entries must be ordered so that each directory comes right before its descendants, since
     * only neighbours are compared. For /a, /a/b, /a/b/c, /a/d: /a/b and /a/b/c nest by prefix;
     * for /a/d the loop trims /a/b/c to /a/b (no match, moves up to the /a node), then to /a
     * (match), so /a/d becomes a child of /a.
     */
    private void buildTree(PathEntry[] entries, int idx, PathNode root)
    {
        if (entries == null || idx >= entries.length)
        {
            return;
        }

        PathEntry currentDir = entries[idx];
        PathNode subTree = createChild(root, currentDir);

        idx++;
        if (idx >= entries.length)
        {
            return;
        }
        PathEntry nextDir = entries[idx];

        String parentPath = currentDir.getPath();
        String nextPath = nextDir.getPath();
        boolean isParent = nextPath.startsWith(parentPath + "/");
        if (isParent)
        {
            buildTree(entries, idx, subTree);
        }
        else
        {
            PathNode lastSubNode = root;
            while (lastSubNode != null)
            {

                try
                {
                    // With no slash left, lastIndexOf gives -1 and substring throws, so the walk
                    // stops at the node reached so far, and the next entry is attached there when
                    // that node is not null.
                    parentPath = parentPath.substring(0, parentPath.lastIndexOf("/"));
                }
                catch (Exception e)
                {
                    break;
                }

                if (nextPath.startsWith(parentPath + "/"))
                {
                    break;
                }

                if (lastSubNode != null)
                {
                    lastSubNode = lastSubNode.getParent();
                }

            }
            if (lastSubNode != null)
            {
                buildTree(entries, idx, lastSubNode);
            }
        }

    }

    private PathNode createChild(PathNode root, PathEntry currentDir)
    {
        PathNode child = new PathNode(task, currentDir, root);
        root.addChild(child);
        return child;
    }

}
