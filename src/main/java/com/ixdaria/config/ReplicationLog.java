/*
 * Writes replication events to per-receiver daily log files and reads them back by day or time
 * range. Each instance creates a ReplicationListener, which attachListener registers on a
 * ReplicationSession and which calls writeLog for each event it records. writeLog stamps the entry
 * with the current time, picks the file from that same moment, and passes the entry to BaseLog's
 * addEntry. listLogNames and the read methods use the same path scheme: one file per local
 * calendar day, in the replication log subdirectory of the receiver's home directory.
 */
package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReceiverConfig;
import com.ixdaria.afc.net.rps.ReplicationEventListener;
import com.ixdaria.afc.net.rps.ReplicationSession;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Interacts with the replication subsystem and
 * records replication events to the file system.
 */
public class ReplicationLog extends BaseLog
	implements ConfigPaths
{
    private ReplicationEventListener listener;
    /**
     * Static, so it is fetched from AppContext when the class is initialised, and the AppContext
     * instance must exist before ReplicationLog is first used.
     */
    private static FileStore logSettings = AppContext.getInstance().getFileStore();
    
    // ------------------------------------------------------- Constructors --------------------------------------------------
    
    public ReplicationLog() {
        super(10000L, 1024, "UTF8", ReplicationLog.logSettings);
        // One listener per log instance, so detachListener removes exactly the object that
        // attachListener added.
        this.listener = new ReplicationListener(this);
    }
    
    // ------------------------------------------------------- Public Methods ------------------------------------------------
    
    public void attachListener(final ReplicationSession sender) {
        // Removing before adding keeps a second attach on the same session from stacking a
        // duplicate registration, as long as removeListener drops an existing one.
        sender.removeListener(this.listener);
        sender.addListener(this.listener);
    }
    
    public void detachListener(final ReplicationSession sender) {
        sender.removeListener(this.listener);
    }
    
    public String[] listLogNames(final ReceiverConfig receiver) {
        final String dirName = receiver.getHomeDir() + File.separator + ConfigPaths.replicationLogDir;
        final Collection files = ReplicationLog.logSettings.listFiles(dirName);
        if (files.isEmpty()) {
            return new String[0];
        }
        final String[] dates = new String[files.size()];
        int idx = 0;
        final Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            dates[idx] = ((FileItem)iterator.next()).getName();
            // Strips the ".log" suffix, so callers get bare day names in the yyyy-MM-dd form that
            // buildLogFilePath writes.
            dates[idx] = StringUtil.rTrim(dates[idx], ".log");
            ++idx;
        }
        return dates;
    }
    
    // ------------------------------------------------------- Package Methods -----------------------------------------------

    @Override
    protected LogFileEntry createEntry(final File source, final String[] fields) {
        return new ReplicationLogEntry(source, fields);
    }
    
    void writeLog(final String receiverName, final String logType, final String message) {
        final Date date = new Date();
        // One Date drives both the entry time and the file path, so an entry always lands in the
        // file for the day it carries.
        final File file = new File(this.buildLogFilePath(receiverName, date));
        final ReplicationLogEntry entry = new ReplicationLogEntry(file, date, logType, message);
        this.addEntry(entry);
    }
    
    /**
     * Builds <dir>/<REPLICATION_LOG_DIR>/yyyy-MM-dd.log from the local calendar. MONTH is
     * zero-based (hence +1).
     */
    private String buildLogFilePath(final String renamedDirName, final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final StringBuffer sb = new StringBuffer(256);
        sb.append(renamedDirName);
        sb.append(File.separator);
        sb.append(ConfigPaths.replicationLogDir);
        sb.append(File.separator);
        sb.append(Integer.toString(year));
        sb.append("-");
        // Zero padding keeps names fixed width and sortable: month 3 becomes "03", while day 10
        // stays "10".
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
    
    // ------------------------------------------------------- Public Methods ------------------------------------------------
    
    public synchronized ReplicationLogCursor readLogsForDay(final ReceiverConfig receiver, final Date date, final ReplicationLogCursor cursor) throws IOException {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        final Date todayStart = c.getTime();
        // Adding one calendar day instead of a fixed number of milliseconds keeps the end at the
        // next local midnight, even on days that are 23 or 25 hours long.
        c.add(Calendar.DAY_OF_MONTH, 1);
        final Date todayEnd = c.getTime();
        return this.readLogsInRange(receiver, todayStart, todayEnd, cursor);
    }
    
    public synchronized ReplicationLogCursor readLogsInRange(final ReceiverConfig receiver, final Date start, final Date end, final ReplicationLogCursor cursor) throws IOException {
        final Date date = new Date(start.getTime());
        // Only the file for the start's calendar day is opened, whatever the end date.
        final String logFilePath = this.buildLogFilePath(receiver.getHomeDir(), date);
        final File file = new File(logFilePath);
        final Vector entries = new Vector(256, 256);
        // Offset and limit are narrowed to int here, and the position that readEntries returns is
        // stored in the cursor for the caller's next page.
        final long position = this.readEntries(file, entries, (int)cursor.getOffset(), (int)cursor.getLimit(), start.getTime(), end.getTime());
        cursor.setPosition(position);
        cursor.setEntries(entries);
        return cursor;
    }
}
