/*
 * Public holder of a transferred byte count and a total byte count, both starting at zero.
 */
package com.ixdaria.exchange;

public class TransferCounter
{
    public long bytesTransferred = 0;
    public long bytesTotal = 0;
}
