/*
 * Writing end of an in-memory pipe built from bufferCount byte slots of bufferSize each, used as a
 * ring. Writes fill the slot at writeIndex, and a full slot is published to the paired
 * FastPipedInputStream. The writer waits while the next slot is still unread. Both ends share the
 * slot arrays and flags, synchronize on this object and wake each other with notifyAll, and an
 * error set on either side makes both fail.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FastPipedOutputStream extends OutputStream
{

    public FastPipedOutputStream()
    {
        this(false);
    }

    public FastPipedOutputStream(boolean blocking)
    {
        // Defaults to four slots of 32768 bytes. bufferCount must be a power of two, because
        // indices wrap with a mask.
        this(32768, 4, blocking);
    }

    public FastPipedOutputStream(int bufferSize, int bufferCount)
    {
        this(bufferSize, bufferCount, false);
    }

    public FastPipedOutputStream(int bufferSize, int bufferCount, boolean blocking)
    {
        writeIndex = 0;
        readIndex = 0;
        this.blocking = false;
        inputStream = new FastPipedInputStream(this);
        this.bufferSize = bufferSize;
        this.bufferCount = bufferCount;
        buffers = new byte[bufferCount][bufferSize];
        // Slot states: slotLength -1 means empty; slotLength 0 or more with slotStart -1 means
        // being filled; slotStart 0 or more means published for reading.
        slotLength = new int[bufferCount];
        slotStart = new int[bufferCount];
        for(int i = 0; i < bufferCount; i++)
        {
            slotStart[i] = -1;
            slotLength[i] = -1;
        }

        this.blocking = blocking;
    }

    public void write(int val)
        throws IOException
    {
        byte buf[] = new byte[1];
        buf[0] = (byte)val;
        write(buf, 0, 1);
    }

    public synchronized void write(byte buf[], int offset, int length)
        throws IOException
    {
        try
        {
            // Waits while the current slot is published and unread, rechecking the close and error
            // flags every second.
            while(writeError == null && !writerClosed && !readerClosed && slotStart[writeIndex] != -1 && slotLength[writeIndex] != -1) 
                wait(1000L);
            if(readerClosed)
                throw new IOException("[FastPipedOutputStream.write] FastPipedInputStream has been closed already.");
            if(writerClosed)
                throw new IOException("[FastPipedOutputStream.write] FastPipedOutputStream has been closed already.");
            if(writeError != null)
                throw writeError;
            if(slotLength[writeIndex] == -1)
                slotLength[writeIndex] = 0;
            int availLength = bufferSize - slotLength[writeIndex];
            // Data that fits stays in the slot, unpublished, until the slot fills or close is
            // called, so the reader sees nothing of it yet.
            if(length <= availLength)
            {
                System.arraycopy(buf, offset, buffers[writeIndex], slotLength[writeIndex], length);
                slotLength[writeIndex] += length;
                return;
            }
            System.arraycopy(buf, offset, buffers[writeIndex], slotLength[writeIndex], availLength);
            slotLength[writeIndex] += availLength;
            slotStart[writeIndex] = 0;
            // Example with 32768-byte slots: with 30000 bytes already in the slot, a 5000-byte
            // write takes 2768 here and publishes the slot. The recursive call then puts the other
            // 2232 into the next slot.
            writeIndex = writeIndex + 1 & bufferCount - 1;
            notifyAll();
            write(buf, offset + availLength, length - availLength);
        }
        catch(Exception e)
        {
            writeError = new IOException((new StringBuilder()).append("[FastPipedOutputStream.write] FastPipedOutputStream has error '").append(e.getMessage()).append("'").toString());
            notifyAll();
            throw writeError;
        }
    }

    public synchronized void close()
    {
        try
        {
            if(writerClosed)
                return;
            // Publishes a partly filled slot so the reader can drain the tail before it sees end
            // of stream.
            if(slotStart[writeIndex] == -1 && slotLength[writeIndex] != -1)
                slotStart[writeIndex] = 0;
            writerClosed = true;
            notifyAll();
            try
            {
                // In blocking mode, close returns only after the reader has closed.
                while(blocking && !readerClosed) 
                    wait(1000L);
                if(readerClosed)
                {
                    buffers = null;
                    slotLength = null;
                    slotStart = null;
                }
            }
            catch(InterruptedException ex)
            {
                IOException newEx = new IOException("[FastPipedOutputStream.close] Unexpected InterruptedException");
                newEx.initCause(ex);
                throw newEx;
            }
        }
        catch(Throwable undeclared)
        {
            // The wrapped InterruptedException leaves as an undeclared checked IOException.
            throw rethrow(undeclared);
        }
    }

    public InputStream getInputStream()
    {
        return inputStream;
    }

    /**
     * The stored error makes later reads and writes throw it.
     */
    public void setError(IOException e)
    {
        writeError = e;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    volatile boolean readerClosed = false;
    volatile boolean writerClosed = false;
    volatile byte buffers[][];
    volatile int slotStart[];
    volatile int slotLength[];
    volatile IOException writeError = null;
    int bufferCount;
    int bufferSize;
    private int writeIndex;
    int readIndex;
    private boolean blocking;
    private InputStream inputStream;
}
