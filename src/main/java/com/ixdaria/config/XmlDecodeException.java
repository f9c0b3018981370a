/*
 * Signals an XML decoding failure; the no-argument form uses a fixed message.
 */
package com.ixdaria.config;

public class XmlDecodeException extends AccountException {

	public XmlDecodeException() {
		super("Unspecified Expt.");
	}

	public XmlDecodeException(String message) {
		super(message);
	}

}
