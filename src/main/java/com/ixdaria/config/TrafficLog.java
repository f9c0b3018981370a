/*
 * Accumulates traffic counters and a cache of pair keys over a period. On flush it turns them into
 * one TrafficLogEntry, written to the file for the day the period began. Each counter has its own
 * lock. flush takes each lock in turn to read and zero its counter, copies the cache into the
 * entry while holding the cache's monitor, queues the entry through addEntry and starts a new
 * period.
 */
package com.ixdaria.config;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Represents and interacts with the local traffic log.
 */
public class TrafficLog extends BaseLog implements ConfigPaths {

    private File logDir;
    /**
     * These locks are static, so every TrafficLog instance shares them. Any code that updates a
     * counter must hold the matching lock, or flush's read-and-zero can lose increments.
     */
    private static final Object lockBytesIn;
    private static final Object lockBytesOut;
    private static final Object lockRequests;
    private static final Object lockErrors;
    private static final Object lockConnections;
    private long periodStart;
    private long bytesIn;
    private long bytesOut;
    private long requests;
    private long errors;
    private long connections;
    private StreamCache entries;
    private static FileStore logSettings;
    static {
        lockBytesIn = new Object();
        lockBytesOut = new Object();
        lockRequests = new Object();
        lockErrors = new Object();
        lockConnections = new Object();
        TrafficLog.logSettings = AppContext.getInstance().getFileStore();
    }
    
    // ------------------------------------------------- Constructors ------------------------------------------------------
    
    public TrafficLog(final AppContext appContext) {
        super(3600000L, 1024, "UTF8", TrafficLog.logSettings);
        this.periodStart = System.currentTimeMillis();
        this.bytesIn = 0L;
        this.bytesOut = 0L;
        this.requests = 0L;
        this.errors = 0L;
        this.connections = 0L;
        this.entries = new MapStreamCache(200);
        this.logDir = new File(AppContext.getServerSettings().getLogDir(), "TrafficLog");
    }
    
    // -------------------------------------------------- Public Methods ---------------------------------------------------
    
    public void setLogDir(final File logDir) {
        this.logDir = new File(logDir, "TrafficLog");
    }
    
    public String buildLogFilePath(final Date date) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH) + 1;
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final StringBuffer sb = new StringBuffer(256);
        sb.append(this.logDir.getPath());
        sb.append(File.separator);
        sb.append(Integer.toString(year));
        sb.append("-");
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
    
    @Override
    public void flush() {
        long bi;
        // Each read and reset happens under one lock, but the five counters are taken one after
        // another, so together they are not a single snapshot.
        synchronized (TrafficLog.lockBytesIn) {
            bi = this.bytesIn;
            this.bytesIn = 0L;
        }
        long bo;
        synchronized (TrafficLog.lockBytesOut) {
            bo = this.bytesOut;
            this.bytesOut = 0L;
        }
        long rq;
        synchronized (TrafficLog.lockRequests) {
            rq = this.requests;
            this.requests = 0L;
        }
        long er;
        synchronized (TrafficLog.lockErrors) {
            er = this.errors;
            this.errors = 0L;
        }
        long cn;
        synchronized (TrafficLog.lockConnections) {
            cn = this.connections;
            this.connections = 0L;
        }
        // The path comes from periodStart, so a period that crosses local midnight is filed under
        // the day it started, while the entry's end time falls on the next day.
        final File file = new File(this.buildLogFilePath(new Date(this.periodStart)));
        TrafficLogEntry entry;
        synchronized (this.entries) {
            // The entry copies the cache keys into its own list in its constructor, which is why
            // clearing the cache right after does not empty the entry.
            entry = new TrafficLogEntry(file, new Date(this.periodStart), new Date(), bi, bo, rq, er, cn, this.entries);
            this.entries.clear();
        }
        this.addEntry(entry);
        // The new period begins after the entry is queued, not at the end time stamped into the
        // entry.
        this.periodStart = System.currentTimeMillis();
    }
    
    @Override
    protected LogFileEntry createEntry(final File source, final String[] fields) {
        return new TrafficLogEntry(source, fields);
    }
}
