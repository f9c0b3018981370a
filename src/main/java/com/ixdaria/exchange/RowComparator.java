/*
 * Orders rows by comparing the date text of two BackupTreeNode rows as strings. Any pair where
 * either row is not a BackupTreeNode counts as equal.
 */
package com.ixdaria.exchange;

import java.util.Comparator;

class RowComparator implements Comparator
{
    final SortedTableModel table;

    RowComparator(SortedTableModel table)
    {
        super();
        this.table = table;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        int result = 0;

        if (o1 instanceof BackupTreeNode && o2 instanceof BackupTreeNode)
        {
            BackupTreeNode node1 = (BackupTreeNode) o1;
            BackupTreeNode node2 = (BackupTreeNode) o2;

            result = node1.getDateText().compareTo(node2.getDateText());
        }

        return (result);
    }
}
