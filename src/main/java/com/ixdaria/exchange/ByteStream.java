/*
 * Contract for a byte sink: writes arrays, writes at offsets, reports length.
 */
package com.ixdaria.exchange;

public interface ByteStream
{
	public void write(byte[] b, int length);

	public void writeAt(byte[] b, int offset);

	public int getLength();
}
