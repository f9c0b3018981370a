/*
 * Thrown by checkArchiveLog when the database is not in ARCHIVELOG mode; its message is loaded
 * once.
 */
package com.ixdaria.exchange;

@SuppressWarnings("serial")
public class OracleNotArchiveLogException extends OracleException {
    private static final String notArchiveLogMessage = OracleDbClient.messages.getMessage("ORA_NOT_ARCHIVED_LOG_MODE");

    public OracleNotArchiveLogException() {
        super(notArchiveLogMessage);
    }
}
