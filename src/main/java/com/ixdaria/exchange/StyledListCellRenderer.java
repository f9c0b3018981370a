/*
 * A single reusable label that renders every row of a list. Selected rows get a vertical gradient
 * and, through ListCellBorder, a one-pixel outline. getListCellRendererComponent records the row's
 * selection in a field that paint and the border read right afterwards, so the two calls must stay
 * paired per row.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class StyledListCellRenderer
    extends JLabel
    implements ListCellRenderer {
  protected boolean selected = false;

  protected Color gradientStartColor = Color.white;
  protected Color gradientEndColor = ColorUtil.fromHex("D6F3FF");
  protected Color borderColor = ColorUtil.fromHex("9CDFFF");
  EmptyBorder cellBorder = new ListCellBorder(this, 1, 2, 1, 2);

  public StyledListCellRenderer() {
    setBorder(cellBorder);
    setOpaque(false);
  }

  /**
   * getListCellRendererComponent
   *
   * @param list JList
   * @param value Object
   * @param index int
   * @param isSelected boolean
   * @param cellHasFocus boolean
   * @return Component
   */
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    // The list paints the returned component immediately after this call, so this field describes
    // the row being drawn.
    this.selected = isSelected;
    setEnabled(list.isEnabled());
    setFont(list.getFont());
    // value must not be null. Its toString supplies the text, which for a SelectableItem is its
    // display text.
    setText(value.toString());

    return this;
  }

  /**
   * paint
   *
   * @param g Graphics
   */
  public void paint(Graphics g) {
    if (this.selected) {
      int width = getWidth();
      int height = getHeight();

      Graphics2D graphics2d = (Graphics2D) g;
      Paint paint = graphics2d.getPaint();
      graphics2d.setPaint(new GradientPaint(0, 1, gradientStartColor, 0, height - 2,
                                            gradientEndColor, false));
      // The gradient is filled inside a one-pixel inset before super.paint, so the text and
      // outline draw over it; unselected rows stay transparent.
      graphics2d.fillRect(1, 1, width - 2, height - 2);
      graphics2d.setPaint(paint);
    }

    super.paint(g);
  }


}
