/*
 * Wraps a string as a Key whose order, equality, hash and printed form all come from that text
 * alone.
 */
package com.ixdaria.obs;

/**
 * A text key, in the order of its text.
 */
public class DefaultKeyType extends Key
{
    private final String value;

    public DefaultKeyType(String value)
    {
        // A null value is stored as the empty string, so compareTo, equals and hashCode never meet
        // a null own value.
        this.value = value == null ? "" : value;
    }

    public String getValue()
    {
        return value;
    }

    public int compareTo(Object o)
    {
        // The cast throws ClassCastException when the other key is not a DefaultKeyType.
        return value.compareTo(((DefaultKeyType) o).value);
    }

    public boolean equals(Object o)
    {
        return o instanceof DefaultKeyType && value.equals(((DefaultKeyType) o).value);
    }

    public int hashCode()
    {
        return value.hashCode();
    }

    public String toString()
    {
        return value;
    }
}
