/*
 * A JTable whose cells all use one shared renderer once one is set, falling back to JTable's own
 * per-cell choice while none is.
 */
package com.ixdaria.exchange;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The table of the explorer, search and log panels: one renderer draws every cell.
 */
public class FileTable extends JTable
{
    protected TableCellRenderer cellRenderer = null;

    public FileTable()
    {
        setAutoCreateRowSorter(false);
        getTableHeader().setReorderingAllowed(false);
    }

    public void setCellRenderer(TableCellRenderer renderer)
    {
        this.cellRenderer = renderer;
        // Repaints so that visible cells pick up the new renderer at once.
        repaint();
    }

    public void setRenderer(TableCellRenderer renderer)
    {
        // Delegates to setCellRenderer, as setRowRenderer does.
        setCellRenderer(renderer);
    }

    public void setRowRenderer(TableCellRenderer renderer)
    {
        setCellRenderer(renderer);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        return cellRenderer != null ? cellRenderer : super.getCellRenderer(row, column);
    }
}
