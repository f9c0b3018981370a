/*
 * Keeps listeners in insertion order and notifies each of start, finish or error in that order.
 * Each fire method loops over an array snapshot of the list, so a listener added during
 * notification is not called in that round. Listeners are accepted as any EventListener, but the
 * fire methods cast each to StateListener.
 */
package com.ixdaria.exchange;

import java.util.EventListener;
import java.util.LinkedList;

public class ListenerRegistry implements EventSource {
	private LinkedList listeners;

	public ListenerRegistry() {
		listeners = new LinkedList();
	}

	public void fireStart() {
		Object[] listenerArray = listeners.toArray();

		for (int n = 0; n < listenerArray.length; n++) {
			((StateListener) listenerArray[n]).onStart();
		}
	}

	public void fireFinish() {
		Object[] listenerArray = listeners.toArray();

		for (int n = 0; n < listenerArray.length; n++) {
			((StateListener) listenerArray[n]).onFinish();
		}
	}

	public void fireError() {
		Object[] listenerArray = listeners.toArray();

		for (int n = 0; n < listenerArray.length; n++) {
			((StateListener) listenerArray[n]).onError();
		}
	}
	/**
	 * Duplicates are kept, so a listener added twice is notified twice per event.
	 */
	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

}
