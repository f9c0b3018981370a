package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

/**
 * JLabel subclass that provides hover-state coloring and underline effects.
 *
 */
class HoverTextLabel extends JLabel
{

  final HoverButton owner;

  HoverTextLabel(HoverButton owner, String text)
  {
    super(text);
    this.owner = owner;
  }

  /**
   * Returns the appropriate foreground color based on enabled/hover/pressed state.
   */
  @Override
  public Color getForeground()
  {
    // owner is still null while the JLabel constructor runs, so any call made then falls back to
    // the default color.
    if (owner == null)
    {
      return super.getForeground();
    }

    if (!owner.isEnabled())
    {
      return owner.disabledColor;
    }

    // The pressed color needs both hovering and pressed; otherwise the normal color is used.
    if (owner.isHoverEnabled() && owner.hovering && owner.pressed)
    {
      return owner.pressedColor;
    }

    return owner.normalColor;
  }

  /**
   * Paints the component and adds underline decoration when hovered.
   */
  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    // If the text is cut, sets the tooltip text to the button's text.
    try
    {
      String text = getText();
      Rectangle rect = getBounds();
      FontMetrics fm = g.getFontMetrics();

      // Text wider than the label becomes the tooltip, and it is not cleared here. Failures such
      // as null text are ignored.
      if (fm.getStringBounds(text, g).getWidth() > rect.getWidth())
      {
        owner.setToolTipText(text);
      }
    }
    catch (Exception e)
    {

    }

    // Displays the underline only if the button is enabled and not pushed.
    if (owner.isEnabled() && owner.isHoverEnabled() && owner.hovering && !owner.pressed && owner.underlineOnHover)
    {
      // The line sits 3 pixels above the bottom edge and is drawn in the current foreground color.
      Rectangle b = getBounds();
      Color saved = g.getColor();
      g.setColor(getForeground());
      g.drawLine(0, b.height - 3, b.width - 1, b.height - 3);
      g.setColor(saved);
    }
  }
}
