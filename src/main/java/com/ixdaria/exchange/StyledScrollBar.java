package com.ixdaria.exchange;

import javax.swing.JScrollBar;

/**
 * A scroll bar that installs FlatScrollBarUI from each constructor. A failure to install it is
 * printed rather than thrown, and the bar keeps its previous UI.
 */
public class StyledScrollBar extends JScrollBar {
	public StyledScrollBar(int orientation, int value, int extent, int min, int max) {
		
		super(orientation, value, extent, min, max);
		
		this.init();
	}


	public StyledScrollBar(int orientation) {
		super(orientation);
		
		this.init();
	}
	
	
	public StyledScrollBar() {
		super();		
		this.init();
	}
	
	
	private void init() {		
		try {
			this.applyUi();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyUi() {		
		this.setUI(new FlatScrollBarUI());
	}
}
