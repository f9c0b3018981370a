package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel subclass that paints a vertical gradient background. The gradient transitions from
 * the top color to the bottom color over the lower half of the label.
 *
 */
public class GradientLabel extends JLabel {

  /** Background color to fill the label with before painting the gradient. */
  protected Color backgroundColor = ColorUtil.fromHex("E7E7E7");
  /** Color at the top of the gradient. */
  protected Color gradientTop = ColorUtil.fromHex("DCDCDC");
  /** Color at the bottom of the gradient. */
  protected Color gradientBottom = ColorUtil.fromHex("EEEEEE");
  /** Fixed height for the label. The default value -1 means not fixed. */
  protected int fixedHeight = -1;

  /**
   * Constructs a new GradientLabel with the specified text, icon, and alignment.
   *
   * @param text the label text
   * @param icon the label icon
   * @param align the horizontal alignment
   */
  public GradientLabel(String text, Icon icon, int align) {
    super(text, icon, align);
    initialize();
  }

  /**
   * Constructs a new GradientLabel with the specified text and alignment.
   *
   * @param text the label text
   * @param align the horizontal alignment
   */
  public GradientLabel(String text, int align) {
    super(text, align);
    initialize();
  }

  /**
   * Constructs a new GradientLabel with the specified text.
   *
   * @param text the label text
   */
  public GradientLabel(String text) {
    super(text);
    initialize();
  }

  /**
   * Constructs a new GradientLabel with the specified icon and alignment.
   *
   * @param icon the label icon
   * @param align the horizontal alignment
   */
  public GradientLabel(Icon icon, int align) {
    super(icon, align);
    initialize();
  }

  /**
   * Constructs a new GradientLabel with the specified icon.
   *
   * @param icon the label icon
   */
  public GradientLabel(Icon icon) {
    super(icon);
    initialize();
  }

  /**
   * Constructs a new GradientLabel with no text or icon.
   */
  public GradientLabel() {
    initialize();
  }

  /**
   * Initializes the component properties and color settings.
   */
  private void initialize() {
    try {
      // Non-opaque, so the label UI does not fill its background over the gradient painted in
      // paintComponent.
      setOpaque(false);
      initColors();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initializes the background and gradient colors using ColorUtil.
   */
  private void initColors() {
    backgroundColor = ColorUtil.fromHex("E7E7E7");
    gradientTop = ColorUtil.fromHex("DCDCDC");
    gradientBottom = ColorUtil.fromHex("EEEEEE");
  }

  /**
   * Returns the preferred size of the component, using the fixed height if set.
   *
   * @return the preferred size
   */
  public Dimension getPreferredSize() {
    final Dimension d = super.getPreferredSize();
    // Only -1 means not fixed. Zero or any other value replaces the preferred height.
    if (fixedHeight != -1) {
      d.height = fixedHeight;
    }

    return d;
  }

  /**
   * Sets the fixed height for the component.
   *
   * @param height the fixed height to set
   */
  public void setFixedHeight(int height) {
    fixedHeight = height;
  }

  /**
   * Paints the label background with a vertical gradient from top to bottom. The gradient occupies the
   * lower half of the label and fills the remaining vertical space.
   *
   * @param g the Graphics context
   */
  protected void paintComponent(final Graphics g) {
    final Graphics2D g2d = (Graphics2D) g;
    final int w = getWidth();
    final int h = getHeight();
    // The top half keeps the flat background and the gradient covers the lower half. A height of
    // 18 gives a gradient from row 9 to row 17.
    final int splitY = h / 2;

    // Paints the background.
    g2d.setColor(backgroundColor);
    g2d.fillRect(0, 0, w, h);

    // Paints the gradient area in the remaining space.
    if (splitY > 0) {
      // Reached only for heights of 2 or more. The gradient ends at the last row, h - 1.
      final GradientPaint gp = new GradientPaint(0, splitY, gradientTop, 0, h - 1, gradientBottom, false);
      g2d.setPaint(gp);
      g2d.fillRect(0, splitY, w, h - splitY);
    }

    // Text and icon are painted last, so they sit on top of the background.
    super.paintComponent(g);
  }
}
