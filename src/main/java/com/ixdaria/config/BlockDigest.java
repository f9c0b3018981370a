/*
 * Gathers input into 4-byte blocks and hands each full block to processBlock while counting bytes.
 * finish appends 0x80, pads with zeros to the block boundary, then calls processLength and
 * finalizeDigest.
 */
package com.ixdaria.config;

public abstract class BlockDigest
{
    private byte[] buffer = new byte[4];
    private int bufferPos = 0;
    private long byteCount;

    protected BlockDigest()
    {
    }

    public void update(byte b)
    {
        buffer[bufferPos++] = b;
        if (bufferPos == buffer.length)
        {
            processBlock(buffer, 0);
            bufferPos = 0;
        }
        byteCount += 1;
    }

    public void update(byte[] block, int offset, int length)
    {
        while ((bufferPos != 0) && (length > 0))
        {
            update(block[offset]);
            offset++;
            length--;
        }
        // The test is strictly greater than, so a last block of exactly 4 bytes goes through the
        // byte path, which processes it once the buffer fills.
        while (length > buffer.length)
        {
            processBlock(block, offset);
            offset += buffer.length;
            length -= buffer.length;
            byteCount += buffer.length;
        }
        while (length > 0)
        {
            update(block[offset]);
            offset++;
            length--;
        }
    }

    public void finish()
    {
        // The bit count is taken before padding because padding also passes through update. With 5
        // bytes it is 40, 0x80 takes index 1, and zeros fill indices 2 and 3.
        long bitCount = byteCount << 3;

        // add padding char
        update((byte) 0x80);

        // add 0 padding
        while (bufferPos != 0)
        {
            update((byte) 0);
        }

        processLength(bitCount);

        finalizeDigest();
    }

    public void reset()
    {
        byteCount = 0;
        bufferPos = 0;
        for (int i = 0; i < buffer.length; i++)
        {
            buffer[i] = 0;
        }
    }

    protected abstract void processBlock(byte[] block, int offset);

    protected abstract void processLength(long bitCount);

    protected abstract void finalizeDigest();
}
