/*
 * SQLException subtype carrying an already formatted message for Oracle client failures.
 */
package com.ixdaria.exchange;

import java.sql.SQLException;

@SuppressWarnings("serial")
public class OracleException extends SQLException {
    public OracleException(String message) {
        super(message);
    }
}
