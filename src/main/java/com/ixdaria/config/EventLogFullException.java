/*
 * DbsException whose fixed message reports that the event log file is full.
 */
package com.ixdaria.config;

public class EventLogFullException extends DbsException {
    public EventLogFullException() {
        super("DbsException.EventLogFileIsFull] Fail to add windows event log. Event Log File Is Full.");
    }
}
