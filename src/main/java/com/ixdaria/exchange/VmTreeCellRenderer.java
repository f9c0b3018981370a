/*
 * Table cell renderer for VM tree nodes: column 0 shows the node through the tree renderer,
 * columns 1 and 2 show its size and date, and any other cell shows a blank shared label. For
 * "VMFILE_NODE" items the tree renderer also gets the item's trimmed description as its tooltip.
 */
package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTable;

public class VmTreeCellRenderer extends FileNodeRenderer
{
    // the label of blank cells: the shared size/date label of the table renderer
    StyledLabel defaultLabel = columnLabel;

    protected VmTreeCellRenderer()
    {
        super();
    }

    // TableCellRenderer interface
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JComponent result = null;
        if (value !=null && value instanceof ExplorerTreeNode) {
            ExplorerTreeNode node = (ExplorerTreeNode) value;
            // Falls back to the default font when no table is given.
            Font font = table == null ? AppFonts.defaultFont : table.getFont();
            switch (column) {
                case 0: {
                    // Column 0 always renders as unselected.
                    result = updateRenderer(node, font, false, hasFocus);
                    break;
                }
                case 1: {
                    result = renderSizeColumn(node, font);
                    break;
                }
                case 2: {
                    result = renderDateColumn(node, font);
                    break;
                }
            }
        }
        // Non-node values and columns beyond 2 land here; text and tooltip are cleared because the
        // shared label may still carry another cell's values.
        if (result == null) {
            defaultLabel.setText(null);
            defaultLabel.setToolTipText(null);
            result = defaultLabel;
        }
        return result;
    }

    @Override
    protected TreeNodeRenderer2 updateRenderer(ExplorerTreeNode node, Font font, boolean selected, boolean hasFocus)
    {
        TreeNodeRenderer2 renderer = super.updateRenderer(node, font, selected, hasFocus);
        Object userObject = node.getUserObject();
        if (userObject !=null && userObject instanceof NodeData &&
            "VMFILE_NODE".equals(((NodeData) userObject).getNodeType())) {
            String description = getNodeDescription((NodeData) userObject);
            if (description != null) {
                description = description.trim();
                // A blank description sets no tooltip.
                if (!"".equals(description))
                    renderer.setToolTipText(description);
            }
        }
        return renderer;
    }

    /**
     * Null-safe hook for the description text.
     */
    protected String getNodeDescription(NodeData data)
    {
        return data != null ? data.getDescription() : null;
    }
}
