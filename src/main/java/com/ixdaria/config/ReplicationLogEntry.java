/*
 * One replication log line with its time, level, message and target file, convertible to and from
 * a three-field record.
 */
package com.ixdaria.config;

import java.io.File;
import java.util.Date;

/**
 * Represents an entry in a replication log.
 */
public class ReplicationLogEntry implements LogFileEntry {

    private File file;
	private Date time;
	private String level;
	private String message;

    // ------------------------------------------------------- Constructors --------------------------------------------------
    
	public ReplicationLogEntry(File logFile, String[] csvElements) {
	    // Expects the time in epoch milliseconds at index 0, then level and message. A non-numeric
	    // time throws NumberFormatException, and fewer than three fields throws
	    // ArrayIndexOutOfBoundsException.
	    this(logFile, new Date(Long.parseLong(csvElements[0])), csvElements[1], csvElements[2]);
	}
    
	public ReplicationLogEntry(File file, Date time, String level, String message) {
	    this.file = file;
	    this.time = time;
	    this.level = level;
	    this.message = message;
	}
    
    // ------------------------------------------------------- Public Methods ------------------------------------------------
    
    @Override
    public final String[] toFields() {
        // Field order matches the array constructor, so an entry written here parses back to the
        // same time, level and message.
        return new String[] { Long.toString(time.getTime()), level, message };
    }
    
	// ---------------------------------------- Getter/Setter Methods ----------------------------------------------

    @Override
    public final Date getDate() {
        return time;
    }
    
    @Override
    public final File getFile() {
        return file;
    }
    
    public final String getMessage() {
        return message;
    }
}
