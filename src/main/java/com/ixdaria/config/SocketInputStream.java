package com.ixdaria.config;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Wraps a socket's input stream and limits reads to one HTTP body, either by chunked transfer
 * coding or by a remaining byte count kept in chunkSize. Once that body is fully read, close can
 * hand the socket back to HttpDownloader.socketPool instead of closing it.
 */
public class SocketInputStream
    extends FilterInputStream
{
    /**
     * The input stream
     */
    private InputStream inputStream;

    /**
     * Socket associated with this stream
     */
    private Socket socket;

    /**
     * The output stream associated with the socket.
     */
    private OutputStream outputStream = null;

    /*
     * The chunk size of the current chunk
     */
    private int chunkSize = -1;

    /**
     * Whether the connection of this stream is to be kept alive.
     */
    private boolean keepAlive = false;

    /**
     * Is the input stream a client chunked data by HTTP chunks?
     */
    private boolean chunked = false;

    /*
     * To indicate if pending bytes has been
     * read.
     */
    private boolean hasPending = false;

    /**
     * To indicate that there are no more data.
     */
    private boolean endReached = false;

    /**
     * Set once close has run, so later close calls return at once.
     */
    private boolean closed = false;

    public SocketInputStream(Socket in_socket,
                             InputStream in_is,
                             OutputStream in_outputStream)
    {
        // The filter and inputStream are the same stream. super.read takes raw bytes from it;
        // inputStream itself is only used for closing and toString.
        super(in_is);
        socket = in_socket;
        outputStream = in_outputStream;
        inputStream = in_is;
        closed = false;
    }

    /**
     * When true, reads follow chunked transfer coding and chunkSize holds the bytes left in the
     * current chunk.
     */
    public void setChunked(boolean in_chunked)
    {
        chunked = in_chunked;
    }

    /**
     * Sets whether the connection should be kept alive.
     */
    public void setKeepAlive(boolean in_keepAlive)
    {
        // Without keep-alive, reads ignore any byte count and run to end of stream, and close
        // always closes the socket.
        keepAlive = in_keepAlive;
    }

    /*
     * Sets the chunk size
     */
    public void setChunkSize(int in_chunkSize)
    {
        // Outside chunked mode, -1 means no length is known and reads run to end of stream. Any
        // other value is the number of body bytes still to read.
        chunkSize = in_chunkSize;
    }

    /*
     * Get the current chunk size
     */
    public int getChunkSize()
    {
        return chunkSize;
    }

    /*
     * Read the next chunk size from the stream
     */
    protected int readChunkSize() throws IOException
    {
        // If the end has been reached.
        if (endReached)
        {
            // Once the last chunk or end of stream has been seen, nothing more is read from the
            // socket.
            return -1;
        }

        if (LogConfig.debug)
        {
            System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.getSize] Start");
        }

        // Stays -1 only if an exception escapes before parsing, and the debug line in finally then
        // shows -1.
        int iSize = -1;

        try
        {
            String sLine;

            // Skip empty lines before the chunk size
            do
            {
                // After chunk data, the first line read is the empty CRLF that ended that chunk,
                // which the loop skips.
                sLine = readLine();

                if (sLine == null)
                {
                    // Marking the end stops later reads from touching the socket again, while this
                    // caller still gets the failure.
                    endReached = true;
                    // The body is incomplete, so close must not hand this connection back for reuse.
                    keepAlive = false;
                    throw new IOException("[SocketInputStream.getSize] Unable to get chunk size from the stream");
                }
            }
            while ("".equals(sLine));

            // Chunk extensions after ';' are ignored, so "1a;name=v" gives 0x1a = 26.
            int iEnd = sLine.indexOf(";");

            if (iEnd < 0)
            {
                iEnd = sLine.length();
            }

            try
            {
                // The size is hex, so "400" gives 1024.
                iSize = Integer.parseInt(sLine.substring(0, iEnd), 16);
            }
            catch (NumberFormatException ex)
            {
                throw new IOException("[Http.SocketInputStream.getSize] Invalid chunk size. Error='" + ex.getMessage() + "'");
            }

            // Reach a chunk with size 0.
            if (iSize == 0)
            {
                // A zero size is the last chunk. Trailer lines up to an empty line are consumed
                // here so nothing of this response is left unread on the connection.
                endReached = true;

                // Remove all the remaining extensions (trailer).
                // This happens when a http chunked response contain trailer info.
                do
                {
                    // End of stream (null) also ends this loop.
                    sLine = readLine();
                } while (sLine != null && !"".equals(sLine));
            }

            return iSize;
        }
        finally
        {
            if (LogConfig.debug)
            {
                System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() +
                                   "[SocketInputStream.getSize] Chunked Size=" + iSize);
            }
        }
    }

    /**
     * Reads one CRLF-terminated line, one byte per char, so bytes map to U+0000..U+00FF. A bare LF
     * does not end the line. Returns null only when the stream ends before any byte; a partial
     * line at end of stream is returned as is.
     */
    private String readLine()
        throws IOException
    {
        StringBuffer sb;

        sb = new StringBuffer(64);

        int iPrev = 0;
        int i = 0;

        while (true)
        {
            // Reads straight from the wrapped stream, because this class's read would count these
            // bytes against the chunk.
            i = super.read();

            if (i == -1)
            {
                if (sb.length() == 0)
                {
                    if (LogConfig.debug)
                    {
                        System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.getLine] return null");
                    }

                    return null;
                }
                else
                {
                    break;
                }
            }

            if (iPrev == '\r' && i == '\n')
            {
                // Drops the CR appended on the previous pass.
                sb.setLength(sb.length() - 1);
                break;
            }

            sb.append((char) i);
            iPrev = i;
        }

        if (LogConfig.debug)
        {
            System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.getLine] sbLine=" + sb.toString());
        }

        return sb.toString();
    }

    /**
     * Returns the socket to the socket pool if keep-alive is set and the
     * stream has been fully read. Otherwise, closes the socket.
     */
    public void close()
    {
        if (LogConfig.debug)
        {
            System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.close] Start");
        }

        try
        {
            // Exactly one of the three paths below runs per stream. closed is set in finally even
            // after an exception, so the socket is never released twice.
            if (closed)
            {
                return;
            }

            // Simply close the stream.
            if (keepAlive == false)
            {
                if (LogConfig.debug)
                {
                    System.out.println(HttpDownloader.threadTag() + "[SocketInputStream.Close] Do not keep alive. Closing socket: " + socket);
                }

                releaseStreams();

                // releaseStreams closes the socket and both streams before the pool is told.
                HttpDownloader.socketPool.close(socket, false);

                return;
            }

            // Reuse needs the body read to its end, or the unread bytes would be taken as the
            // start of the next response.
            if (endReached == false)
            {
                // This connection cannot be kept alive.
                if (LogConfig.debug)
                {
                    System.out.println(HttpDownloader.threadTag() + "[SocketInputStream.Close] InputStream has not been fully read. Closing socket: " + socket);
                }

                releaseStreams();

                HttpDownloader.socketPool.close(socket, false);

                return;
            }

            // This is the only path that returns the socket for reuse, and its streams are left
            // open.
            HttpDownloader.socketPool.release(socket, true);
        }
        catch (Exception ex)
        {
            if (LogConfig.errorDebug)
            {
                System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() +
                                   "[Err][SocketInputStream.close] Exception='" + ex.getMessage() + "'");
                ex.printStackTrace(System.out);
            }

            // Any exception above falls back to closing the socket through the pool.
            HttpDownloader.socketPool.close(socket, true);

            return;
        }
        finally
        {
            closed = true;

            if (LogConfig.debug)
            {
                System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.close] End");
            }
        }
    }

    /**
     * Reads the next byte of data from this input stream.
     *
     * @return The byte read or -1 if the end of stream has been reached.
     * @exception IOException If an I/O error occurs during the read.
     */
    public int read() throws IOException
    {
        // Goes through the three-argument read so the byte counts against the chunk or length
        // limit.
        byte[] data = new byte[1];

        if (read(data, 0, 1) == -1)
        {
            return -1;
        }

        // Masks to 0..255 so a 0xFF byte is not mistaken for the -1 end marker.
        return data[0] & 0xff;
    }

    /**
     * Reads up to <code>abData.length()</code> bytes of data from this
     * input stream into an array of bytes.
     *
     * @param   abData   the buffer into which the data is read.
     * @return  the total number of bytes read into the buffer.
     * @exception IOException If an I/O error occurs during the read.
     */
    public int read(byte abData[]) throws IOException
    {
        return read(abData, 0, abData.length);
    }

    /**
     * Reads up to <code>iLength</code> bytes of data from this input
     * stream into an array of bytes.
     *
     * @param     abData   the buffer into which the data is read.
     * @param     off   the start offset of the data.
     * @param     iLength   the maximum number of bytes read.
     * @return    the total number of bytes read into the buffer, or
     *            <code>-1</code> if there is no more data because the end of
     *            the stream has be reached.
     * @exception IOException If an I/O error occurs during the read.
     */
    public int read(byte abData[], int off, int iLength) throws IOException
    {
        if (LogConfig.debug)
        {
            System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() +
                               "[SocketInputStream.read] Start " +
                               "(abData.length=" + abData.length +
                               ", off=" + off + ", len=" + iLength +
                               ", iLength=" + chunkSize + ")");
        }

        try
        {
            // If the end has been reached.
            if (endReached)
            {
                return -1;
            }

            // Read chunk data if chunking encoding is used.
            if (chunked)
            {
                // Zero or below means no chunk is in progress (the initial -1 or a used-up chunk),
                // so the next size line is read.
                if (chunkSize <= 0)
                {
                    chunkSize = readChunkSize();
                }

                // All the body or all the trailing Http headers have been read.
                if (chunkSize <= 0)
                {
                    // A zero size marks the last chunk. readChunkSize returns -1 only once the end
                    // was already reached.
                    return -1;
                }

                // Read chunk data.
                int iRead = super.read(abData, off, Math.min(iLength, chunkSize));

                if (LogConfig.debug && iRead > 0)
                {
                    System.out.println(new String(abData, off, iRead));
                }

                // The read was capped at chunkSize so it cannot run into the next size line. For
                // example, a 1024-byte chunk after a 300-byte read leaves 724.
                chunkSize -= iRead;

                if (LogConfig.debug)
                {
                    System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "iLength=" + chunkSize);
                }

                // The next size is read as soon as a chunk is used up, so endReached is set right
                // after the last data byte. close can then reuse the socket even if the caller
                // never reads again.
                if (chunkSize == 0)
                {
                    chunkSize = readChunkSize();
                }

                return iRead;
            }

            // The connection is not going to be kept alive
            // so, no need to read Content-Length
            // or if Content-Length is not specified and not chunked encoding.
            if (!keepAlive || chunkSize == -1)
            {
                // Here the body ends only when the stream ends.
                int iRead = super.read(abData, off, iLength);

                if (LogConfig.debug && iRead > 0)
                {
                    System.out.println(new String(abData, off, iRead));
                }

                if (iRead == -1)
                {
                    endReached = true;
                    // The peer has ended the connection, so it cannot be reused.
                    keepAlive = false;
                }

                return iRead;
            }

            // If the Content-Length is specified.
            // The end of the stream is the end of the body.
            if (chunkSize == 0)
            {
                // All Content-Length bytes are read, and endReached lets close keep the
                // connection.
                endReached = true;
                return -1;
            }

            int iRead = super.read(abData, off, Math.min(iLength, chunkSize));

            if (LogConfig.debug && iRead > 0)
            {
                System.out.println(new String(abData, off, iRead));
            }

            // For example, a length of 5000 after a 4096-byte read leaves 904. endReached is only
            // set by a later read that finds 0.
            chunkSize -= iRead;
            return iRead;
        }
        finally
        {
            if (LogConfig.debug)
            {
                System.out.println(DateUtil.getTimestamp() + HttpDownloader.threadTag() + "[SocketInputStream.read] End");
            }
        }
    }

    /**
     * Skips bytes by reading them, so skipped bytes count against the chunk or length limit.
     */
    public long skip(long n) throws IOException
    {
        if (n <= 0)
        {
            return 0;
        }

        byte[] abSkip = new byte[(int) Math.min(n, 2048)];
        int iRead = read(abSkip, 0, abSkip.length);

        return (iRead < 0) ? 0 : iRead;
    }

    public String toString()
    {
        return super.toString() + " " +
               ((socket == null) ? ("sock=null ") : (socket.toString()+ " ")) +
               ((inputStream == null) ? ("is=null ") : (inputStream.toString() + " ")) +
               ((outputStream == null) ? ("os=null ") : (outputStream.toString() + " "));
    }

    /**
     * Closes the socket, then the output, then the input, each in its own try so one failure does
     * not stop the others. Null arguments are skipped and errors are only logged.
     */
    public static void closeStreams(Socket in_socket,
                                    InputStream in_inputStream,
                                    OutputStream in_outputStream)
    {
        if (LogConfig.debug)
        {
            System.out.println(HttpDownloader.threadTag() + "[SocketInputStream.closeStreams] Input stream closed: " + in_socket);
        }

        try
        {
            if (in_socket != null)
            {
                in_socket.close();
            }

            if (LogConfig.debug)
            {
                System.out.println(HttpDownloader.threadTag() + "[SocketInputStream.closeStreams]Die");
            }
        }
        catch (Exception ex)
        {
            if (LogConfig.errorDebug)
            {
                System.out.println(HttpDownloader.threadTag() + "[Err][SocketInputStream.closeStreams] Unable to close socket. Socket=" + in_socket);
                ex.printStackTrace();
            }
        }

        try
        {
            if (in_outputStream != null)
            {
                in_outputStream.close();
            }
        }
        catch (Exception ex)
        {
            if (LogConfig.debug)
            {
                System.out.println(HttpDownloader.threadTag() + "[Err][SocketInputStream.closeStreams] Unable to close OutputStream. os=" + in_outputStream);
                ex.printStackTrace();
            }
        }

        try
        {
            if (in_inputStream != null)
            {
                in_inputStream.close();
            }
        }
        catch (Exception ex)
        {
            if (LogConfig.debug)
            {
                System.out.println(HttpDownloader.threadTag() + "[Err][SocketInputStream.closeStreams] Unable to close InputStream. is=" + in_inputStream);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Closes this stream's socket and both streams, logging any failure instead of throwing.
     */
    final void releaseStreams()
    {
        closeStreams(socket, inputStream, outputStream);
    }
}
