package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Cell renderer for the file table of the explorer panel.
 */
public class FileTableCellRenderer extends FileTreeCellRenderer implements TableCellRenderer {
    /**
     * True if the system property
     * {@code com.ixdaria.obc.ui.component.panel.explorer.JFileExplorer.FileExplorerTableCellRenderer.debug}
     * is set to "true". The value is read once.
     */
    public static final boolean debugEnabled =
            "true".equalsIgnoreCase(
                    System.getProperty("com.ixdaria.obc.ui.component.panel.explorer.JFileExplorer.FileExplorerTableCellRenderer.debug"));

    // ----------------------------------------------------------------------------
    // Label used for the size and date columns and for empty cells.

    StyledLabel columnLabel = new StyledLabel("[Filename]");

    // ----------------------------------------------------------------------------

    /**
     * Returns a table cell component.
     *
     * @param table      table being rendered, may be {@code null}.
     * @param value      node for cell renderer.
     * @param isSelected ignored in current implementation.
     * @param hasFocus   true if the cell has focus.
     * @param row        ignored in current implementation.
     * @param col        0-based column index, where 0 is the left-most column.
     * @return table cell component. It is never {@code null}.
     */
    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int col) {
        // Stays null for columns past 2 or values that are not nodes. Those cells get the blank
        // shared label.
        JComponent c = null;

        if (debugEnabled) {
            System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getTableCellRendererComponent] "
                    + (value == null ? "null" : value.toString()));
        }

        if (value instanceof ExplorerTreeNode) {
            if (debugEnabled) {
                System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getTableCellRendererComponent] instanceof ExplorerTreeNode");
            }

            // render a non-empty cell

            Font font = (table == null) ? AppFonts.defaultFont : table.getFont();

            if (col == 0) {
                // isSelected is not passed on, so this renderer draws selected rows the same way.
                // The focus border follows hasFocus.
                c = updateRenderer((ExplorerTreeNode) value, font, false, hasFocus);
            }
            else if (col == 1) {
                c = renderSizeColumn((ExplorerTreeNode) value, font);
            }
            else if (col == 2) {
                c = renderDateColumn((ExplorerTreeNode) value, font);
            }
        }

        // render empty cell

        if (c == null) {
            // columnLabel is shared by the size, date and empty cells, so text and tooltip are
            // reset every call. Its alignment keeps whatever the last size or date cell set.
            columnLabel.setText("");
            columnLabel.setToolTipText("");
            c = columnLabel;
        }

        return c;
    }


    /**
     * Updates the cell renderer for column 0: name with selection indicator and icon.
     *
     * @param node         node for the cell, may be {@code null}.
     * @param font         cell font, the default font if {@code null}.
     * @param hasSelection ignored in current implementation.
     * @param hasFocus     true to show the focus border.
     * @return cell renderer, never {@code null}.
     */
    @Override
    protected TreeNodeRenderer2 updateRenderer(
            ExplorerTreeNode node, Font font, boolean hasSelection, boolean hasFocus) {
        if (font == null) {
            font = AppFonts.defaultFont;
        }

        String name = getDisplayName(node);
        String tip = getTooltipText(node);

        // A null node keeps the default folder icon and the "[Filename]" text.
        Icon icon = directory;
        if (node != null) {
            icon = node.getIcon();
        }

        boolean disableIcon = isIconDimmed(node);
        boolean disableText = isTextDimmed(node);

        boolean selectable = (node != null && node.isSelectable());
        boolean visible = (node != null && node.isVisible());

        int iconState = (node == null ? 0 : node.getIconState());

        // Exactly one of indentStrut and indicator is visible per row.
        if (selectable) {
            // show indicator

            indentStrut.setVisible(false);
            indicator.setVisible(true);
            indicator.setState(iconState);
            // The indicator is greyed when the text is dimmed or the node is not visible.
            indicator.setEnabled(!disableText && visible);
        }
        else {
            // indent and hide indicator

            indentStrut.setVisible(true);
            indicator.setVisible(false);
        }

        // icon
        iconLabel.setIcon(icon);
        iconLabel.setEnabled(!disableIcon);
        // A grey copy is built only when AppConfig.useGrayedIcons is set. Otherwise the label's
        // own disabled rendering of the icon applies.
        if (AppConfig.useGrayedIcons && disableIcon) { // create a grey icon manually
            iconLabel.setDisabledIcon(new GrayedIcon(icon));
        }

        // label
        nameLabel.setFont(font);
        nameLabel.setText(name);
        this.setToolTipText(tip);
        nameLabel.setEnabled(!disableText);

        // frame
        showBorder = hasFocus;

        // PathFile entries are red and all others black. Both branches set a colour because this
        // component is reused for every row.
        if (node != null && node.getUserObject() instanceof PathFile) {
            nameLabel.setForeground(Color.RED);
        }
        else {
            nameLabel.setForeground(Color.BLACK);
        }

        // One renderer component serves every name cell, so all state above is rewritten each
        // call.
        return this;
    }


    /**
     * Sets the renderer's tooltip.
     *
     * @param text the tooltip string, if it is empty or null, there will be no tooltip for the GUI component.
     */
    @Override
    public void setToolTipText(String text) {
        // blank text means no tooltip
        if (text != null) {
            // Text that is only whitespace counts as empty. Passing null to Swing removes the
            // tooltip.
            text = text.trim();
            if ("".equals(text)) {
                text = null;
            }
        }

        super.setToolTipText(text);
    }


    /**
     * Returns the name shown in the cell.
     *
     * @param node node for renderer, may be {@code null}.
     * @return name string.
     */
    protected String getDisplayName(ExplorerTreeNode node) {
        return (node == null) ? "[Filename]" : node.toString();
    }


    /**
     * Returns true if the icon should be drawn greyed out.
     *
     * @param node node for renderer, may be {@code null}.
     * @return true to draw the icon greyed out, otherwise false.
     */
    protected boolean isIconDimmed(ExplorerTreeNode node) {
        return isNodeInaccessible(node);
    }


    /**
     * Returns true if the text should be drawn greyed out.
     *
     * @param node node for renderer, may be {@code null}.
     * @return true to draw the text dimmed, otherwise false.
     */
    protected boolean isTextDimmed(ExplorerTreeNode node) {
        return isNodeInaccessible(node);
    }


    /**
     * Returns true if a node is deemed to be inaccessible.
     * This is decided by the explorer tree node implementation.
     *
     * @param node node to test, may be {@code null}.
     * @return true if the node is inaccessible, otherwise false.
     */
    protected boolean isNodeInaccessible(ExplorerTreeNode node) {
        return ((node != null) && (node.isAccessible()));
    }


    /**
     * Returns the label for a column 1 cell which displays size on the right.
     *
     * @param node node for cell.
     * @param font cell font, the default font if {@code null}.
     * @return cell label, never {@code null}.
     */
    protected JLabel renderSizeColumn(ExplorerTreeNode node, Font font) {
        if (font == null) {
            font = AppFonts.defaultFont;
        }

        String s = getSizeText(node);

        columnLabel.setFont(font);
        // Alignment is set on every call because the shared label may still be centred from a date
        // cell.
        columnLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        columnLabel.setText(s);

        if ("".equals(s)) { // tool tip text empty?
            s = null;
        }
        columnLabel.setToolTipText(s);

        return columnLabel;
    }


    /**
     * Returns the size text to be shown in the cell.
     *
     * @param node node for cell, may be {@code null}.
     * @return size string, never {@code null}, empty string if there is nothing to show.
     */
    protected String getSizeText(ExplorerTreeNode node) {
        // Null nodes, folders and PathFile entries get an empty size. A File user object shows
        // File.length(), which is 0 for a file that does not exist.
        String s = "";

        if (node == null) {
            // nothing to show
        }
        else if (node.isExpandable()) {
            // nothing shown for folders
        }
        else if (node.getUserObject() instanceof PathFile) {
            // no size for path entries
            s = "";
        }
        else {
            Object obj = node.getUserObject();
            if ((obj != null) && (obj instanceof File)) {
                long len = ((File) obj).length();
                if (debugEnabled) {
                    System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getSize] File.length(): " + len);

                    try {
                        AbstractFileEntry entry = FileUtil.getFileEntry(((File) obj).getCanonicalPath(), true);
                        System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getSize] NativeFile.getActualFileSize(): " + entry.getCreatedTime());
                        System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getSize] NativeFile.getSize(): " + entry.getFileLength());
                    }
                    catch (Throwable exMisc) {
                        // diagnostics only, failures are ignored
                    }
                }

                s = SizeFormatter.formatSizeAdaptive(len);
                if (debugEnabled) {
                    System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getSize] StringFormatUtil.toSizeString(): " + s);
                }
            }
        }

        return s;
    }


    // ------------------------------------------------------------------

    /**
     * Returns the label for a column 2 cell which displays a date.
     *
     * @param node node for cell.
     * @param font cell font, the default font if {@code null}.
     * @return cell label, never {@code null}.
     */
    protected JLabel renderDateColumn(ExplorerTreeNode node, Font font) {
        if (font == null) {
            font = AppFonts.defaultFont;
        }

        String s = getDateText(node);

        columnLabel.setFont(font);
        // Centred on every call because the shared label may still be right-aligned from a size
        // cell.
        columnLabel.setHorizontalAlignment(SwingConstants.CENTER);
        columnLabel.setText(s);

        if ("".equals(s)) { // tool tip text empty?
            s = null;
        }
        columnLabel.setToolTipText(s);

        return columnLabel;
    }


    /**
     * Returns the date text to be shown in the cell.
     *
     * @param node node for cell, may be {@code null}.
     * @return last modified string, never {@code null}, empty string if there is nothing to show.
     */
    protected String getDateText(ExplorerTreeNode node) {
        // Empty for null nodes and folders. Text is shown only for File user objects.
        String s = "";

        if (node == null) {
            // nothing to show
        }
        else if (node.isExpandable()) {
            // nothing shown for folders
        }
        else {
            Object obj = node.getUserObject();
            if ((obj != null) && (obj instanceof File)) {
                long dateModified = ((File) obj).lastModified();
                if (debugEnabled) {
                    System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getDateModified] SystemFile.getLastModified(): " + dateModified);
                }

                s = DateUtil.formatDate(new Date(dateModified), AppFonts.getDateFormat());
                if (debugEnabled) {
                    System.out.println("[info][JFileExplorer.FileExplorerTableCellRenderer.getDateModified] DateUtil.DateToString(): " + s);
                }
            }
        }

        return s;
    }
}
