/*
 * Reading end of the ring-buffer pipe kept by FastPipedOutputStream. It shares that object's
 * buffers, slot arrays, indices and flags, and uses the pipe object as its lock and wait monitor.
 * A slot becomes readable once the writer sets its slotStart to zero or more. The reader drains
 * it, marks it empty with -1, moves to the next slot and wakes the writer.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;

class FastPipedInputStream extends InputStream
{

    FastPipedInputStream(FastPipedOutputStream pipe)
    {
        this.pipe = pipe;
    }

    public int read()
        throws IOException
    {
        byte buf[] = new byte[1];
        int length = read(buf, 0, 1);
        if(length == -1)
            return -1;
        else
            return buf[0] & 0xff;
    }

    /**
     * Blocks until the current slot is published, the writer closes or an error is set. Returns -1
     * only when the writer has closed and the current slot holds nothing. One call never crosses
     * into the next slot, so it may return fewer bytes than asked.
     */
    public int read(byte buf[], int offset, int length)
        throws IOException
    {
        try
        {
            if(pipe.readerClosed)
                throw new IOException("[FastPipedOutputStream.is.read] FastPipedOutputStream.is has been closed already.");
            while(pipe.writeError == null && pipe.slotStart[pipe.readIndex] == -1) 
            {
                if(pipe.readerClosed)
                    throw new IOException("[FastPipedOutputStream.is.read] FastPipedOutputStream.is has been closed already.");
                try
                {
                    synchronized(pipe)
                    {
                        if(pipe.writerClosed && pipe.slotStart[pipe.readIndex] == -1)
                            return -1;
                        // Timed wait, so readerClosed and writeError are rechecked at least once a
                        // second even without a notify.
                        pipe.wait(1000L);
                    }
                }
                catch(InterruptedException ie)
                {
                    throw new IOException((new StringBuilder()).append("[FastPipedOutputStream.is.read] FastPipedOutputStream.is has been interrupted. Error=").append(ie.getMessage()).toString());
                }
            }
            if(pipe.writeError != null)
                throw pipe.writeError;
            int readLength;
            if(pipe.bufferSize <= length)
            {
                readLength = pipe.bufferSize;
            } else
            {
                readLength = length;
            }
            // Example with bufferSize 32768: asking for 100 bytes of a slot holding 500 copies 100
            // and leaves 400. Asking for 1000 of a slot holding 300 copies 300 and empties it.
            if(readLength <= pipe.slotLength[pipe.readIndex])
            {
                System.arraycopy(pipe.buffers[pipe.readIndex], pipe.slotStart[pipe.readIndex], buf, offset, readLength);
                pipe.slotStart[pipe.readIndex] += readLength;
                // Reassigning the volatile array field is a volatile write, which makes the
                // element change visible to the writer thread.
                pipe.slotStart = pipe.slotStart;
                pipe.slotLength[pipe.readIndex] -= readLength;
                pipe.slotLength = pipe.slotLength;
            } else
            {
                if(pipe.bufferSize <= pipe.slotLength[pipe.readIndex])
                    readLength = pipe.bufferSize;
                else
                    readLength = pipe.slotLength[pipe.readIndex];
                System.arraycopy(pipe.buffers[pipe.readIndex], pipe.slotStart[pipe.readIndex], buf, offset, readLength);
                pipe.slotLength[pipe.readIndex] = 0;
                pipe.slotLength = pipe.slotLength;
            }
            if(pipe.slotLength[pipe.readIndex] == 0)
                synchronized(pipe)
                {
                    pipe.slotStart[pipe.readIndex] = -1;
                    pipe.slotStart = pipe.slotStart;
                    pipe.slotLength[pipe.readIndex] = -1;
                    pipe.slotLength = pipe.slotLength;
                    // Wraps with a mask, which relies on bufferCount being a power of two: with 4
                    // slots, index 3 becomes 0.
                    pipe.readIndex = pipe.readIndex + 1 & pipe.bufferCount - 1;
                    pipe.notifyAll();
                }
            return readLength;
        }
        catch(Exception ex)
        {
            String errorMsg = (new StringBuilder()).append("[FastPipedOutputStream.is.read] FastPipedOutputStream.is has error. Class='").append(ex.getClass().getName()).append("' ").append(" Message='").append(ex.getMessage()).append("'").toString();
            // Any failure, including a closed reader, is stored as writeError, so the writer's
            // next write fails too.
            pipe.writeError = new IOException(errorMsg);
            pipe.writeError.initCause(ex);
            synchronized(pipe)
            {
                pipe.notifyAll();
            }
            throw pipe.writeError;
        }
    }

    public void close()
    {
        synchronized(pipe)
        {
            // Buffers are dropped only when both ends have closed; notifyAll wakes a writer
            // blocked in write or close.
            pipe.readerClosed = true;
            if(pipe.writerClosed)
            {
                pipe.buffers = null;
                pipe.slotLength = null;
                pipe.slotStart = null;
            }
            pipe.notifyAll();
        }
    }

    private FastPipedOutputStream pipe;
}
