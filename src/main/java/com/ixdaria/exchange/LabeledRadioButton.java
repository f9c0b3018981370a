/*
 * Pairs a StyledRadioButton on the left with a StyledLabel that fills the rest of a transparent
 * panel. A LabelClickHandler on the label lets a click on the text select the button. Whether the
 * button can be used is the panel's enabled state combined with its own selectable flag, and
 * setEnabled and setSelectable keep that product in step. Selection, item listeners and action
 * commands all go to the inner button.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LabeledRadioButton extends JPanel {
	
	/**
	 * When false, the radio button stays disabled even while the panel is enabled, but the label
	 * still follows the panel.
	 */
	protected boolean selectable = true;
	
	StyledRadioButton radioButton = new StyledRadioButton();
	StyledLabel label = new StyledLabel();	
	
	BorderLayout layout = new BorderLayout(4, 0);
	
			
	public LabeledRadioButton() {
		this.init();
	}
	
		
	public LabeledRadioButton(String labelText) {
		this.init();
		
		this.setText(labelText);
	}

		
	
	/**
	 * Layout or listener failures are printed and construction continues, leaving a panel that may
	 * lack its parts.
	 */
	private void init() {
		try {
			this.layoutComponents();
			this.addListeners();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void layoutComponents() {
		
		this.setOpaque(false);
		
		this.setLayout(layout);
		
		this.add(label, java.awt.BorderLayout.CENTER);
		this.add(radioButton, java.awt.BorderLayout.WEST);
	}

	
	private void addListeners() {
		
		this.label.addMouseListener(new LabelClickHandler(this));
	}


	public void addItemListener(ItemListener listener) {
		// Listeners attach to the inner button, so a selection made by clicking the label also
		// reaches them.
		this.radioButton.addItemListener(listener);
	}
		
	
	//
	//	Properties	
	//			

	public void setText(String s) {
		this.label.setText(s);
	}

	public void setEnabled(boolean state) {

		// Nothing happens when the state is unchanged. Otherwise the button gets enabled AND
		// selectable; for example, setEnabled(true) with selectable false leaves the button
		// disabled.
		if (this.isEnabled() == state)
			return;

		super.setEnabled(state);
		
		this.radioButton.setEnabled(state && this.selectable);
		this.label.setEnabled(state);
	}

	
	public void setSelected(boolean state) {
		this.radioButton.setSelected(state);
	}

	
	public boolean isSelected() {
		return this.radioButton.isSelected();
	}

	
	public void setSelectable(boolean state) {

		if (this.selectable == state)
			return;

		// The button is updated before the flag is stored. On a disabled panel,
		// setSelectable(true) still leaves the button disabled until setEnabled(true).
		this.radioButton.setEnabled(this.isEnabled() && state);		
		this.selectable = state;
	}


	public void setActionCommand(String actionCommand) {
		this.radioButton.setActionCommand(actionCommand);
	}	
	
	
	public void setRadioVisible(boolean state) {
		this.radioButton.setVisible(state);
	}
	
	public JRadioButton getRadioButton() {
		return radioButton;
	}
}
