/*
 * Clickable link button whose click calls openRestoreWizard on its owner.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

class RestoreWizardLink extends BevelButtonBase
{
	final restorer owner;

	RestoreWizardLink( restorer owner, String caption )
	{
		super( caption );
		this.owner = owner;
	}

	@Override
	public void onClick( MouseEvent event )
	{
		owner.openRestoreWizard();
	}
}
