/*
 * Checked VmException subtype that only passes a message and optional cause through.
 */
package com.ixdaria.exchange;

public class VmDiskException extends VmException {
    public VmDiskException(String s) {
        super(s);
    }

    public VmDiskException(String s, Throwable t) {
        super(s, t);
    }
}
