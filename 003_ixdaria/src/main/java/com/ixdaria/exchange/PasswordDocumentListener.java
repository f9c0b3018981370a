package com.ixdaria.exchange;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the dialog's button states in step with the password text on every insert or removal.
 */
class PasswordDocumentListener implements DocumentListener
{
    final EncryptionKeyDialog dialog;

    PasswordDocumentListener ( EncryptionKeyDialog _dialog)
    {
        dialog = _dialog;
    }

    //  DocumentListener interface
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        dialog.updateButtonStates();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        dialog.updateButtonStates();
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
