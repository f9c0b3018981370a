/*
 * DbsException carrying a fixed tag message for a failed event log addition.
 */
package com.ixdaria.config;

public class EventLogWriteException extends DbsException {
    public EventLogWriteException() {
        super("[DbsException.FailToAddEventLogExpt] ");
    }
}
