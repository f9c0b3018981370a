/*
 * Writes messages to one system log file per local calendar day and reads them back by day or time
 * range. logMessage stamps each entry with the current time, builds the file path from that time
 * under logDir, and hands the entry to BaseLog's addEntry. listLogNames lists the same directory,
 * and the read methods rebuild a path the same way. logDir starts as the "SystemLog" subdirectory
 * of the server settings' log directory, and setLogDir moves it.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents and interacts with the local system log.
 */
public class SystemLog extends BaseLog
	implements ConfigPaths
{
    /**
     * Read on every write and read, so changing it through setLogDir sends later messages to the
     * new location.
     */
    public File logDir;
    /**
     * Fetched from AppContext when the class is initialised, so AppContext must be ready before
     * SystemLog is first touched.
     */
    private static FileStore logSettings = AppContext.getInstance().getFileStore();

    // ------------------------------------------------------- Constructors ---
    
    public SystemLog(AppContext appContext) {
        super(10000L, 1024, "UTF8", SystemLog.logSettings);
        this.logDir = new File(AppContext.getServerSettings().getLogDir(), "SystemLog");
    }
    
    // ------------------------------------------------------- Public Methods ---
    
    public void setLogDir(File logDir) {
        // Takes the parent directory; passing a directory already named SystemLog would nest a
        // second SystemLog inside it.
        this.logDir = new File(logDir, "SystemLog");
    }
    
    public String[] listLogNames() {
        final String dirName = this.logDir.getPath();
        final Collection files = SystemLog.logSettings.listFiles(dirName);
        if (files.isEmpty()) {
            return new String[0];
        }
        final String[] dates = new String[files.size()];
        int idx = 0;
        final Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            dates[idx] = ((FileItem)iterator.next()).getName();
            // Removes the ".log" suffix, leaving the yyyy-MM-dd day names that buildLogFilePath
            // writes.
            dates[idx] = StringUtil.rTrim(dates[idx], ".log");
            ++idx;
        }
        return dates;
    }
    
	/**
	 * Writes a message to the system log.
	 */
	public void logMessage(String message) {
		// Each call looks up the date again, so messages written after local midnight start a new
		// file.
		Date date = new Date();
		File file = new File(buildLogFilePath(date));
		SystemLogEntry entry = new SystemLogEntry(file, date, message);
		addEntry(entry);
	}
    
    
    // ------------------------------------------------------- Package Methods - 
    
    @Override
    protected LogFileEntry createEntry(final File source, final String[] fields) {
        return new SystemLogEntry(source, fields);
    }
    
    // ------------------------------------------------------- Private Methods - 
    
    private String buildLogFilePath(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final StringBuffer sb = new StringBuffer(256);
        sb.append(this.logDir.getPath());
        sb.append(File.separator);
        sb.append(Integer.toString(year));
        sb.append("-");
        // Months and days 1 through 9 get a leading zero, so January becomes "01" and file names
        // sort by date.
        if (month < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(month));
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(Integer.toString(day));
        sb.append(".log");
        return sb.toString();
    }
    
    // ------------------------------------------------------- Public Methods - 
    
    public synchronized SystemLogCursor readLogsForDay(final Date date, final SystemLogCursor cursor) throws IOException {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        final Date todayStart = c.getTime();
        // Adding one calendar day rather than a fixed span keeps the end at the next local
        // midnight across clock changes.
        c.add(Calendar.DAY_OF_MONTH, 1);
        final Date todayEnd = c.getTime();
        return this.readLogsInRange(todayStart, todayEnd, cursor);
    }
    
    public synchronized SystemLogCursor readLogsInRange(final Date start, final Date end, final SystemLogCursor cursor) throws IOException {
        final Date date = new Date(start.getTime());
        // Only the start day's file is read, so a range that reaches past midnight still returns
        // entries from that one file.
        final String logFilePath = this.buildLogFilePath(date);
        final File file = new File(logFilePath);
        final Vector entries = new Vector(256, 256);
        final long position = this.readEntries(file, entries, (int)cursor.getOffset(), (int)cursor.getLimit(), start.getTime(), end.getTime());
        cursor.setPosition(position);
        cursor.setEntries(entries);
        return cursor;
    }
}
