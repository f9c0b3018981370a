package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class PanelActionButton extends IconTextButton
{

    final PathChooserPanel2 owner;

    PanelActionButton( PathChooserPanel2 pathchooserpanel2, String s, Icon icon )
    {
        super( s, icon );
        owner = pathchooserpanel2;
    }

    @Override
    public void onMouseClick( MouseEvent mouseevent )
    {
        owner.openChooser();
    }
}
