/*
 * A password field with a flat look: a gradient background, a one-pixel border drawn by
 * PasswordFieldBorder, and a highlight rectangle while the mouse is pressed. It copies the typed
 * password into storedPassword on each document change. When maskingEnabled is set, it swaps the
 * visible text for a fixed mask on focus loss and restores the stored value on focus gain. Those
 * swaps go through setTextSilently, which clears the listening flag for the duration of setText.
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
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class StyledPasswordField
    extends JPasswordField {
    protected int preferredHeight = 19;
    protected boolean highlighted = false;
    protected Color borderColor = ColorUtil.fromHex("B1B1B1");
    protected Color disabledBorderColor = ColorUtil.fromHex("D3D3D3");
    protected Color highlightColor = ColorUtil.fromHex("6FCCDD");
    protected Color gradientTopColor = ColorUtil.fromHex("D8D8D8");
    protected Color gradientBottomColor = Color.white;
    protected Color disabledColor = Color.white;
    /**
     * False only while setTextSilently replaces the text, which distinguishes those document
     * changes from typing.
     */
    protected boolean listening = true;
    /**
     * This is off by default, so the focus hooks return at once and the field acts as a plain
     * password field.
     */
    protected boolean maskingEnabled = false;
    protected String storedPassword = "";
    /**
     * The border is given this field so it can read the enabled state and border colours when
     * painting. Its insets are 2 at top and bottom and 4 at left and right.
     */
    protected EmptyBorder border = new PasswordFieldBorder(this, 2, 4, 2, 4);

    public StyledPasswordField() {
        init();
    }

    public StyledPasswordField(String text) {
        super(text);
        init();
    }

    public StyledPasswordField(int columns) {
        super(columns);
        init();
    }

    public StyledPasswordField(String text,
                               int columns) {
        super(text, columns);
        init();
    }

    public StyledPasswordField(Document document,
                               String text,
                               int columns) {
        super(document, text, columns);
        init();
    }

    private void init() {
        try {
            configure();
            setColors();
            addListeners();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setBorder(border);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);
    }

    private void setColors() {
        setForeground(Color.black);
        setDisabledTextColor(ColorUtil.fromHex("A0A0A0"));
        setSelectedTextColor(Color.white);
        setSelectionColor(ColorUtil.fromHex("0C4A7E"));
    }

    private void addListeners() {
        // Each listener object is given this field; the document listener goes on the document the
        // field holds at this moment.
        getDocument().addDocumentListener(new PasswordDocumentListener(this));
        addFocusListener(new FocusHandler(this));
        addMouseListener(new MouseHoverHandler(this));
    }

    protected void onPress(MouseEvent e) {
        setHighlighted(true);
    }

    protected void onRelease(MouseEvent e) {
        setHighlighted(false);
    }

    protected void onFocusGained(FocusEvent e) {
        if (!maskingEnabled) {
            return;
        }
        setTextSilently(storedPassword);
    }

    protected void onFocusLost(FocusEvent e) {
        if (!maskingEnabled) {
            return;
        }

        // An empty password stays empty instead of showing the mask, so an untouched field does
        // not appear filled in.
        boolean empty = "".equals(storedPassword);
        setTextSilently(empty ? "" : "******");
    }

    protected void onDocumentChanged(DocumentEvent e) {
        // getPassword yields the current document text, so storedPassword reflects the document
        // after each change.
        storedPassword = new String(getPassword());
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        dimension.height = this.preferredHeight;
        return dimension;
    }

    protected void paintComponent(Graphics graphics) {
        Rectangle rectangle = getBounds();
        boolean enabled = isEnabled();

        Graphics2D graphics2d = (Graphics2D) graphics;
        Paint paint = graphics2d.getPaint();

        Color topColor = this.gradientTopColor;
        Color bottomColor = this.gradientBottomColor;
        if (!enabled) {
          topColor = this.disabledColor;
          bottomColor = this.disabledColor;
        }
        // The gradient ends at preferredHeight - 2, not at the actual height. At 19 it spans rows
        // 1 to 17. Because the gradient is acyclic, a taller field is filled below that with the
        // bottom colour.
        graphics2d.setPaint(new GradientPaint(1, 1, topColor, 1, preferredHeight -
                                              2, bottomColor, false));
        graphics2d.fillRect(1, 1, rectangle.width - 2, rectangle.height - 2);
        graphics2d.setPaint(paint);

        if (enabled&&highlighted) {
            Color initialColor = graphics.getColor();
            graphics.setColor(highlightColor);
            // The rectangle is drawn one pixel inside the border; for a 100 by 19 field it spans x
            // 1 to 98 and y 1 to 17.
            graphics.drawRect(1, 1, rectangle.width - 3,
                              rectangle.height - 3);
            graphics.setColor(initialColor);
        }

        super.paintComponent(graphics);
    }

    public void setEnabled(boolean enabled) {
        if (enabled == isEnabled()) {
            return;
        }

        // Clearing the highlight on every enable change means a field disabled in the middle of a
        // press does not come back highlighted.
        highlighted = false;
        super.setEnabled(enabled);
    }

    protected void setHighlighted(boolean highlighted) {
        // This is ignored while disabled, so presses on a disabled field never show the highlight.
        if (!isEnabled()) {
            return;
        }

        this.highlighted = highlighted;
        repaint();
    }

    protected synchronized void setTextSilently(String text) {
        // The method is synchronized on this field, and listening is false only around this one
        // setText call.
        listening = false;
        setText(text);
        listening = true;
    }
}
