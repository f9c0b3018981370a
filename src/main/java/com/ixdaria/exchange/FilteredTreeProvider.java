package com.ixdaria.exchange;

import java.util.Collection;
import java.util.Iterator;

/**
 * The backup server tree of a VMware set for picking a folder: the disk files inside a backed-up
 * VM (VDDK files) are left out, since they cannot be browsed as folders.
 */
public class FilteredTreeProvider extends BackupServerTreeLoader {

    @Override
    protected Collection listTopItems() {
        return filter(super.listTopItems());
    }

    @Override
    protected Collection getChildItems(NodeData node) {
        return filter(super.getChildItems(node));
    }

    protected Collection filter(Collection items) {
        if (items == null)
            return null;
        for (Iterator iter = items.iterator(); iter.hasNext();) {
            NodeData item = (NodeData) iter.next();
            if (VmNodeType.VddkFile.toString().equals(item.getNodeType()))
                iter.remove();
        }
        return items;
    }
}
