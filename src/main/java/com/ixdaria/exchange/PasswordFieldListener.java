/*
 * Re-checks the owning PasswordDialog's OK button after every insertion into or removal from the
 * password document; attribute changes are ignored.
 */
package com.ixdaria.exchange;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PasswordFieldListener implements DocumentListener
{
  final PasswordDialog owner;

  PasswordFieldListener(PasswordDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void insertUpdate(DocumentEvent event)
  {
    owner.updateOkState();
  }

  @Override
  public void removeUpdate(DocumentEvent event)
  {
    owner.updateOkState();
  }

  @Override
  public void changedUpdate(DocumentEvent event) {
  }
}
