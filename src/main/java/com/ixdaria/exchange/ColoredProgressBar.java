/*
 * Builds a Swing progress bar that paints its own look. The constructor installs a ProgressBorder
 * and a ProgressBarUi, turns on the percentage text, starts at 0, and sets the font and colours.
 * The border and UI keep a reference to this bar and read its selection colours, borderColor and
 * barHeight directly.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class ColoredProgressBar extends ProgressBarBase {
	
	protected Color selectionBackground = Color.black;

	protected Color selectionForeground = Color.white;
	
	protected Color borderColor = ColorUtil.fromHex("B1B1B1");
	protected int barHeight = 19;
	
	protected Insets padding = new Insets(0, 1, 0, 1);

	/**
	 * Created during field initialisation with this bar passed in. The border only stores the
	 * reference, so the bar need not be fully built yet.
	 */
	protected EmptyBorder border = new ProgressBorder(this, 2, 4, 2, 4);
	
	protected BasicProgressBarUI barUI = new ProgressBarUi(this);
	
		
	public ColoredProgressBar(final Window owner) {
		super(owner);
				
		this.setBorder(this.border);	
		
		this.setStringPainted(true);
		this.setUI(this.barUI);
		
		this.setValue(0);
		
		this.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
				
		this.applyColors();
	}

	private void applyColors() {
		
		this.setBackground(ColorUtil.fromHex("DCDCDA"));
        this.setForeground(ColorUtil.fromHex("0057B6"));		
	}
	
		
	//
	//	Overrides	
	//
	
	public Insets getInsets() {
		// Returns the padding (0,1,0,1) instead of the border's 2,4,2,4. ProgressBarUi therefore
		// lays the bar out over the full height, less one pixel at each side.
		return this.padding;
	}
	
	/**
	 * Ignores the passed Insets and returns the shared padding object itself. A caller that writes
	 * into the result changes this bar's padding.
	 */
	public Insets getInsets(Insets insets) {
		return this.padding;
	}

	public Dimension getPreferredSize() {
		
		Dimension size = super.getPreferredSize();
		
		// A negative barHeight keeps the height from super. Any other value, including 0, replaces
		// it: a preferred size of 200x25 from super becomes 200x19 by default.
		if (this.barHeight < 0)
			return size;
		else {
			size.height = this.barHeight;
		} 
		
		return size;		
	}

	public void setBarHeight(int barHeight) {
		// ProgressBarUi also reads this value as the lower end of its gradients, so one value sets
		// both the size and the shading.
		this.barHeight = barHeight;
	}
	
}
