/*
 * Queues lines in memory through write, while a thread running run appends them to the file once
 * per flushPeriod. flush swaps the queue under the lock and does the file work outside it, so
 * writers never wait on disk I/O. Before appending, a file larger than maxSize is rotated. close
 * ends the loop, wakes the thread and flushes what is left.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A debug log file written by its own thread every flush period. When the file passes its size
 * limit it is renamed to file.1 (file.1 to file.2 and so on, keeping the given number).
 */
public class RollingFileLogger implements Runnable
{
    private File file;
    private long maxSize;
    private int count;
    private long flushPeriod;
    /**
     * Guarded by this object's monitor; flush replaces the list rather than clearing it.
     */
    private List lines = new ArrayList();
    private boolean closed = false;

    public RollingFileLogger(File file, long maxSize, int count, long flushPeriod)
    {
        this.file = file;
        this.maxSize = maxSize;
        this.count = count;
        this.flushPeriod = flushPeriod;
    }

    public synchronized void write(String line)
    {
        lines.add(line);
    }

    public void run()
    {
        while (!closed)
        {
            synchronized (this)
            {
                try
                {
                    // wait releases the lock, so write can add lines meanwhile. notifyAll from
                    // close ends the wait early. An interrupt returns without a final flush.
                    wait(flushPeriod);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
            flush();
        }
    }

    private void flush()
    {
        List todo;
        synchronized (this)
        {
            todo = lines;
            lines = new ArrayList();
        }
        if (todo.isEmpty())
            return;
        try
        {
            // With count 3, file.2 becomes file.3, file.1 becomes file.2, and the file becomes
            // file.1; appending then starts a new file. A count of 1 or less only renames the file
            // to file.1.
            if (file.length() > maxSize)
            {
                for (int i = count - 1; i >= 1; i--)
                    new File(file.getPath() + "." + i).renameTo(new File(file.getPath() + "." + (i + 1)));
                file.renameTo(new File(file.getPath() + ".1"));
            }
            // Opened in append mode, so lines add to what is already there.
            OutputStream out = new FileOutputStream(file, true);
            try
            {
                for (int i = 0; i < todo.size(); i++)
                    out.write((todo.get(i) + System.getProperty("line.separator")).getBytes("UTF-8"));
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            // On failure the trace is printed and the lines taken from the queue are not written.
            e.printStackTrace();
        }
    }

    public void close()
    {
        closed = true;
        synchronized (this)
        {
            notifyAll();
        }
        // This last flush runs on the caller's thread after the loop has been woken.
        flush();
    }
}
