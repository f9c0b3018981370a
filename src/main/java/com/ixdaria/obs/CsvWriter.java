package com.ixdaria.obs;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes comma-separated lines. A value that holds a comma, a quote or a line break is quoted,
 * with its quotes doubled.
 */
public class CsvWriter
{
    private final Writer out;

    private boolean lineStarted = false;

    public CsvWriter(Writer out)
    {
        this.out = out;
    }

    /**
     * Writes a whole line as it is.
     */
    public void writeLine(String line) throws IOException
    {
        out.write(line);
        out.write("\r\n");
    }

    public void writeValue(String value) throws IOException
    {
        if (lineStarted)
            out.write(',');
        lineStarted = true;
        if (value == null)
            return;
        if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)
            out.write("\"" + value.replace("\"", "\"\"") + "\"");
        else
            out.write(value);
    }

    public void endLine() throws IOException
    {
        out.write("\r\n");
        lineStarted = false;
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    /** Ends the writing; the writer it was given stays open for its owner to close */
    public void close() throws IOException
    {
        out.flush();
    }
}
