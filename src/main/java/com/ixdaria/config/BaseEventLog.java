/*
 * Narrows the inherited entry-opening calls: the key-and-flag form always forwards false as a
 * third argument, the key-and-parameter form passes straight through, and a static helper returns
 * epoch milliseconds as text.
 */
package com.ixdaria.config;

public abstract class BaseEventLog extends AbstractEventLog {

    public static String getCurrentTimestamp() {
        return Long.toString(System.currentTimeMillis());
    }

    public AccountConfig openEntry(String key, boolean perParty) {
        return super.openEntry(key, perParty, false);
    }

    @Override
    public AccountConfig openEntry(String key, String param) {
        return super.openEntry(key, param);
    }
}
