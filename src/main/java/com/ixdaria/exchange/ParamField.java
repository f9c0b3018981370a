/*
 * Frames one named byte value for a request body, and getLength gives exactly the byte count write
 * returns, so a caller can size a block before writing. The value is never null: the constructor
 * and setValue turn null into an empty array, which still frames as 10 bytes plus the name.
 */
package com.ixdaria.exchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * One named value of a request block, framed as 'P', 4-byte name length, UTF-8 name, 4-byte value
 * length, value, 'P' (lengths big-endian).
 */
public class ParamField
{
    private String name;
    private byte[] value;

    public ParamField(String name, byte[] value)
    {
        this.name = name;
        this.value = value == null ? new byte[0] : value;
    }

    public String getName()
    {
        return name;
    }

    public byte[] getValue()
    {
        return value;
    }

    public void setValue(byte[] value)
    {
        this.value = value == null ? new byte[0] : value;
    }

    /**
     * Bytes the framed field takes.
     */
    public int getLength()
    {
        // Must stay in step with write: for the name "id" and a 3-byte value this is 1+4+2+4+3+1 =
        // 15.
        return 1 + 4 + utf8(name).length + 4 + value.length + 1;
    }

    public int write(OutputStream out) throws IOException
    {
        byte[] n = utf8(name);
        out.write('P');
        out.write(NumberIo.toBytes(n.length));
        out.write(n);
        out.write(NumberIo.toBytes(value.length));
        out.write(value);
        out.write('P');
        return 1 + 4 + n.length + 4 + value.length + 1;
    }

    /**
     * Writes one field whose value is the byte chunks joined.
     */
    public static int writeChunks(OutputStream out, String name, Vector chunks) throws IOException
    {
        // The chunk lengths are summed first because the total must be written before any chunk.
        // Every element must be a byte array, or the cast throws ClassCastException.
        byte[] n = utf8(name);
        int len = 0;
        for (int i = 0; i < chunks.size(); i++)
            len += ((byte[]) chunks.elementAt(i)).length;
        out.write('P');
        out.write(NumberIo.toBytes(n.length));
        out.write(n);
        out.write(NumberIo.toBytes(len));
        for (int i = 0; i < chunks.size(); i++)
            out.write((byte[]) chunks.elementAt(i));
        out.write('P');
        return 1 + 4 + n.length + 4 + len + 1;
    }

    static byte[] utf8(String s)
    {
        try
        {
            // A null name encodes as no bytes, so it is framed with a zero length.
            return (s == null ? "" : s).getBytes("UTF8");
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // UTF-8 is a charset every Java platform must support, so this platform-default
            // fallback should not be reached.
            return s.getBytes();
        }
    }
}
