/*
 * Checked VmException subtype that only passes a message and optional cause through.
 */
package com.ixdaria.exchange;

public class VmFileException extends VmException {
    public VmFileException(String s) {
        super(s);
    }

    public VmFileException(String s, Throwable t) {
        super(s, t);
    }
}
