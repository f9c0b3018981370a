/*
 * Sorts FileNameEntry names in descending order, ignoring case, because b's name is compared
 * against a's; a null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class FileNameComparator
    implements Comparator
{

    public int compareNames( FileNameEntry a, FileNameEntry b)
    {
        if( a == null || b == null)
        {
            return 0;
        }
        else
        {
            String aName = a.getName();
            return b.getName().compareToIgnoreCase( aName);
        }
    }


    @Override
    public int compare( Object a, Object b)
    {
        return compareNames((FileNameEntry)a, (FileNameEntry)b);
    }

}
