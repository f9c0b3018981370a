/*
 * A labeled icon button that calls showAdvancedOptions on the RestoreDialog2 given at
 * construction, once per click.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class CollapseMouseListener extends IconTextButton {

	final RestoreDialog2 owner;
	
	CollapseMouseListener(RestoreDialog2 owner, String text, Icon icon)
	{
		super(text, icon);
		this.owner = owner;
	}

	@Override
	public void onMouseClick(MouseEvent e) {
		// Any click refreshes the dialog's destination set.
		owner.showAdvancedOptions();
	}
}
