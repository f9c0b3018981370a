package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

class PathChangeButton extends IconTextButton
{

    final PathChooserPanel owner;

    PathChangeButton( PathChooserPanel pathchooserpanel, String s, Icon icon )
    {
        super( s, icon );
        owner = pathchooserpanel;
    }

    @Override
    public void onMouseClick( MouseEvent mouseevent )
    {
        owner.openChangeDialog();
    }
}
