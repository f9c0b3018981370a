/*
 * Thrown by getOracleVersion once a stop is flagged; its message is resolved once at class load.
 */
package com.ixdaria.exchange;

@SuppressWarnings("serial")
public class OracleStopException extends OracleException {
    private static final String stopMessage = OracleDbClient.messages.getMessage("BS_STOP_BY_USER");

    public OracleStopException() {
        super(stopMessage);
    }
}
