package com.ixdaria.exchange;

/**
 * Font listener that keeps a reference to the OkCancelDialog registering it.
 */
class BaseDialogListener extends ListenerAdapter {
    final OkCancelDialog owner;

    BaseDialogListener(OkCancelDialog owner) {
        this.owner = owner;
    }
}
