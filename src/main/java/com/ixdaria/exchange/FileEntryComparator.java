/*
 * Sorts StringItem values in descending order, ignoring case, because b is compared against a; a
 * null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class FileEntryComparator
    implements Comparator
{

    public int compareEntries( StringItem a, StringItem b)
    {
        if( a == null || b == null)
        {
            return 0;
        }
        else
        {
            return b.getValue().compareToIgnoreCase( a.getValue());
        }
    }


    @Override
    public int compare( Object a, Object b)
    {
        return compareEntries((StringItem)a, (StringItem)b);
    }

}
