/*
 * Holds one restore path, the node id used to look it up, a selected flag and the RestoreItem
 * objects added to it; PathNode builds its tree from these entries.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

class PathEntry
{

    private String path;
    private String nodeId;
    private NamedNode resolved = null;
    private boolean selected = false;

    private ArrayList items = new ArrayList();

    final VmwareRestoreTask task;

    public PathEntry(VmwareRestoreTask taskIn, String id, String pathIn)
    {
        task = taskIn;
        nodeId = id;
        path = pathIn;
    }

    public String getPath()
    {
        return path;
    }

    public void addItem(RestoreItem item)
    {
        items.add(item);
    }

    public ArrayList getItems()
    {
        return items;
    }

    /**
     * Caches the first non-null node from findNode; a null result is not cached, so the next call
     * asks again, and a null nodeId always gives null.
     */
    public NamedNode resolveNode(ContainerItem container)
    {
        if (resolved == null && nodeId != null)
        {
            resolved = container.findNode(nodeId, path);
        }
        return resolved;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

}
