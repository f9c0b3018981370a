package com.ixdaria.exchange;

/**
 * A record stored in a block file: it writes itself into a byte array and reads itself back.
 */
public interface ByteSerializable
{
    /**
     * Bytes write() needs.
     */
    public int getSerializedLength() throws BlockException;

    /**
     * Writes the record at offset, using at most maxLength bytes; returns the offset after it.
     */
    public int write(byte[] data, int offset, int maxLength) throws BlockException;

    /**
     * Reads the record at offset; returns the offset after it.
     */
    public int parse(byte[] data, int offset, int maxLength) throws BlockException;
}
