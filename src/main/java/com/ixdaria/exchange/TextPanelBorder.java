package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * EmptyBorder subclass that paints a custom border around the ScrollingTextPanel.
 *
 */
class TextPanelBorder extends EmptyBorder
{

  final ScrollingTextPanel owner;

  TextPanelBorder(ScrollingTextPanel owner, int top, int left, int bottom, int right)
  {
    super(top, left, bottom, right);
    this.owner = owner;
  }

  /**
   * Paints the border around the component.
   *
   * @param c the component
   * @param g the Graphics context
   * @param x the x coordinate
   * @param y the y coordinate
   * @param width the width of the border
   * @param height the height of the border
   */
  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    // Color and translation are restored afterwards, so later painting with the same Graphics is
    // unaffected.
    final Color oldColor = g.getColor();

    // Translates coordinates for the border.
    g.translate(x, y);

    // The color is read from the owner on every paint, so setBorderColor needs no new border.
    // drawRect covers width + 1 pixels, hence width - 1.
    g.setColor(owner.borderColor);
    // Draws a rectangle for the border.
    g.drawRect(0, 0, width - 1, height - 1);

    // Restores the translation.
    g.translate(-x, -y);

    g.setColor(oldColor);
  }
}
