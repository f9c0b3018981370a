/*
 * Wraps a RandomAccessFile for field-by-field reads and writes at any position. Read methods pass
 * EOFException through unchanged, so callers can detect the end of data. They wrap every other
 * IOException in UncheckedIOException. Write, seek and close declare IOException as is. Both
 * constructors open the file with the given RandomAccessFile mode and ignore their third argument.
 */
package com.ixdaria.config;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * A redo log file, or a file written at random positions, read and written field by field. Reads
 * past the end throw EOFException; other read faults are unchecked.
 */
public class LogDataStream
{
    /**
     * This single handle holds one file pointer for both reads and writes, so a seek moves both.
     */
    private RandomAccessFile raf;

    /** The third argument (a sync flag or a buffer size) is not needed by java.io. */
    public LogDataStream(File file, String mode, boolean sync) throws IOException
    {
        // mode goes to RandomAccessFile unchanged ("r", "rw", "rws" or "rwd"). Any other value
        // throws IllegalArgumentException.
        raf = new RandomAccessFile(file, mode);
    }

    /**
     * Same as the other constructor; bufferBits is not used.
     */
    public LogDataStream(File file, String mode, int bufferBits) throws IOException
    {
        raf = new RandomAccessFile(file, mode);
    }

    public void seek(long pos) throws IOException
    {
        raf.seek(pos);
    }

    /**
     * The checked exception is wrapped, so the offset can be read where IOException is not
     * declared.
     */
    public long getOffset()
    {
        try
        {
            return raf.getFilePointer();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public byte readByte() throws EOFException
    {
        try
        {
            return raf.readByte();
        }
        catch (EOFException e)
        {
            // EOFException is an IOException. Catching it first keeps it from being wrapped by the
            // general catch below.
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public int readInt() throws EOFException
    {
        try
        {
            return raf.readInt();
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public long readLong() throws EOFException
    {
        try
        {
            return raf.readLong();
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public boolean readBoolean() throws EOFException
    {
        try
        {
            return raf.readBoolean();
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the two-byte length prefix and modified UTF-8 that writeUTF produces. A malformed
     * encoding throws UTFDataFormatException, which is wrapped as unchecked.
     */
    public String readUTF() throws EOFException
    {
        try
        {
            return raf.readUTF();
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fills all of b or throws EOFException. If the file ends early, b is left partly filled.
     */
    public void readFully(byte[] b) throws EOFException
    {
        try
        {
            raf.readFully(b);
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only the low eight bits of b are written.
     */
    public void write(int b) throws IOException
    {
        raf.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        raf.write(b, off, len);
    }

    public void writeByte(int b) throws IOException
    {
        raf.writeByte(b);
    }

    public void writeInt(int v) throws IOException
    {
        raf.writeInt(v);
    }

    public void writeLong(long v) throws IOException
    {
        raf.writeLong(v);
    }

    public void writeBoolean(boolean v) throws IOException
    {
        raf.writeBoolean(v);
    }

    /**
     * Throws UTFDataFormatException when the encoded string is longer than 65535 bytes.
     */
    public void writeUTF(String s) throws IOException
    {
        raf.writeUTF(s);
    }

    public void close() throws IOException
    {
        raf.close();
    }
}
