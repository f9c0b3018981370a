/*
 * Checked VmException subtype that only passes a message and optional cause through.
 */
package com.ixdaria.exchange;

public class VmConfigException extends VmException {
    public VmConfigException(String s) {
        super(s);
    }

    public VmConfigException(String s, Throwable t) {
        super(s, t);
    }
}
