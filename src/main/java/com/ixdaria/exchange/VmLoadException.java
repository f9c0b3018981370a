/*
 * Checked VmException subtype that only passes a message and optional cause through.
 */
package com.ixdaria.exchange;

public class VmLoadException extends VmException {
    public VmLoadException(String s) {
        super(s);
    }

    public VmLoadException(String s, Throwable t) {
        super(s, t);
    }
}
