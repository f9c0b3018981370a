package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * Closes the owning dialog with result 3 by calling its skipAll.
 */
class SkipAllButton extends IconTextButton
{
    final EncryptionKeyDialog owner;

    SkipAllButton(EncryptionKeyDialog _owner, String text, Icon icon)
    {
        super(text, icon);
        owner = _owner;
    }

    @Override
    public void onClick(MouseEvent e)
    {
        owner.skipAll();
    }
}
