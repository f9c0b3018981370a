/*
 * Result of calcAllocation: piece count and the measured data length.
 */
package com.ixdaria.exchange;

public final class BlockAllocation 
{
    public int blockCount = 0;
    public long dataLength = 0;
}
