/*
 * Orders BlockKey objects by their own compareTo, throwing a RuntimeException for any argument
 * that is not a BlockKey, null included.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class KeyComparator implements Comparator 
{
    public int compare(Object o1, Object o2) 
    {
        if (!(o1 instanceof BlockKey)) 
        {
            throw new RuntimeException("[BlockDB.IKEY_CMP.compare] o1 is not an instance of IBptree.IKey");
        }
        if (!(o2 instanceof BlockKey)) 
        {
            throw new RuntimeException("[BlockDB.IKEY_CMP.compare] o2 is not an instance of IBptree.IKey");
        }
        
        BlockKey key1 = (BlockKey) o1;
        BlockKey key2 = (BlockKey) o2;
        if (key1 == null) 
        {
            return (key2 == null ? 0 : -1);
        }
        if (key2 == null) 
        {
            return 1;
        }
        // The order, and whether equal keys give 0, depends wholly on BlockKey's compareTo.
        return key1.compareTo(key2);
    }
}
