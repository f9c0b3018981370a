package com.ixdaria.exchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Paints the bar with vertical gradients. The owner's barHeight sets the gradient span: with 19,
 * the span runs from y=1 to y=17.
 */
class ProgressBarUi extends BasicProgressBarUI {
	
	protected Color trackStartColor = ColorUtil.fromHex("D8D8D8");
	protected Color trackEndColor = Color.white;
	
	protected Color fillStartColor = ColorUtil.fromHex("009EFF");
	protected Color fillEndColor = ColorUtil.fromHex("0049A8");
	
	// box of the indeterminate animation, kept apart from the inherited one
	private Rectangle boxRect;
	
	final ColoredProgressBar owner;
	
	ProgressBarUi(ColoredProgressBar owner) {
		this.owner = owner;
	}
	
	
	//
	//	Overrides
	//
	
	
    protected Color getSelectionBackground() {
    	return owner.selectionBackground;
    }    
    
    protected Color getSelectionForeground() {
    	return this.owner.selectionForeground;
    }
    
    
    protected void paintIndeterminate(Graphics g, JComponent c) {

    	// The track is filled one pixel inside all edges, so the outline drawn by ProgressBorder
    	// stays visible.
    	Rectangle r = this.owner.getBounds();
    	
    	Graphics2D g2d = (Graphics2D) g;    	
        GradientPaint trackPaint = new GradientPaint(1, 1, this.trackStartColor, 1,  this.owner.barHeight - 2, this.trackEndColor, false);        
        g2d.setPaint(trackPaint);    
        g2d.fillRect(1, 1, r.width - 2, r.height - 2);
        
        // This returns the owner's padding (0,1,0,1). For example, a 200-pixel-wide bar gives
        // barRectWidth 198.
        Insets b = progressBar.getInsets(); // area for border
        int barRectWidth = progressBar.getWidth()-(b.right+b.left);
        int barRectHeight = progressBar.getHeight()-(b.top+b.bottom);
        
        boxRect = getBox(boxRect);
        if (boxRect != null) {
	        // The fill uses the same gradient span as the track so the two line up vertically.
	        GradientPaint fillPaint = new GradientPaint(1, 1, this.fillStartColor, 1,  this.owner.barHeight - 2, this.fillEndColor, false);        
	        g2d.setPaint(fillPaint);        
	        g2d.fillRect(boxRect.x, boxRect.y, boxRect.width, boxRect.height);
        }
        
        if (progressBar.isStringPainted()) 
            paintString(g2d, b.left, b.top, barRectWidth, barRectHeight, boxRect.width, b);
    }

    
    //  Paint a determinate progress bar
	protected void paintDeterminate(Graphics g, JComponent c) {
	
	    // Steps match paintIndeterminate: the track first, then the fill over it, then the text on
	    // top.
	    Rectangle r = this.owner.getBounds();
    	
    	Graphics2D g2d = (Graphics2D) g;    	
        GradientPaint trackPaint = new GradientPaint(1, 1, this.trackStartColor, 1,  this.owner.barHeight - 2, this.trackEndColor, false);        
        g2d.setPaint(trackPaint);    
        g2d.fillRect(1, 1, r.width - 2, r.height - 2);

	    Insets b = progressBar.getInsets(); // area for border
	    int barRectWidth = progressBar.getWidth()-(b.right+b.left);
	    int barRectHeight = progressBar.getHeight()-(b.top+b.bottom);

	    int cellLength = getCellLength();
	    int cellSpacing = getCellSpacing();

	    // amount of progress to draw
	    int amountFull = getAmountFull(b, barRectWidth, barRectHeight);

	    // draw the cells
        GradientPaint fillPaint = new GradientPaint(1, 1, this.fillStartColor, 1,  this.owner.barHeight - 2, this.fillEndColor, false);        
        g2d.setPaint(fillPaint);        
		
	    if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) {
            // The stroke is as wide as the bar and the line runs along its centre, so the
            // butt-capped line covers the full height. With cell spacing, the dash pattern
            // {cellLength, cellSpacing} splits the fill into cells. In right-to-left orientation
            // the fill grows from the right end.
            if (cellSpacing==0 && amountFull>0) {
                // draw one big cell since no odd pixels to distribute
	            g2d.setStroke(new BasicStroke(barRectHeight,
                                          BasicStroke.CAP_BUTT,
                                          BasicStroke.JOIN_BEVEL));
            } else {
                // draw cells separately
                g2d.setStroke(new BasicStroke(barRectHeight,
                                            BasicStroke.CAP_BUTT,
                                            BasicStroke.JOIN_BEVEL,  
                                            0, new float[] {cellLength, cellSpacing}, 0));
            }
            // deal with orientation
            if(c.getComponentOrientation().isLeftToRight())
                g2d.drawLine(b.left, barRectHeight/2 + b.top,
                           amountFull + b.left, barRectHeight/2 + b.top);
            else
                g2d.drawLine(barRectWidth+b.left, barRectHeight/2 + b.top,
                           barRectWidth+b.left-amountFull, barRectHeight/2 + b.top);		
	
	    } else { // VERTICAL	
	        if (cellSpacing==0 && amountFull>0) {
	            // draw one big cell since no odd pixels to distribute
	            g2d.setStroke(new BasicStroke(barRectWidth,
                                           BasicStroke.CAP_BUTT,
                                           BasicStroke.JOIN_BEVEL));
	        } else {
	            //draw cells separately
	            g2d.setStroke(new BasicStroke(barRectWidth,
                                           BasicStroke.CAP_BUTT,
                                           BasicStroke.JOIN_BEVEL,  
                                           0, new float[] {cellLength, cellSpacing}, 0));
	        }
	        // The vertical fill grows upward from the bottom edge.
	        g2d.drawLine(barRectWidth/2 + b.left, b.top+barRectHeight,
                       barRectWidth/2 + b.left,
                       b.top+(barRectHeight-amountFull));
	    }

	    // amountFull marks where the text switches between the selection colors, black over the
	    // unfilled part and white over the fill.
	    if (progressBar.isStringPainted()) 
	        paintString(g, b.left, b.top,
			barRectWidth, barRectHeight, 
			amountFull, b);
	}
}
