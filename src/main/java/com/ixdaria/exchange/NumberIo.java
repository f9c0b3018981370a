/*
 * Converts numbers to and from bytes at a given offset in a caller's array, and formats counts,
 * byte sizes and bit rates as text. Each write method returns the offset just past the value, so a
 * caller can chain writes by passing that offset into the next call; reads return only the value,
 * so the caller advances the offset itself. The bigEndian flag decides only where each byte is
 * placed, while the value is always processed from its most significant byte down. formatSize and
 * formatRate share one unit-scaling routine.
 */
package com.ixdaria.exchange;

import java.text.DecimalFormat;

/**
 * Numbers in byte arrays (each write returns the offset after the value) and numbers as text.
 */
public class NumberIo
{
    public static int writeLong(long v, byte[] b, int off, boolean bigEndian)
    {
        // Step i takes bits 56-8i upward, so i=0 is the most significant byte; big-endian stores
        // it at off+i and little-endian mirrors it to off+7-i, so 0x0102030405060708 written
        // little-endian puts 0x08 at off.
        for (int i = 0; i < 8; i++)
            b[off + (bigEndian ? i : 7 - i)] = (byte) (v >>> (56 - 8 * i));
        return off + 8;
    }

    public static long readLong(byte[] b, int off, boolean bigEndian)
    {
        long v = 0;
        // Masking with 0xffL keeps a negative byte from sign-extending over the bits already
        // shifted in.
        for (int i = 0; i < 8; i++)
            v = (v << 8) | (b[off + (bigEndian ? i : 7 - i)] & 0xffL);
        return v;
    }

    public static int writeInt(int v, byte[] b, int off, boolean bigEndian)
    {
        for (int i = 0; i < 4; i++)
            b[off + (bigEndian ? i : 3 - i)] = (byte) (v >>> (24 - 8 * i));
        return off + 4;
    }

    public static int readInt(byte[] b, int off, boolean bigEndian)
    {
        int v = 0;
        for (int i = 0; i < 4; i++)
            v = (v << 8) | (b[off + (bigEndian ? i : 3 - i)] & 0xff);
        return v;
    }

    public static int writeShort(short v, byte[] b, int off, boolean bigEndian)
    {
        b[off + (bigEndian ? 0 : 1)] = (byte) (v >>> 8);
        b[off + (bigEndian ? 1 : 0)] = (byte) v;
        return off + 2;
    }

    public static short readShort(byte[] b, int off, boolean bigEndian)
    {
        // Both bytes are combined as an int and cast back, so 0xFF then 0xFE read big-endian gives
        // -2.
        return (short) (((b[off + (bigEndian ? 0 : 1)] & 0xff) << 8) | (b[off + (bigEndian ? 1 : 0)] & 0xff));
    }

    public static int writeCount(int v, byte[] b, int off, boolean bigEndian)
    {
        // Counts use exactly the four-byte int layout.
        return writeInt(v, b, off, bigEndian);
    }

    public static int readCount(byte[] b, int off, boolean bigEndian)
    {
        return readInt(b, off, bigEndian);
    }

    public static int writeBoolean(boolean v, byte[] b, int off)
    {
        b[off] = (byte) (v ? 1 : 0);
        return off + 1;
    }

    public static boolean readBoolean(byte[] b, int off)
    {
        // Any nonzero byte reads as true, not only the 1 that writeBoolean stores.
        return b[off] != 0;
    }

    public static int writeByte(byte v, byte[] b, int off)
    {
        b[off] = v;
        return off + 1;
    }

    /**
     * Fills dest from b at off and returns the offset after it.
     */
    public static int readBytes(byte[] b, int off, byte[] dest)
    {
        // Copies exactly dest.length bytes, so a source shorter than off+dest.length throws
        // IndexOutOfBoundsException.
        System.arraycopy(b, off, dest, 0, dest.length);
        return off + dest.length;
    }

    public static byte[] intToBytes(int v, boolean bigEndian)
    {
        byte[] b = new byte[4];
        writeInt(v, b, 0, bigEndian);
        return b;
    }

    public static byte[] toBytes(int v)
    {
        // Always big-endian.
        return intToBytes(v, true);
    }

    /**
     * A number with thousands separators.
     */
    public static String format(long v)
    {
        return new DecimalFormat("#,##0").format(v);
    }

    public static String formatBytes(long bytes)
    {
        return formatSize(bytes, 0, 2);
    }

    /**
     * A byte count in the largest unit that keeps it at 1 or more, e.g. "1.5 MB".
     */
    public static String formatSize(long bytes, int minDigits, int maxDigits)
    {
        return formatUnits(bytes, 1024, new String[] { "bytes", "KB", "MB", "GB", "TB", "PB" }, minDigits, maxDigits);
    }

    public static String formatRate(long bitsPerSecond, int minDigits, int maxDigits)
    {
        return formatUnits(bitsPerSecond, 1000, new String[] { "", "k", "M", "G", "T" }, minDigits, maxDigits);
    }

    private static String formatUnits(double v, int base, String[] units, int minDigits, int maxDigits)
    {
        int u = 0;
        // Divides until the value is below base or the last unit is reached, so sizes beyond PB
        // stay in PB; 1572864 bytes becomes 1536 then 1.5 with u=2, giving "1.5 MB".
        while (v >= base && u < units.length - 1)
        {
            v /= base;
            u++;
        }
        DecimalFormat df = new DecimalFormat("#,##0");
        // An unscaled value shows no fraction digits, since a count of bytes or bits is whole.
        df.setMinimumFractionDigits(u == 0 ? 0 : minDigits);
        df.setMaximumFractionDigits(u == 0 ? 0 : maxDigits);
        // An empty unit, as for plain bits per second, adds no trailing space.
        return df.format(v) + ("".equals(units[u]) ? "" : " " + units[u]);
    }
}
