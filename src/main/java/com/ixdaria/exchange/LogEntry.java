/*
 * Holds one queued log message together with the time it was created; toString gives back only the
 * message text.
 */
package com.ixdaria.exchange;

import java.util.Calendar;

/**
 * A queued log message.
 */
public class LogEntry {
	private String message;
	
	private Calendar timestamp;	
	
	private LogEntry() {
	}
	
	public LogEntry(String message) {
		this.message = message;
		this.timestamp = Calendar.getInstance();
	}

	@Override
	public String toString() {
		return message;
	}
}
