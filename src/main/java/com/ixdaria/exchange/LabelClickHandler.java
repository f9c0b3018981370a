/*
 * Selects the owner's radio button when its label is clicked. Clicks never deselect it, and a
 * disabled button is left unchanged.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelClickHandler extends MouseAdapter {
	
	final LabeledRadioButton owner;
	
	LabelClickHandler(LabeledRadioButton owner) {		
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent event) {
		if (owner.radioButton.isEnabled())
			owner.radioButton.setSelected(true);		
	}
};
