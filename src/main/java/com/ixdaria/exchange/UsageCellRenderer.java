package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * <p>
 * Table cell renderer to display storage usage nodes.
 * 
 */

public class UsageCellRenderer extends FileNodeRenderer
{
    /**
     * The shared label of the size and date cells and of empty cells.
     */
    protected JLabel label = columnLabel;

    protected UsageCellRenderer()
    {
    }

    /**
     * Format for each cell in the table.
     * 
     * @param table - the table.
     * @param value - the value to assign to the cell.
     * @param isSelected - true if cell is selected.
     * @param hasFocus - true is cell has focus.
     * @param row - row of the cell to render.
     * @param column - column of cell ot render.
     * @return - component with the format to assign to the cell.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JComponent component = null;

        // A value that is not an ExplorerTreeNode, or a column above 4, falls through to the blank
        // label below.
        if (value instanceof ExplorerTreeNode)
        {
            ExplorerTreeNode node = (ExplorerTreeNode) value;
            // A null table falls back to the default font.
            Font font = table == null ? AppFonts.defaultFont : table.getFont();

            if (column == 0)
            {
                component = updateRenderer(node, font, false, hasFocus);
            }
            else if (column == 1)
            {
                component = renderSizeColumn(node, font);
            }
            else if (column == 2)
            {
                component = renderTotalSize(node, font);
            }
            else if (column == 3)
            {
                component = renderUsed(node, font);
            }
            else if (column == 4)
            {
                component = renderDateColumn(node, font);
            }
        }

        // The label instance is shared by every cell, so it is cleared to keep text and tooltip
        // from the last cell out of an empty one.
        if (component == null)
        {
            label.setText("");
            label.setToolTipText("");
            component = label;
        }

        return (component);
    }

    /**
     * Right-aligns the formatted total size; an empty size gives an empty cell with no tooltip.
     */
    protected JLabel renderTotalSize(ExplorerTreeNode node, Font font)
    {
        if (font == null)
        {
            font = AppFonts.defaultFont;
        }

        String text = getTotalSizeText(node);

        label.setFont(font);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setText(text);

        // A null tooltip turns the tooltip off for this cell.
        if ("".equals(text))
        {
            text = null;
        }

        label.setToolTipText(text);

        return (label);
    }

    /**
     * Get the text to display for the node's total size.
     * 
     * @param node - the node to return the text for.
     * @return - a String of the formatted total size.
     */
    protected String getTotalSizeText(ExplorerTreeNode node)
    {
        Object data = node.getUserObject();
        String text = "";

        if (data != null && data instanceof NodeData)
        {
            try
            {
                // A null, non-numeric or out-of-range total size throws here and leaves the cell
                // empty instead of failing the paint.
                long size = Long.parseLong(((NodeData) data).getTotalSize());
                text = SizeFormatter.formatSize(size);
            }
            catch (Exception e)
            {
                text = "";
            }
        }

        return (text);
    }
    
    /**
     * Same as renderTotalSize, but for the used size.
     */
    protected JLabel renderUsed(ExplorerTreeNode node, Font font)
    {
        if (font == null)
        {
            font = AppFonts.defaultFont;
        }

        String text = getUsedSizeText(node);

        label.setFont(font);
        label.setHorizontalAlignment(JLabel.RIGHT);
        label.setText(text);

        if ("".equals(text))
        {
            text = null;
        }

        label.setToolTipText(text);

        return (label);
    }

    /**
     * Get the text to display for the node's used size.
     * 
     * @param node - the node to return the text for.
     * @return - a String of the formatted used size.
     */
    protected String getUsedSizeText(ExplorerTreeNode node)
    {
        Object data = node.getUserObject();
        String text = "";

        if (data != null && data instanceof NodeData)
        {
            try
            {
                // A null, non-numeric or out-of-range used size throws here and leaves the cell
                // empty.
                long size = Long.parseLong(((NodeData) data).getUsedSize());
                text = SizeFormatter.formatSize(size);
            }
            catch (Exception e)
            {
                text = "";
            }
        }

        return (text);
    }
}
