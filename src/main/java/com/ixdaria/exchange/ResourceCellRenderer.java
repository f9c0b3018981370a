/*
 * Table cell renderer for the search results. For a tree-node value, the inherited updateRenderer
 * draws column 0, column 1 shows the node's parent path, and columns 2 and 3 show its size and
 * date. Path cells and every other cell reuse one shared label, so each call overwrites what the
 * previous one set.
 */
package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ResourceCellRenderer
extends FileNodeRenderer
implements TableCellRenderer
{
  /**
   * The shared label of the path cells and of empty cells.
   */
  protected JLabel cellLabel = columnLabel;

  protected ResourceCellRenderer()
  {
  }

  @Override
  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
  {
    JComponent label = null;

    if ( value instanceof ExplorerTreeNode )
    {
      // Falls back to the default font when no table is given.
      Font f = ( table == null ? AppFonts.defaultFont : table.getFont() );

      if ( column == 0 )
        label = updateRenderer( (ExplorerTreeNode) value, f, false, hasFocus );
      else if ( column == 1 )
        label = createPathLabel( (ExplorerTreeNode) value, f );
      else if ( column == 2 )
        label = renderSizeColumn( (ExplorerTreeNode) value, f );
      else if ( column == 3 )
        label = renderDateColumn( (ExplorerTreeNode) value, f );
    }

    if ( label == null )
    {
      // Both text and tooltip are cleared, because the shared label still holds the previous
      // cell's values.
      cellLabel.setText( "" );
      cellLabel.setToolTipText( "" );

      label = cellLabel;
    }

    return label;
  }

  protected JLabel createPathLabel( ExplorerTreeNode node, Font font )
  {
    Font f = ( font == null ? AppFonts.defaultFont : font );
    String displayPath = "";
    Object o = node.getUserObject();

    if ( o instanceof NodeData )
    {
      NodeData nodeData = (NodeData) o;
      displayPath = nodeData.getParentPath();
    }

    cellLabel.setFont( f );
    cellLabel.setHorizontalAlignment( SwingConstants.LEFT );
    cellLabel.setText( displayPath );

    // An empty path gives a null tooltip, which Swing treats as no tooltip.
    if ( "".equals( displayPath ) )
      displayPath = null;

    cellLabel.setToolTipText( displayPath );

    return cellLabel;
  }

}
