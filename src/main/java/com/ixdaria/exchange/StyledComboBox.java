/*
 * A JComboBox with a flat look. It installs its own editor, renderer and UI delegate. It paints a
 * vertical gradient background and a one-pixel outline, then lets the UI delegate draw on top.
 * While disabled, the gradient becomes a flat colour and the outline a lighter one. Its preferred
 * size fixes the height and adds six pixels of width.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.border.EmptyBorder;

public class StyledComboBox
    extends JComboBox {

    protected int preferredHeight = 19;

    protected Color borderColor = ColorUtil.fromHex("B1B1B1");
    protected Color disabledBorderColor = ColorUtil.fromHex("D3D3D3");
    protected Color gradientTopColor = ColorUtil.fromHex("D8D8D8");
    protected Color gradientBottomColor = Color.white;
    protected Color disabledColor = Color.white;

    /**
     * The field initialiser creates this before any constructor body runs, so init can install it.
     * It replaces the default UI that the superclass constructor has already installed.
     */
    protected FlatComboBoxUI uiDelegate = new FlatComboBoxUI();

    public StyledComboBox() {
        init();
    }

    public StyledComboBox(ComboBoxModel comboBoxModel) {
        super(comboBoxModel);
        init();
    }

    public StyledComboBox(Object[] items) {
        super(items);
        init();
    }

    public StyledComboBox(Vector items) {
        super(items);
        init();
    }

    private void init() {
        try {
            configure();
            setColors();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setEditor(new ComboBoxEditor());
        setBorder(new EmptyBorder(0, 0, 0, 0));
        setRenderer(new StyledComboBoxRenderer(this));
        setUI(uiDelegate);
        setOpaque(false);
        setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    private void setColors() {
        // Reassigns the same values the field initialisers set.
        this.borderColor = ColorUtil.fromHex("B1B1B1");
        this.disabledBorderColor = ColorUtil.fromHex("D3D3D3");
        this.gradientTopColor = ColorUtil.fromHex("D8D8D8");
        this.gradientBottomColor = Color.white;
        this.disabledColor = Color.white;
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        if (this.preferredHeight < 0) {
          return dimension;
        }

        // For example, a natural size of 120 by 24 becomes 126 by 19. A negative preferredHeight
        // returns the natural size without the extra width.
        dimension.height = this.preferredHeight;
        dimension.width += 6;
        return dimension;
    }

    protected void paintComponent(Graphics graphics) {
        boolean enabled = isEnabled();
        // Only the width and height of the bounds are used; painting uses the component's own
        // coordinates starting at 0,0.
        Rectangle rectangle = getBounds();

        Graphics2D graphics2d = (Graphics2D) graphics;
        Paint paint = graphics2d.getPaint();

        Color topColor = this.gradientTopColor;
        Color bottomColor = this.gradientBottomColor;
        if (!enabled) {
          topColor = this.disabledColor;
          bottomColor = this.disabledColor;
        }
        // An acyclic gradient runs from y=1 to height-2 and is filled inside a one-pixel inset; at
        // a height of 19 the fill covers rows 1 through 17.
        graphics2d.setPaint(new GradientPaint(2, 1, topColor, 2, rectangle.height -
                                              2, bottomColor, false));
        graphics2d.fillRect(1, 1, rectangle.width - 2, rectangle.height - 2);
        graphics2d.setPaint(paint);

        Color initialColor = graphics.getColor();
        if (enabled) {
            graphics.setColor(this.borderColor);
        }
        else {
            graphics.setColor(this.disabledBorderColor);
        }

        // Each edge skips one pixel at both ends, leaving the corner pixels undrawn.
        graphics.drawLine(1, 0, rectangle.width - 2, 0);
        graphics.drawLine(0, 1, 0, rectangle.height - 2);
        graphics.drawLine(1, rectangle.height - 1, rectangle.width - 2, rectangle.height - 1);
        graphics.drawLine(rectangle.width - 1, 1, rectangle.width - 1, rectangle.height - 2);
        graphics.setColor(initialColor);

        // This is called last so that the UI delegate paints over the custom background and
        // outline.
        super.paintComponent(graphics);
    }
}
