/*
 * Relays a session interrupt to the owning task's tree builder, stopping the build in progress.
 */
package com.ixdaria.exchange;

class DecryptTreeListener extends EventAdapter {
    final DecryptFileSetTask owner;

    DecryptTreeListener(DecryptFileSetTask owner) {
        this.owner = owner;
    }

    @Override
    public void onInterrupt(SessionEvent e) {
        owner.treeBuilder.stop();
    }
}
