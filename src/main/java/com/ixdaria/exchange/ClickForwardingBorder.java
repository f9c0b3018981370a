package com.ixdaria.exchange;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Custom border that forwards mouse events from the border area to the wrapped component. This allows
 * clicking on the border to interact with the component inside it.
 *
 */
public class ClickForwardingBorder implements MouseListener, Border
{

  /** The X offset for the wrapped component. */
  protected int offsetX = 10;

  /** The Y offset for the wrapped component. */
  protected int offsetY = 0;

  /** The component to wrap. */
  protected Component component;

  /** The owning component that has this border. */
  protected JComponent owner;

  /** The bounds for the wrapped component. */
  protected Rectangle bounds;

  /** The inner border to paint. */
  protected Border innerBorder;

  /**
   * Constructs a new ClickForwardingBorder with the specified parameters.
   *
   * @param component   the component to wrap
   * @param owner       the owning component
   * @param innerBorder the border to paint inside
   * @param topGap      the vertical offset for the component
   */
  public ClickForwardingBorder(Component component, JComponent owner, Border innerBorder, int topGap)
  {
    super();
    this.component = component;
    this.owner = owner;
    this.innerBorder = innerBorder;
    offsetY = topGap;

    // The border listens on the owner, so clicks over the painted component can be forwarded to
    // it.
    owner.addMouseListener(this);
  }

  /**
   * Returns the border insets, including space for the wrapped component.
   *
   * @param c the component requesting insets
   * @return the border insets
   */
  public Insets getBorderInsets(Component c)
  {
    Dimension size = component.getPreferredSize();
    Insets insets = innerBorder.getBorderInsets(c);

    // The top inset must hold the component and then the gap. An inner top of 1, a component
    // height of 16 and an offsetY of 5 give 21.
    insets.top = Math.max(insets.top, size.height);
    insets.top += offsetY;

    return insets;
  }

  /**
   * Returns whether the border is opaque.
   *
   * @return true (always opaque)
   */
  public boolean isBorderOpaque()
  {
    return true;
  }

  /**
   * Paints the border and the wrapped component.
   *
   * @param c the component
   * @param g the Graphics context
   * @param x the x coordinate
   * @param y the y coordinate
   * @param w the width of the border
   * @param h the height of the border
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {

    Insets insets = innerBorder.getBorderInsets(c);
    // Centers the inner border's top line on the component. With the numbers above, (21 - 1 - 5) /
    // 2 + 5 = 12, so the line runs through the component's middle.
    int innerY = (getBorderInsets(c).top - insets.top - offsetY) / 2 + offsetY;
    innerBorder.paintBorder(c, g, x, y + innerY, w, h - innerY);

    Dimension size = component.getPreferredSize();
    // bounds is set only here, so no events are forwarded before the first paint.
    bounds = new Rectangle(offsetX, offsetY, size.width, size.height);
    SwingUtilities.paintComponent(g, component, (Container) c, bounds);
  }

  /**
   * Forwards the mouse event to the wrapped component.
   *
   * @param event the MouseEvent to forward
   */
  private void forwardEvent(MouseEvent event)
  {
    // Forwards only events that fall inside the wrapped component's bounds.
    if (bounds != null && bounds.contains(event.getX(), event.getY()))
    {
      Point point = event.getPoint();
      // Converts owner coordinates into the component's own coordinates.
      point.translate(-offsetX, -offsetY);
      // Gives the component the bounds it was painted at before it handles the event.
      component.setBounds(bounds);
      component.dispatchEvent(new MouseEvent(component, event.getID(), event.getWhen(),
          event.getModifiers(), point.x, point.y, event.getClickCount(), event.isPopupTrigger()));
      // An invalidated component is refreshed by repainting the owner, since the border is what
      // draws it.
      if (!component.isValid())
      {
        owner.repaint();
      }
    }
  }

  /**
   * Handles mouse click events on the border.
   *
   * @param event the MouseEvent
   */
  public void mouseClicked(MouseEvent event)
  {
    forwardEvent(event);
  }

  /**
   * Handles mouse enter events on the border.
   *
   * @param event the MouseEvent
   */
  public void mouseEntered(MouseEvent event)
  {
    forwardEvent(event);
  }

  /**
   * Handles mouse exit events on the border.
   *
   * @param event the MouseEvent
   */
  public void mouseExited(MouseEvent event)
  {
    forwardEvent(event);
  }

  /**
   * Handles mouse press events on the border.
   *
   * @param event the MouseEvent
   */
  public void mousePressed(MouseEvent event)
  {
    forwardEvent(event);
  }

  /**
   * Handles mouse release events on the border.
   *
   * @param event the MouseEvent
   */
  public void mouseReleased(MouseEvent event)
  {
    forwardEvent(event);
  }
}
