/*
 * Abstract HoverButton that paints its own beveled face under its content: a two-line border and a
 * face split at half height, drawn in one of three styles picked from the enabled, mouseOver and
 * pressed state kept by HoverButton. All colors are protected fields set in the constructor, so
 * subclasses can replace them before painting, and the layout step replaces the parent's children
 * with the text label alone. Painting restores the Graphics color and paint before calling
 * super.paintComponent, so the parent's painting gets the settings it was handed.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Paint;

import javax.swing.Icon;

public abstract class BevelButtonBase extends HoverButton
{
    public BevelButtonBase()
    {
        outerBorderColor = ColorUtil.parseColor( "B1B1B1" );
        disabledBorderColor = ColorUtil.parseColor( "D3D3D3" );
        innerBorderColor = Color.white;
        hoverBorderColor = ColorUtil.parseColor( "6FCCDD" );
        faceColor = ColorUtil.parseColor( "EEEEEE" );
        gradientTopColor = ColorUtil.parseColor( "C7C7C7" );
        gradientBottomColor = ColorUtil.parseColor( "D4D4D4" );
        highlightColor = Color.white;
        lowerFaceColor = ColorUtil.parseColor( "E7E7E7" );
        gradientStartColor = ColorUtil.parseColor( "9B9B9B" );
        gradientEndColor = ColorUtil.parseColor( "D1D1D1" );
        shadowColor = ColorUtil.parseColor( "D1D1D1" );
        iconColor = ColorUtil.parseColor( "D1D1D1" );
        initComponents();
    }

    public BevelButtonBase( String text )
    {
        this();
        // The text and icon constructors chain through this(), so every form gets the same colors
        // and layout before the label is set.
        setLabelText( text );
    }

    public BevelButtonBase( String text, Icon icon )
    {
        this( text );
        setLabelIcon( icon );
    }

    private void initComponents()
    {
        try
        {
            initBevelLayout();
            initColors();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    private void initBevelLayout()
    {
        preferredHeight = 19;
        underlineOnHover = false;
        // pressedInsets sit one pixel lower and one pixel further right than normalInsets.
        shiftOnPress = true;
        normalInsets = new Insets( 1, 0, 0, 1 );
        pressedInsets = new Insets( 2, 1, 0, 0 );
        // Drops whatever the parent added and re-adds only textLabel, with weight 1 and 12 px left
        // and 11 px right padding.
        removeAll();
        add( textLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 0, 12, 0, 11 ), 0,
            0 ) );
    }

    private void initColors()
    {
        textColor = Color.black;
        rolloverTextColor = Color.red;
    }

    @Override
    protected void paintComponent( Graphics g )
    {
        int width = getSize().width;
        int height = getSize().height;
        // The face is split at midY; e.g. a 19 px high button gives midY 9, a top band of 7 px
        // from y 2 and a lower band of 8 px from y 9, both inside the 2 px border.
        int midY = height / 2;
        Graphics2D graphics2d = (Graphics2D)g;
        // Saved so the gradients set below do not carry over into the superclass's painting.
        Paint paint = graphics2d.getPaint();
        Color color = g.getColor();
        if( isEnabled() && mouseOver )
        {
            // Pressed under the mouse: a white inner line and a single gradient across the whole
            // face.
            if( pressed )
            {
                g.setColor( outerBorderColor );
                g.drawRect( 0, 0, width - 1, height - 1 );
                g.setColor( innerBorderColor );
                g.drawRect( 1, 1, width - 3, height - 3 );
                graphics2d.setPaint( new GradientPaint( 0.0F, 2.0F, gradientStartColor, 0.0F, height - 2,
                    gradientEndColor, false ) );
                graphics2d.fillRect( 2, 2, width - 4, height - 4 );
            }
            else
            {
                // Hover without a press: the hover color on the inner line and a flat two-tone
                // face.
                g.setColor( outerBorderColor );
                g.drawRect( 0, 0, width - 1, height - 1 );
                g.setColor( hoverBorderColor );
                g.drawRect( 1, 1, width - 3, height - 3 );
                g.setColor( highlightColor );
                g.fillRect( 2, 2, width - 4, midY - 2 );
                g.setColor( lowerFaceColor );
                g.fillRect( 2, midY, width - 4, height - midY - 2 );
            }
        }
        else
        {
            // Idle or disabled: only the outer line changes with the enabled state; the face is
            // flat on top with a gradient below.
            if( isEnabled() )
            {
                g.setColor( outerBorderColor );
            }
            else
            {
                g.setColor( disabledBorderColor );
            }
            g.drawRect( 0, 0, width - 1, height - 1 );
            g.setColor( innerBorderColor );
            g.drawRect( 1, 1, width - 3, height - 3 );
            g.setColor( faceColor );
            g.fillRect( 2, 2, width - 4, midY - 2 );
            graphics2d.setPaint( new GradientPaint( 0.0F, midY, gradientTopColor, 0.0F, height - 2,
                gradientBottomColor, false ) );
            graphics2d.fillRect( 2, midY, width - 4, height - midY - 2 );
        }
        g.setColor( color );
        graphics2d.setPaint( paint );
        super.paintComponent( g );
    }

    protected Color outerBorderColor;
    protected Color disabledBorderColor;
    protected Color innerBorderColor;
    protected Color hoverBorderColor;
    protected Color faceColor;
    protected Color gradientTopColor;
    protected Color gradientBottomColor;
    protected Color highlightColor;
    protected Color lowerFaceColor;
    protected Color gradientStartColor;
    protected Color gradientEndColor;
    protected Color shadowColor;
    protected Color iconColor;
}
