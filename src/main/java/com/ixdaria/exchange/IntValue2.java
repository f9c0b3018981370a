/*
 * A four-byte int that serves as both Block and BlockKey: it is written and read through NumberIo,
 * ordered and hashed by its value, and equal only to another IntValue2 holding the same value.
 */
package com.ixdaria.exchange;

public class IntValue2 implements Block, BlockKey
{
	public static final IntValue2 MINUS_ONE = new IntValue2(-1);
	private static final BackupSet ZERO_SOURCE = new BackupSet(0);

	private int value;

	public IntValue2()
	{
		this(ZERO_SOURCE.nextId());
	}

	private IntValue2(int value)
	{
		this.value = value;
	}

	@Override
	public byte[] toByteArray()
	{
		return NumberIo.intToBytes(value, true);
	}

	@Override
	public int getSize()
	{
		return 4;
	}

	@Override
	public int readFrom(byte[] buf, int offset, int len)
	{
		value = NumberIo.readInt(buf, offset, true);
		return offset + 4;
	}

	/**
	 * Any argument that is not an IntValue2, null included, yields -1, so equals returns false for
	 * it.
	 */
	@Override
	public int compareTo(Object obj)
	{
		if (obj instanceof IntValue2)
		{
			IntValue2 other = (IntValue2) obj;
			if (this.value < other.value)
			{
				return -1;
			}
			else
				if (this.value > other.value)
				{
					return 1;
				}
				else
				{
					return 0;
				}
		}
		else
		{
			return -1;
		}
	}

	@Override
	public Object clone()
	{
		return new IntValue2(value);
	}

	@Override
	public int hashCode()
	{
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		return this.compareTo(obj) == 0;
	}

	@Override
	public String toString()
	{
		// The hex has no padding: -1 prints as 0xffffffff and 255 as 0xff.
		return "0x" + Integer.toHexString(value);
	}

}
