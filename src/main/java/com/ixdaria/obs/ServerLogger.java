/*
 * Appends log lines to one file per day in a folder. Each public method passes a fixed level tag
 * to write, which joins the arguments into one timestamped line and then adds the stack traces of
 * any throwables. Writes are serialized per logger, and the file is opened and closed for each
 * line.
 */
package com.ixdaria.obs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A server log: one file per day, logs/<name>/yyyy-MM-dd.log. The callers pass a message, an
 * optional exception and the log context (the user and the extra context) in several shapes, so
 * every method takes its arguments in the order given and writes them on one line.
 */
public class ServerLogger
{
    private final File dir;

    public ServerLogger(File dir)
    {
        this.dir = dir;
    }

    public File getDir()
    {
        return dir;
    }

    public File getFile(Date day)
    {
        return new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(day) + ".log");
    }

    public void log(Object... args)           { write("INFO", args); }
    public void info(Object... args)          { write("INFO", args); }
    public void logInfo(Object... args)       { write("INFO", args); }
    public void logMessage(Object... args)    { write("INFO", args); }
    public void logDetail(Object... args)     { write("DETAIL", args); }
    public void logDebug(Object... args)      { write("DEBUG", args); }
    public void logAction(Object... args)     { write("ACTION", args); }
    public void logChanges(Object... args)    { write("CHANGE", args); }
    public void logWarning(Object... args)    { write("WARN", args); }
    public void error(Object... args)         { write("ERROR", args); }
    public void logError(Object... args)      { write("ERROR", args); }
    public void logException(Object... args)  { write("ERROR", args); }
    public void logBackupError(Object... args)      { write("BACKUP-ERROR", args); }
    public void writeBackupError(Object... args)    { write("BACKUP-ERROR", args); }
    public void logDailyBackupError(Object... args) { write("BACKUP-ERROR", args); }
    public void writeBackupWarning(Object... args)  { write("BACKUP-WARN", args); }
    public void logBackupSetUpdate(Object... args)  { write("BACKUP-SET", args); }

    protected synchronized void write(String level, Object[] args)
    {
        Date now = new Date();
        StringBuffer line = new StringBuffer();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)).append(" [").append(level).append("]");
        StringWriter trace = null;
        // Null arguments and ones with empty text are dropped. A kept argument at index 0 gets a
        // leading space and later ones get " | ", so logWarning("a", null, "b") ends in "[WARN] a
        // | b". If the first argument is dropped, the next kept one still starts with " | ".
        for (int i = 0; args != null && i < args.length; i++)
        {
            Object a = args[i];
            if (a instanceof Throwable)
            {
                line.append(" ").append(a);
                if (trace == null)
                    trace = new StringWriter();
                ((Throwable) a).printStackTrace(new PrintWriter(trace));
            }
            else if (a != null && !"".equals(a.toString()))
                line.append(i == 0 ? " " : " | ").append(a);
        }
        dir.mkdirs();
        Writer w = null;
        try
        {
            // Append mode keeps a day's lines in one file, and the file is picked from the same
            // instant as the timestamp.
            w = new OutputStreamWriter(new FileOutputStream(getFile(now), true), "UTF8");
            w.write(line.toString());
            w.write(System.getProperty("line.separator"));
            if (trace != null)
                w.write(trace.toString());
        }
        catch (IOException e)
        {
            // If the file cannot be written, only the line goes to standard error, without the
            // trace.
            System.err.println(line);
        }
        finally
        {
            // Close errors are ignored, so write never throws an IOException.
            try
            {
                if (w != null)
                    w.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}
