package com.ixdaria.exchange;

/**
 * A backup job time listed for a date: its value is the job ("yyyy-MM-dd-HH-mm-ss") and its
 * pattern the label the server gives it.
 */
public class KeyValuePair
{
    private String value;
    private String pattern;

    public KeyValuePair(String value, String pattern)
    {
        this.value = value == null ? "" : value;
        this.pattern = pattern;
    }

    public String getValue()
    {
        return value;
    }

    public String getPattern()
    {
        return pattern;
    }

    /**
     * The time part ("HH-mm-ss") of the value; the whole value when it has no date in front.
     */
    public String getTime()
    {
        return value.length() > 8 ? value.substring(value.length() - 8) : value;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof KeyValuePair && value.equals(((KeyValuePair) o).value);
    }

    @Override
    public int hashCode()
    {
        return value.hashCode();
    }

    @Override
    public String toString()
    {
        return value;
    }
}
