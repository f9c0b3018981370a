/*
 * Checked exception carrying only a message; generateDeltaSafely throws it when a retrieved file's
 * size does not match.
 */
package com.ixdaria.exchange;

public class BackupFileException extends Exception {
    public BackupFileException(String sMessage) {
        super(sMessage);
    }
}
