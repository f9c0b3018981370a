/*
 * Checked VmException subtype that only passes a message and optional cause through.
 */
package com.ixdaria.exchange;

public class VmStateException extends VmException {
    public VmStateException(String s) {
        super(s);
    }

    public VmStateException(String s, Throwable t) {
        super(s, t);
    }
}
