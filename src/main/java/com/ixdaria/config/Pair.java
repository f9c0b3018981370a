/*
 * Read-only holder of two strings, exposed through getFirst and getSecond.
 */
package com.ixdaria.config;

/**
 * Representation of a pair
 */
public class Pair {
    private String first;
    private String second;

    public String getFirst() { return first; }
    public String getSecond() { return second; }
}
