/*
 * Mouse listener for the banner area that passes the panel's clickUrl, read at the moment of each
 * click, to openUrl.
 */
package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdPanelClickListener extends MouseAdapter
{

    final AdBannerPanel owner;

    AdPanelClickListener( AdBannerPanel owner )
    {
        super();
        this.owner = owner;
    }

    @Override
    public void mouseClicked( MouseEvent e )
    {
        owner.openUrl( owner.clickUrl );
    }
}
