package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * A scroll pane that uses StyledScrollBars for both directions, a one-pixel ScrollPaneBorder and
 * no opaque background. It paints its own inner area in an enabled or disabled colour before the
 * normal painting, so the viewport and bars draw over that fill.
 */
public class StyledScrollPane extends JScrollPane {
	
	protected StyledScrollBar horizontalBar = new StyledScrollBar(JScrollBar.HORIZONTAL);
	protected StyledScrollBar verticalBar = new StyledScrollBar(JScrollBar.VERTICAL);	
	
	protected Color enabledColor = ColorUtil.fromHex("D8D7D6");
	protected Color disabledColor = Color.white;
	
	protected Color borderColor = ColorUtil.fromHex("B1B1B1");
	
	/**
	 * Built during field initialisation with this pane passed in. The four 1s are the insets that
	 * paint subtracts.
	 */
	EmptyBorder border = new ScrollPaneBorder(this, 1, 1, 1, 1);
	
	public StyledScrollPane() {		
		this.init();
	}


	public StyledScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		
		super(view, vsbPolicy, hsbPolicy);
		
		this.init();
	}

	
	private void init() {
		
		try {
			this.configure();			
			this.resetColors();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	
	private void configure() {
		
		this.setHorizontalScrollBar(horizontalBar);
		this.setVerticalScrollBar(verticalBar);
		this.setBorder(border);
		this.setOpaque(false);
	}
	
	private void resetColors() {
		
		// Sets the same values as the field initialisers, so both constructors start from these
		// colours.
		this.enabledColor = ColorUtil.fromHex("D8D7D6");
		this.disabledColor = Color.white;
	}
	
	
	public void paint(Graphics g) {
		Color oldColor = g.getColor();
        // The area starts at 0,0 with the pane's size, then shrinks by the border insets. A 100x50
        // pane with 1-pixel insets fills 1,1 through 98x48.
        Rectangle bounds = new Rectangle(getSize());
        int x = bounds.x; 
        int y = bounds.y;
        int w = bounds.width;
        int h = bounds.height;

        Border paneBorder = getBorder();
        if (paneBorder != null) {
        	Insets insets = paneBorder.getBorderInsets(this);
        	x += insets.left;
        	y += insets.top;
        	w -= insets.left + insets.right;
        	h -= insets.top + insets.bottom;        	
        }

        // A disabled pane fills with white, an enabled one with the grey enabledColor.
        if (this.isEnabled())
           	g.setColor(this.enabledColor);
        else
           	g.setColor(this.disabledColor);
        
        g.fillRect(x, y, w, h);        
        // The colour is restored before super.paint, so the children and border draw on top of the
        // fill with the caller's colour.
        g.setColor(oldColor);

		super.paint(g);		
	}
}
