/*
 * Text-first icon button whose click calls openChangeDialog on the PathChooserPanel that created
 * it.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class PathChangeButton extends IconTextButton
{

    final PathChooserPanel owner;

    PathChangeButton( PathChooserPanel chooserPanel, String text, Icon icon )
    {
        super( text, icon );
        owner = chooserPanel;
    }

    @Override
    public void onMouseClick( MouseEvent e )
    {
        owner.openChangeDialog();
    }
}
