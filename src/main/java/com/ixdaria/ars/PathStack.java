package com.ixdaria.ars;

/**
 * A stack of paths.
 */
public interface PathStack
{
    void push(Object path);

    /** The last path pushed, or null when the stack is empty. */
    Object pop();
}
