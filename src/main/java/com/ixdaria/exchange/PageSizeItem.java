package com.ixdaria.exchange;

/**
 * An entry of a page or page-size combo box: the number it stands for (-1 for the last page or
 * all rows) and the text shown.
 */
public class PageSizeItem
{
    private int value;
    private String label;

    public PageSizeItem(int value)
    {
        this(value, Integer.toString(value));
    }

    public PageSizeItem(int value, String label)
    {
        this.value = value;
        this.label = label;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return label;
    }
}
