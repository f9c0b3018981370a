/*
 * Vector whose capacity starts at, and grows by, a fixed step of 64 by default.
 */
package com.ixdaria.exchange;

import java.util.Vector;

public class SizedVector extends Vector
{

    public SizedVector()
    {
        super(64, 64);
    }

    public SizedVector(int initialFixedSize)
    {
        super(initialFixedSize, initialFixedSize);
    }
}
