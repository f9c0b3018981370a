package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that wraps a JComponent with a colored border and forwarded mouse events. Provides
 * standardized styling for embedded components.
 *
 */
public class BorderedComponentPanel extends JPanel
{

  /** The wrapped component. */
  protected JComponent component = null;

  /** The border around the component. */
  protected ColoredLineBorder border = new ColoredLineBorder(ColorUtil.fromHex("CECECE"));

  /**
   * Hover and pressed colors start as the same gray as the default border line.
   */
  protected Color hoverColor = ColorUtil.fromHex("CECECE");

  protected Color pressedColor = ColorUtil.fromHex("CECECE");

  /**
   * Constructs a new BorderedComponentPanel with transparent background.
   */
  public BorderedComponentPanel()
  {
    super();
    setOpaque(false);
  }

  /**
   * Sets the component to wrap with default styling. Applies opaque white background and plain font,
   * then adds a ClickForwardingBorder.
   *
   * @param component the JComponent to wrap
   * @param topGap    the gap above the component
   */
  protected void setComponent(JComponent component, int topGap)
  {
    // Null is ignored and leaves the current component in place.
    if (component == null)
    {
      return;
    }
    // Only one wrapped component is kept, so a previous one is removed before the new one is
    // added.
    if (this.component != null)
    {
      remove(this.component);
    }
    component.setOpaque(true);
    component.setBackground(Color.white);
    component.setFont(new Font("Dialog", Font.PLAIN, 12));
    this.component = component;
    add(component);
    // The border paints the component in its top inset and forwards mouse events to it; topGap
    // pushes it down.
    setBorder(new ClickForwardingBorder(component, this, border, topGap));
  }
}
