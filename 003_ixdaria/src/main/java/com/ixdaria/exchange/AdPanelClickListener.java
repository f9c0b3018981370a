package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AdPanelClickListener extends MouseAdapter
{

    final AdBannerPanel owner;

    AdPanelClickListener( AdBannerPanel adbannerpanel )
    {
        super();
        owner = adbannerpanel;
    }

    @Override
    public void mouseClicked( MouseEvent mouseevent )
    {
        owner.openUrl( owner.clickUrl );
    }
}
