package com.ixdaria.exchange;

/**
 * Wraps one int for ByteStream, reading and writing it as four bytes at a buffer offset through
 * NumberIo with the flag true. getSize reports those four bytes, and the no-argument constructor
 * starts at zero.
 */
public class IntValue implements ByteStream
{
	private int value;

	public IntValue()
	{
		this(0);
	}

	public IntValue(int arg)
	{
		value = arg;
	}

	public void readFrom(byte buffer[], int index)
	{
		value = NumberIo.readInt(buffer, index, true);
	} // readFrom

	public void writeTo(byte buffer[], int index)
	{
		NumberIo.writeInt(value, buffer, index, true);
	} // writeTo

	public int getSize()
	{
		return 4;
	} // getSize

	public int getValue()
	{
		return value;
	}

	public void setValue(int arg)
	{
		value = arg;
	}
} // IntValue
