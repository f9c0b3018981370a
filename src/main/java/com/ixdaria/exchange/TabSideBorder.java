package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * A custom border that draws a colored line on one side of a component. Supports top, bottom, left, or
 * right orientation.
 *
 */
public class TabSideBorder extends EmptyBorder
{

  /** The side of the component to draw the border on. */
  protected String side = "Top";

  /** The color of the side border line. */
  protected Color sideColor = ColorUtil.fromHex("CECECE");

  /**
   * Constructs a border for the given side.
   *
   * @param side the side to draw the border on
   */
  public TabSideBorder(String side)
  {
    super(0, 0, 0, 0);
    // Only the chosen side gets a 9-pixel inset. Any other value, including null, becomes "Right".
    if ("Top".equals(side))
    {
      this.side = "Top";
      top = 9;
    }
    else if ("Left".equals(side))
    {
      this.side = "Left";
      left = 9;
    }
    else if ("Bottom".equals(side))
    {
      this.side = "Bottom";
      bottom = 9;
    }
    else
    {
      this.side = "Right";
      right = 9;
    }
  }

  /**
   * Default constructor.
   */
  public TabSideBorder()
  {
    this("Top");
  }

  /**
   * Paints the border on the specified side of the component.
   *
   * @param c the component
   * @param g the Graphics context
   * @param x the x coordinate
   * @param y the y coordinate
   * @param w the width
   * @param h the height
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {

    // Saves the old color.
    Color oldColor = g.getColor();

    // Draws the side line.
    g.setColor(sideColor);
    // Translates to the component's coordinates.
    g.translate(x, y);
    // Draws a line on the specified side of the component.
    if ("Top".equals(side))
    {
      // Each line sits 4 pixels in from its edge, inside the 9-pixel inset. The Bottom and Right
      // cases use h - 5 and w - 5, which are 4 pixels in from the last row or column.
      g.drawLine(0, 4, w - 1, 4);
    }
    else if ("Left".equals(side))
    {
      g.drawLine(4, 0, 4, h - 1);
    }
    else if ("Bottom".equals(side))
    {
      g.drawLine(0, h - 5, w - 1, h - 5);
    }
    else
    {
      g.drawLine(w - 5, 0, w - 5, h - 1);
    }

    // Restores back to the component's coordinates.
    g.translate(-x, -y);

    // Restores the old color
    g.setColor(oldColor);
  }
}
