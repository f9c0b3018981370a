/*
 * A radio button styled with fixed images. Seven icons for the normal, rollover, pressed, selected
 * and disabled states are loaded once from the /lnf classpath folder and shared by every instance.
 * Each constructor runs the same styling: no border, no focus ring, 12-point Dialog font and a
 * transparent background. The preferred height is pinned to 19 pixels whatever the text or font.
 * When painting shows the button narrower than its preferred width, the label text is copied into
 * the tooltip so clipped text can still be read.
 */
package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class StyledRadioButton extends JRadioButton {
	
	protected int preferredHeight = 19;
	
	/**
	 * Static, so each image is read once when the class initialises. The files must be present on
	 * the classpath under /lnf.
	 */
	protected static Icon defaultIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_default.gif"));
	protected static Icon selectedIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_selected.gif"));
	protected static Icon disabledIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_disabled.gif"));
	protected static Icon disabledSelectedIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_disabledSelected.gif"));
	protected static Icon pressedIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_pressed.gif"));
	protected static Icon rolloverIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_rollover.gif"));
	protected static Icon rolloverSelectedIcon = new ImageIcon(StyledRadioButton.class.getResource("/lnf/radiobtn_rolloverSelected.gif"));
	
	
	public StyledRadioButton() {
		
		super();
		this.init();
	}

	
	public StyledRadioButton(Action a) {
		
		super(a);
		
		this.init();		
	}
	
	
	public StyledRadioButton(String text) {
		
		super(text);
		
		this.init();
	}


	public StyledRadioButton(String text, boolean selected) {
		
		super(text, selected);
		
		this.init();
	}
	
		
	
	private void init() {	
		// Styling failures are printed and the button is still constructed, keeping the default
		// look.
		try {
			this.applyStyle();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyStyle() {				
		
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		this.setFocusPainted(false);
		this.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		
		this.setIcon(defaultIcon);		
		this.setRolloverIcon(rolloverIcon);
		this.setDisabledIcon(disabledIcon);
		this.setSelectedIcon(selectedIcon);
		this.setPressedIcon(pressedIcon);
		this.setRolloverSelectedIcon(rolloverSelectedIcon);
		this.setDisabledSelectedIcon(disabledSelectedIcon);
		
		this.setOpaque(false);
	}
	
	/**
	 * Only the height is forced. For example, a preferred size of 80x23 from super becomes 80x19,
	 * while the width still follows text and icon.
	 */
	public Dimension getPreferredSize() {		
		Dimension size = super.getPreferredSize();
		size.height = this.preferredHeight;
		
		return size;		
	}
	
	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);

	    try {
	        // The preferred width is compared with the actual width, and the text becomes the
	        // tooltip only when the label is cut off. Nothing here clears the tip if the button
	        // later widens, and any exception is ignored so painting continues.
	        if(this.getPreferredSize().width > this.getBounds().getWidth())
	        	setToolTipText(getText());
	    } catch (Exception e) {}
	}	

}
