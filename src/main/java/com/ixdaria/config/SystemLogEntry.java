/*
 * One system log line, holding its time, message and target file, convertible to and from a
 * two-field record.
 */
package com.ixdaria.config;

import java.io.File;
import java.util.Date;

/**
 * Represents an entry in the system log.
 */
public class SystemLogEntry implements LogFileEntry
{
	private File file;
	private Date time;
	private String message;
    
    // ------------------------------------------------ Constructors ----------------
    
	public SystemLogEntry(File logFile, String[] csvElements) {
        // Index 0 must parse as epoch milliseconds and index 1 is the message; any further
        // elements are ignored.
        this(logFile, new Date(Long.parseLong(csvElements[0])), csvElements[1]);
	}

	public SystemLogEntry(File file, Date time, String message) {
	    this.file = file;
	    this.time = time;
	    this.message = message;
	}
    
    // ------------------------------------------------- Public Methods -------------
    
    @Override
    public String[] toFields() {
        // Uses the same order the array constructor reads, so an entry round-trips through these
        // fields.
        return new String[] { Long.toString(this.time.getTime()), this.message };
    }
    
	// ---------------------------------------------- Getter/Setter Methods ---------

	@Override
	public Date getDate() {
        return this.time;
    }
	
	@Override
	public File getFile() {
        return this.file;
    }
	
	public String getMessage() {
        return this.message;
    }
}
