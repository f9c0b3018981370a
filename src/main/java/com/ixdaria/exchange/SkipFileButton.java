package com.ixdaria.exchange;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * Closes the owning dialog with result 2 by calling its skipFile.
 */
class SkipFileButton extends IconTextButton
{
    final EncryptionKeyDialog owner;

    SkipFileButton(EncryptionKeyDialog _owner, String text, Icon icon)
    {
        super(text, icon);
        owner = _owner;
    }

    @Override
    public void onClick(MouseEvent e)
    {
        owner.skipFile();
    }
}
