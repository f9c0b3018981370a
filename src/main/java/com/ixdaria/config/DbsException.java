/*
 * Checked base exception for this package; the no-argument form supplies a fixed placeholder
 * message.
 */
package com.ixdaria.config;

public class DbsException extends Exception {
    public DbsException() {
        super("Unspecified [DbsException]");
    }

    public DbsException(String msg) {
        super(msg);
    }

	public DbsException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
