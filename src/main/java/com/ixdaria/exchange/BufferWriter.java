/*
 * A SortedLinkedMap with a default capacity of 4096 whose isAvailable always returns false.
 */
package com.ixdaria.exchange;

public class BufferWriter
    extends SortedLinkedMap
{
  public BufferWriter()
  {
    this(4096);
  }

  public BufferWriter(int capacity)
  {
    super(capacity);
  }

  public boolean isAvailable()
  {
    return false;
  }
}
