/*
 * Checked exception extended by the package's VM exceptions; it keeps a message and optional
 * cause.
 */
package com.ixdaria.exchange;

public class VmException extends Exception {
    public VmException(String s) {
        super(s);
    }

    public VmException(String s, Throwable t) {
        super(s, t);
    }
}
