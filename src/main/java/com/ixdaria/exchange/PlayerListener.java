package com.ixdaria.exchange;

/**
 * Receives the native player's callbacks; the player registers itself when it creates the native
 * player.
 */
public interface PlayerListener {
}
