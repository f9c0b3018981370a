/*
 * Keeps daily CSV log files written in batches: callers queue entries with addEntry, and a thread
 * running run() appends them every period, or addEntry appends them itself once queueSize entries
 * are waiting. writeEntries takes the whole queue under the queue lock and swaps in an empty list,
 * so adding never waits on file output; the writes themselves run under the object's own lock.
 * toCsv and fromCsv turn each entry into one quoted line and back, and readEntries writes any
 * pending entries first so a page read includes them.
 */
package com.ixdaria.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Base of the log files kept as one CSV file a day. Entries are queued and written by the log's
 * own thread each period (or at once when the queue is full); flush() runs before each write.
 */
public abstract class BaseLog implements Runnable
{
    private long period;
    private int queueSize;
    private String encoding;
    private FileStore fileStore;
    private List queue = new ArrayList();
    private boolean stopped = false;

    protected BaseLog(long period, int queueSize, String encoding, FileStore fileStore)
    {
        this.period = period;
        this.queueSize = queueSize;
        this.encoding = encoding;
        this.fileStore = fileStore;
    }

    /**
     * Subclasses rebuild an entry from the fields fromCsv split off one line of the given file.
     */
    protected abstract LogFileEntry createEntry(File source, String[] fields);

    public void addEntry(LogFileEntry entry)
    {
        boolean full;
        synchronized (queue)
        {
            queue.add(entry);
            // With queueSize of 1 or less, every added entry is written at once.
            full = queue.size() >= queueSize;
        }
        // Writing happens after the queue lock is released, so other threads can keep adding
        // meanwhile.
        if (full)
            writeEntries();
    }

    /** Runs each period before the queued entries are written. */
    public void flush()
    {
    }

    public void run()
    {
        while (!stopped)
        {
            synchronized (this)
            {
                try
                {
                    // stop() wakes this wait through notifyAll, so shutdown need not wait out the
                    // period; an interrupt also ends the loop.
                    wait(period);
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
            flush();
            writeEntries();
        }
        // Writes whatever was queued after the last period, so no entry is left in memory when the
        // thread ends.
        writeEntries();
    }

    public void stop()
    {
        stopped = true;
        synchronized (this)
        {
            notifyAll();
        }
    }

    /** Appends the queued entries to their files, one CSV line each. */
    public void writeEntries()
    {
        List todo;
        synchronized (queue)
        {
            todo = queue;
            // A fresh list replaces the queue, so entries added during the writes wait for the
            // next batch.
            queue = new ArrayList();
        }
        synchronized (this)
        {
            for (int i = 0; i < todo.size(); i++)
            {
                LogFileEntry entry = (LogFileEntry) todo.get(i);
                try
                {
                    // The stream is opened in append mode and closed for each entry, so a failing
                    // entry is printed and skipped while the rest are still written.
                    OutputStream out = fileStore.getOutputStream(entry.getFile().getPath(), true);
                    try
                    {
                        out.write((toCsv(entry.toFields()) + "\n").getBytes(encoding));
                    }
                    finally
                    {
                        out.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the entries of the file dated from start (inclusive) to end (exclusive): skips offset
     * of them, adds up to limit to the vector and returns the number of entries passed.
     */
    public long readEntries(File file, Vector entries, int offset, int limit, long start, long end) throws IOException
    {
        // Queued entries are appended first so they can be read back.
        writeEntries();
        long position = offset;
        if (!file.exists())
            return position;
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
        try
        {
            int index = 0;
            String line;
            // The limit applies to the vector's total size, including entries it already held.
            while ((line = in.readLine()) != null && entries.size() < limit)
            {
                LogFileEntry entry = createEntry(file, fromCsv(line));
                long time = entry.getDate().getTime();
                if (time < start || time >= end)
                    continue;
                // Only entries inside the date range count toward the offset: with offset 2, limit
                // 5, an empty vector and 10 matching lines, 5 are added and 7 is returned.
                if (index++ < offset)
                    continue;
                entries.add(entry);
                position++;
            }
        }
        finally
        {
            in.close();
        }
        return position;
    }

    private static String toCsv(String[] fields)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < fields.length; i++)
        {
            if (i > 0)
                sb.append(',');
            String f = fields[i] == null ? "" : fields[i];
            // Inner quotes are doubled and newlines become spaces, so a"b is stored as "a""b" on a
            // single line; a null field is written as "".
            sb.append('"').append(StringUtil.StringReplace(StringUtil.StringReplace(f, "\"", "\"\""), "\n", " ")).append('"');
        }
        return sb.toString();
    }

    private static String[] fromCsv(String line)
    {
        List fields = new ArrayList();
        StringBuffer f = new StringBuffer();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++)
        {
            char c = line.charAt(i);
            if (quoted)
            {
                // A doubled quote inside a quoted field reads back as one quote, undoing toCsv.
                if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"')
                {
                    f.append('"');
                    i++;
                }
                else if (c == '"')
                    quoted = false;
                else
                    f.append(c);
            }
            else if (c == '"')
                quoted = true;
            else if (c == ',')
            {
                fields.add(f.toString());
                f = new StringBuffer();
            }
            else
                f.append(c);
        }
        // The last field has no trailing comma, so it is added here; an empty line gives one empty
        // field.
        fields.add(f.toString());
        return (String[]) fields.toArray(new String[fields.size()]);
    }
}
