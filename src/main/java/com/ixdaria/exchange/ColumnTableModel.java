package com.ixdaria.exchange;

import java.util.Collection;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A table whose rows are objects (tree nodes, log entries): every cell of a row holds the row's
 * object, and the column renderers show the part of it their column is for.
 */
public class ColumnTableModel extends AbstractTableModel
{
    protected String[] columnNames;
    protected Vector rows = new Vector();

    public ColumnTableModel(String[] columnNames)
    {
        this.columnNames = columnNames;
    }

    /**
     * Replaces the rows; null empties the table.
     */
    public void setRows(Vector rows)
    {
        this.rows = rows == null ? new Vector() : rows;
        fireTableDataChanged();
    }

    public Vector getRows()
    {
        return rows;
    }

    public Vector getDataVector()
    {
        return rows;
    }

    public void setData(Collection data)
    {
        setRows(data == null ? null : new Vector(data));
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    public Object getValueAt(int row, int column)
    {
        return row < rows.size() ? rows.elementAt(row) : null;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
