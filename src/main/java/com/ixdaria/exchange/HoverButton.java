/*
 * Swing panel that acts as a flat button whose look follows its hover and pressed flags. Both
 * setEnabled and Swing's look-and-feel changes go through updateUI, which works out the text
 * colours and the border from those flags and then repaints. The text and icon setters pass their
 * values to the two labels and revalidate, so the layout picks up the new size. getCommand and
 * getAction read the same command string.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A flat button drawn by its subclasses: a text label and an icon label that track hover and
 * press (ButtonHoverListener) and report a click. A subclass reacts by overriding onClick,
 * onMouseClick or mouseClicked: each one by default hands on to the next.
 */
public abstract class HoverButton extends JPanel
{
    protected HoverTextLabel textLabel;
    protected JLabel iconLabel = new JLabel();

    /** Hover state the listener keeps; mouseOver is the same under the painter's name. */
    protected boolean hovering = false;
    protected boolean mouseOver = false;
    protected boolean pressed = false;
    protected boolean hoverEnabled = true;

    /**
     * A floor on the height only. getPreferredSize keeps the layout's width and takes the larger
     * height, so a layout height of 15 gives 19 and a height of 24 stays 24.
     */
    protected int preferredHeight = 19;
    protected boolean underlineOnHover = true;
    protected boolean shiftOnPress = false;
    protected Insets normalInsets = new Insets(0, 0, 0, 0);
    protected Insets pressedInsets = new Insets(0, 0, 0, 0);

    protected Color textColor = Color.black;
    protected Color rolloverTextColor = Color.black;
    protected Color normalColor = Color.black;
    protected Color pressedColor = Color.black;
    protected Color disabledColor = Color.gray;

    /**
     * Starts as an empty string, so getCommand and getAction return "" rather than null until a
     * command is set.
     */
    private String command = "";

    public HoverButton()
    {
        super(new GridBagLayout());
        textLabel = new HoverTextLabel(this, "");
        setOpaque(false);
        addMouseListener(new ButtonHoverListener(this));
    }

    public boolean isHoverEnabled()
    {
        return hoverEnabled;
    }

    public void setHoverEnabled(boolean hoverEnabled)
    {
        this.hoverEnabled = hoverEnabled;
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // JPanel's constructor calls updateUI before this class's field initialisers and
        // constructor body run, so textLabel is still null on that first call and this guard skips
        // the work.
        if (textLabel != null)
        {
            mouseOver = hovering;
            normalColor = mouseOver ? rolloverTextColor : textColor;
            pressedColor = rolloverTextColor;
            // The border is first reset to empty and replaced only when shiftOnPress is set. With
            // the default zero insets the two borders look the same.
            setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
            if (shiftOnPress)
            {
                Insets in = pressed ? pressedInsets : normalInsets;
                setBorder(javax.swing.BorderFactory.createEmptyBorder(in.top, in.left, in.bottom, in.right));
            }
            repaint();
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        return new Dimension(d.width, Math.max(d.height, preferredHeight));
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Disabling clears hovering and pressed so the button is not left drawn as hovered or
        // pressed. Enabling leaves both flags as they are.
        if (!enabled)
        {
            hovering = false;
            pressed = false;
        }
        updateUI();
    }

    /**
     * Called by the hover listener when the button was clicked.
     */
    public void fireClicked(MouseEvent event)
    {
        onClick(event);
    }

    public void onClick(MouseEvent event)
    {
        onMouseClick(event);
    }

    public void onMouseClick(MouseEvent event)
    {
        mouseClicked(event);
    }

    public void mouseClicked(MouseEvent event)
    {
    }

    public void setLabelText(String text)
    {
        textLabel.setText(text);
        revalidate();
    }

    public void setLabelIcon(Icon icon)
    {
        iconLabel.setIcon(icon);
        revalidate();
    }

    /**
     * setButtonText, setCaption and setText all go through setLabelText, and the three icon
     * setters below all go through setLabelIcon.
     */
    public void setButtonText(String text)
    {
        setLabelText(text);
    }

    public void setCaption(String text)
    {
        setLabelText(text);
    }

    public void setText(String text)
    {
        setLabelText(text);
    }

    public String getText()
    {
        return textLabel.getText();
    }

    public void setButtonIcon(Icon icon)
    {
        setLabelIcon(icon);
    }

    public void setImage(Icon icon)
    {
        setLabelIcon(icon);
    }

    public void setIcon(Icon icon)
    {
        setLabelIcon(icon);
    }

    /**
     * The command the button stands for (e.g. CANCEL or CLOSE).
     */
    public String getCommand()
    {
        return command;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String getAction()
    {
        return command;
    }

    public void setAction(String command)
    {
        this.command = command;
    }
}
