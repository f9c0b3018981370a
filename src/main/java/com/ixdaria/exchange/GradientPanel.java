package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A JPanel subclass that paints a vertical gradient background. The gradient transitions from the
 * top color to the bottom color over the lower half of the panel.
 *
 */
public class GradientPanel extends JPanel {

  /** Background color to fill the panel with before painting the gradient. */
  protected Color backgroundColor = ColorUtil.fromHex("E7E7E7");
  /** Color at the top of the gradient. */
  protected Color gradientTop = ColorUtil.fromHex("DCDCDC");
  /** Color at the bottom of the gradient. */
  protected Color gradientBottom = ColorUtil.fromHex("EEEEEE");
  /** Fixed height for the panel. The default value is 18. */
  protected int fixedHeight = 18;

  /**
   * Constructs a new GradientPanel with the specified layout manager and double buffering setting.
   *
   * @param layout the layout manager
   * @param isDoubleBuffered true to enable double buffering
   */
  public GradientPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
    initialize();
  }

  /**
   * Constructs a new GradientPanel with the specified layout manager.
   *
   * @param layout the layout manager
   */
  public GradientPanel(LayoutManager layout) {
    super(layout);
    initialize();
  }

  /**
   * Constructs a new GradientPanel with the specified double buffering setting.
   *
   * @param isDoubleBuffered true to enable double buffering
   */
  public GradientPanel(boolean isDoubleBuffered) {
    super(isDoubleBuffered);
    initialize();
  }

  /**
   * Constructs a new GradientPanel with default settings.
   */
  public GradientPanel() {
    initialize();
  }

  /**
   * Initializes the panel properties and color settings.
   */
  private void initialize() {
    try {
      makeTransparent();
      initColors();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets the panel to be non-opaque so the gradient is visible.
   */
  private void makeTransparent() {
    // Non-opaque, so the superclass does not fill its background over the gradient.
    setOpaque(false);
  }

  /**
   * Initializes the background and gradient colors.
   */
  private void initColors() {
    backgroundColor = ColorUtil.fromHex("E7E7E7");
    gradientTop = ColorUtil.fromHex("DCDCDC");
    gradientBottom = ColorUtil.fromHex("EEEEEE");
  }

  /**
   * Returns the preferred size of the panel, using fixedHeight if it is greater than 0.
   *
   * @return the preferred size
   */
  public Dimension getPreferredSize() {
    final Dimension d = super.getPreferredSize();
    // Unlike GradientLabel, zero or a negative value means not fixed. The default of 18 fixes the
    // height.
    if (fixedHeight > 0) {
      d.height = fixedHeight;
    }

    return d;
  }

  /**
   * Sets the fixed height for the panel.
   *
   * @param height the fixed height to set
   */
  public void setFixedHeight(int height) {
    fixedHeight = height;
  }

  /**
   * Paints the panel background with a vertical gradient from top to bottom. The gradient occupies the
   * lower half of the panel and fills the remaining vertical space.
   *
   * @param g the Graphics context
   */
  protected void paintComponent(final Graphics g) {
    final Graphics2D g2d = (Graphics2D) g;
    int x = 0;
    int y = 0;
    int w = getWidth();
    int h = getHeight();
    final int splitY;

    final Border border = getBorder();
    // Border insets are excluded, so the fill stays out of the area the border paints.
    if (border != null) {
      final Insets insets = border.getBorderInsets(this);
      x = insets.left;
      y = insets.top;
      w -= (insets.left + insets.right);
      h -= (insets.top + insets.bottom);
    }

    // The split uses the inner height. A panel 24 high with 3-pixel top and bottom insets has an h
    // of 18 and a splitY of 9.
    splitY = h / 2;

    // Translating lets the fill use coordinates from 0. It is undone before the superclass paints.
    g2d.translate(x, y);

    // Paints the background.
    g2d.setColor(backgroundColor);
    g2d.fillRect(0, 0, w, h);

    // Paints the gradient area in the remaining space.
    if (splitY > 0) {
      // Runs from the middle to the last inner row. Inner heights under 2 skip the gradient.
      final GradientPaint gp = new GradientPaint(0, splitY, gradientTop, 0, h - 1, gradientBottom, false);
      g2d.setPaint(gp);
      g2d.fillRect(0, splitY, w, h - splitY);
    }

    g2d.translate(-x, -y);

    super.paintComponent(g);
  }
}
