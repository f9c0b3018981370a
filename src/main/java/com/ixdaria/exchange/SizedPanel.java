/*
 * Panel whose preferred size is the owner dialog's dialogSize, read on every call, so a change to
 * that field takes effect at the next layout.
 */
package com.ixdaria.exchange;

import java.awt.Dimension;

import javax.swing.JPanel;

class SizedPanel extends JPanel
{
	final MessageDialog2 owner;

	SizedPanel( MessageDialog2 owner )
	{
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return owner.dialogSize;
	}
}
