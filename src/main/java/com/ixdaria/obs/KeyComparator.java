/*
 * Orders BlockDB keys by their own compareTo and puts the MAX_KEY sentinel after all other keys.
 */
package com.ixdaria.obs;

import java.util.Comparator;

/**
 * The order of BlockDB keys: by Key.compareTo, with TableStorage.MAX_KEY after every key.
 */
public class KeyComparator implements Comparator
{
    public int compare(Object a, Object b)
    {
        if (a == b)
            return 0;
        // MAX_KEY is matched by reference before any cast, so it never reaches Key.compareTo.
        if (a == TableStorage.MAX_KEY)
            return 1;
        if (b == TableStorage.MAX_KEY)
            return -1;
        try
        {
            return ((Key) a).compareTo(b);
        }
        catch (ClassCastException e)
        {
            // A ClassCastException from compareTo becomes a BlockDBException naming both key
            // classes.
            throw new BlockDBException("[BlockDB.IKEY_CMP.compare] Keys of different types: " + a.getClass().getName() + ", " + b.getClass().getName(), e);
        }
    }
}
