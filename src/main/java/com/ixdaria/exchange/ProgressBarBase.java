package com.ixdaria.exchange;

import java.awt.Window;

import javax.swing.JProgressBar;

/**
 * The progress bar of a progress dialog; it knows the window it is shown in.
 */
public class ProgressBarBase extends JProgressBar {

	protected final Window owner;

	public ProgressBarBase(final Window owner) {
		super(0, 100);
		this.owner = owner;
	}
}
