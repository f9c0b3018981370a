/*
 * Text-first icon button whose click calls openChooser on the PathChooserPanel2 that created it.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class PanelActionButton extends IconTextButton
{

    final PathChooserPanel2 owner;

    PanelActionButton( PathChooserPanel2 chooserPanel, String text, Icon icon )
    {
        super( text, icon );
        owner = chooserPanel;
    }

    @Override
    public void onMouseClick( MouseEvent e )
    {
        owner.openChooser();
    }
}
