package com.ixdaria.exchange;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * A custom LineBorder subclass that allows changing the line color after construction. Extends
 * LineBorder to provide a mutable line color property.
 *
 */
public class ColoredLineBorder extends LineBorder
{

  /**
   * Constructs a ColoredLineBorder with the specified color.
   *
   * @param color the line color
   */
  public ColoredLineBorder(Color color)
  {
    super(color);
  }

  /**
   * Constructs a ColoredLineBorder with the specified color and thickness.
   *
   * @param color     the line color
   * @param thickness the line thickness
   */
  public ColoredLineBorder(Color color, int thickness)
  {
    super(color, thickness);
  }

  /**
   * Constructs a ColoredLineBorder with the specified color, thickness, and rounded corners option.
   *
   * @param color       the line color
   * @param thickness   the line thickness
   * @param roundCorner true for rounded corners, false otherwise
   */
  public ColoredLineBorder(Color color, int thickness, boolean roundCorner)
  {
    super(color, thickness, roundCorner);
  }

  /**
   * Sets the line color of the border.
   *
   * @param color the new line color
   */
  public void setLineColor(Color color)
  {
    // Writes LineBorder's protected lineColor directly. Nothing repaints here, so the new color
    // appears on the next paint of a component using this border.
    this.lineColor = color;
  }
}
