/*
 * Event carrying an EventSource and a payload; toString returns the payload's text, so the payload
 * must be non-null.
 */
package com.ixdaria.exchange;

import java.util.EventObject;

public class SourcedEvent extends EventObject {
	private Object payload;

	public SourcedEvent(EventSource source, Object data) {
		super(source);
		payload = data;
	}

	@Override
	public String toString() {
		return payload.toString();
	}
}
