package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * The insets pad every cell, but the outline is drawn only for the selected cell.
 */
class ListCellBorder
    extends EmptyBorder {
    final StyledListCellRenderer owner;

  /**
   * Constructs an <code>EmptyBorder</code> with the specified insets.
   *
   * @param top int the top inset of the border
   * @param left int the left inset of the border
   * @param bottom int the bottom inset of the border
   * @param right int the right inset of the border
   */
  ListCellBorder(StyledListCellRenderer styledListCellRenderer, int top, int left,
      int bottom,
      int right) {
    super(top, left, bottom, right);
    this.owner = styledListCellRenderer;
  }

/**
 * Paints the border for the specified component with the specified
 * position and size.
 *
 * @param c     the component for which this border is being painted
 * @param g     the paint graphics
 * @param x     the x position of the painted border
 * @param y     the y position of the painted border
 * @param width the width of the painted border
 * @param height    the height of the painted border
 */
  public void paintBorder(Component c,
                          Graphics g,
                          int x,
                          int y,
                          int width,
                          int height) {
    if (!owner.selected) {
        return;
      }

      g.translate(x, y);
      Color oldColor = g.getColor();
      g.setColor(owner.borderColor);
      // Each line stops one pixel short of the corners, so the four corner pixels stay unpainted.
      // At a width of 80, the top line runs from x 1 to 78.
      g.drawLine(1, 0, width - 2, 0); // up
      g.drawLine(0, 1, 0, height - 2); // left
      g.drawLine(1, height - 1, width - 2, height - 1); // down
      g.drawLine(width - 1, 1, width - 1, height - 2); // right
      g.setColor(oldColor);
      g.translate( -x, -y);
    }
}
