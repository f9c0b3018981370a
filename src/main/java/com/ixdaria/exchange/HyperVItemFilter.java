package com.ixdaria.exchange;

/**
 * Filter handed to the Hyper-V library's scan.
 */
public class HyperVItemFilter
{
    public HyperVItemFilter()
    {
    }
}
