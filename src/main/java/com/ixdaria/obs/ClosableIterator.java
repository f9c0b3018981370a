package com.ixdaria.obs;

import java.util.Iterator;

/**
 * An iterator over a listing that holds a resource (such as a table) until it is closed.
 */
public interface ClosableIterator extends Iterator
{
    public void close();
}
