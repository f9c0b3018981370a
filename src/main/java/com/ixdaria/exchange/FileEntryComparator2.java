/*
 * Sorts DeleteResultEntry objects by ascending sort key. If either side is null they count as
 * equal, and other types fail the cast.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class FileEntryComparator2 implements Comparator
{

    FileEntryComparator2()
    {
    }

    public int compare(Object o1, Object o2)
    {
        if(o1 == null || o2 == null)
            return 0;
        DeleteResultEntry f1 = (DeleteResultEntry)o1;
        DeleteResultEntry f2 = (DeleteResultEntry)o2;
        return f1.getSortKey() < f2.getSortKey() ? -1 : (f1.getSortKey() == f2.getSortKey() ? 0 : 1);
    }
}
