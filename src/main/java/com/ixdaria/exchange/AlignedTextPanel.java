package com.ixdaria.exchange;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel that paints a text string with left, center, or right alignment.
 *
 */
public class AlignedTextPanel extends JPanel
{

  /** X coordinate for the text. */
  int textX = 0;

  /** The text to display. */
  String text = "";

  /**
   * Returns FontMetrics for the current font.
   *
   * @return the current FontMetrics
   */
  private FontMetrics getTextMetrics()
  {
    Font font = getFont();
    return getFontMetrics(font);
  }

  /**
   * Returns the ascent of the current font.
   *
   * @return the ascent in pixels
   */
  private int getTextAscent()
  {
    return getTextMetrics().getAscent();
  }

  /**
   * Returns the X coordinate where text should be drawn.
   *
   * @return the text X position
   */
  protected int getTextX()
  {
    return textX;
  }

  /**
   * Returns the baseline Y coordinate for text drawing.
   *
   * @return the text baseline Y position
   */
  protected int getTextBaseline()
  {
    // Putting the baseline at the ascent places the top of the glyphs at y = 0.
    return getTextAscent();
  }

  /**
   * Returns the pixel width of the current text.
   *
   * @return the text width in pixels
   */
  public int getTextWidth()
  {
    return getTextMetrics().stringWidth(text);
  }

  /**
   * Paints the component and draws the text string.
   *
   * @param g the Graphics context
   */
  protected void paintComponent(Graphics g)
  {
    // There is no super call, so no background is painted and the panel relies on being
    // non-opaque.
    g.drawString(text, getTextX(), getTextBaseline());
  }

  /**
   * Sets the display text and alignment. Recalculates the text position and repaints.
   *
   * @param text  the text to display
   * @param align the alignment constant
   */
  public void setText(String text, int align)
  {
    // Null is stored as an empty string, so width and drawing never see null.
    if (text == null)
    {
      text = "";
    }
    this.text = text;

    // Updates textX based on the new alignment.
    if (align == SwingConstants.CENTER)
    {
      // Uses the width at call time and is not recomputed on resize. A width of 200 and a text of
      // 80 give 60; text wider than the panel gives a negative x.
      textX = (getWidth() - getTextWidth()) / 2;
    }
    else if (align == SwingConstants.RIGHT)
    {
      textX = getWidth() - getTextWidth();
    }
    else
    {
      // Uses left alignment by default.
      textX = 0;
    }


    repaint();
  }
}
