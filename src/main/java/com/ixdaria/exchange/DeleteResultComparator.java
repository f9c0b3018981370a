/*
 * Orders DeleteResultEntry objects by ascending getOrder value, comparing values instead of
 * subtracting them; a null on either side compares as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

final class DeleteResultComparator
    implements Comparator
{

    @Override
    public int compare( Object a, Object b)
    {
        if( a == null || b == null)
        {
            return 0;
        }
        DeleteResultEntry aEntry = (DeleteResultEntry)a;
        DeleteResultEntry bEntry = (DeleteResultEntry)b;

        if( aEntry.getOrder() > bEntry.getOrder())
            return 1;
        if( aEntry.getOrder() == bEntry.getOrder())
            return 0;
        return -1;
    }

}
