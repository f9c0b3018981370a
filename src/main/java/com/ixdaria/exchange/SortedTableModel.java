/*
 * Column table model that sorts each new row vector in place with RowComparator before storing it.
 */
package com.ixdaria.exchange;

import java.util.Collections;
import java.util.Vector;

public class SortedTableModel extends ColumnTableModel
{
    public SortedTableModel(String[] columnNames)
    {
        super(columnNames);
    }

    @Override
    public void setRows(Vector rows)
    {
        Collections.sort(rows, new RowComparator(this));
        super.setRows(rows);
    }
}
