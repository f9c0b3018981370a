/*
 * Orders inventory items by a case-insensitive display name, placing items whose name is null
 * after all others.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class NodeNameComparator implements Comparator
{
    final ExplorerNode owner;

    NodeNameComparator(ExplorerNode _owner)
    {
        owner = _owner;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        String s1 = nameOf(o1);
        String s2 = nameOf(o2);

        if(s1==null)
            return (s2==null) ? 0 : 1;
        if(s2==null)
            return -1;

        return s1.compareToIgnoreCase(s2);
    }

    /**
     * Uses the sort name for named nodes, the display name (or else the path) for VMs, and the
     * name for leaves. Unknown types and any throwable fall back to toString, and null input gives
     * null.
     */
    protected String nameOf(Object up)
    {
        if(up==null)
            return null;
        else
        try
        {
            if(up instanceof NamedNode)
                return ((NamedNode)up).getSortName();
            else
            if(up instanceof AbstractVm)
            {
                String s = ((AbstractVm) up).getDisplayName();
                if (s == null || "".equals(s)) {
                    s = ((AbstractVm) up).getPath();
                }

                return s;
            }
            else
            if(up instanceof LeafObject)
                return ((LeafObject)up).getName();
        }
        catch(Throwable t) {}

        return up.toString();
    }
}
