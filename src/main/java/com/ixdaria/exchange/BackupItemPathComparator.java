/*
 * Orders NodeData items so that non-file items come before files, and items of the same kind sort
 * by path ignoring case; a null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class BackupItemPathComparator
    implements Comparator
{

    public int compareItems( NodeData a, NodeData b)
    {
        if( a == null || b == null)
        {
            return 0;
        }
        else if( a.isFile() )
        {
            if( !b.isFile())
            {
                return 1;
            }
        }
        else if( b.isFile())
        {
            return -1;
        }
        return a.getPath().compareToIgnoreCase( b.getPath());
    }


    @Override
    public int compare( Object a, Object b)
    {
        return compareItems((NodeData)a, (NodeData)b);
    }

}
