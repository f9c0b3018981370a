package com.ixdaria.exchange;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the dialog's button states (or the field's copy of the text) in step with the password text on every insert or removal.
 */
class PasswordDocumentListener implements DocumentListener
{
    final EncryptionKeyDialog dialog;
    final StyledPasswordField field;

    PasswordDocumentListener ( EncryptionKeyDialog _dialog)
    {
        dialog = _dialog;
        field = null;
    }

    /**
     * The field's own listener: keeps the field's copy of the typed password (not while the field
     * sets its text itself).
     */
    PasswordDocumentListener ( StyledPasswordField _field)
    {
        dialog = null;
        field = _field;
    }

    private void changed(DocumentEvent e)
    {
        if (field == null)
            dialog.updateButtonStates();
        else if (field.listening)
            field.onDocumentChanged(e);
    }

    //  DocumentListener interface
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        changed(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        changed(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
