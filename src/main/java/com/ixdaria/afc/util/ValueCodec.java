package com.ixdaria.afc.util;

/**
 * A number kept as text in a profile (the user level): written and read as a decimal.
 */
public class ValueCodec
{
    public static String encode(int value)
    {
        return Integer.toString(value);
    }

    /** The number of the text; text that is no number gives 0. */
    public static int decode(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (RuntimeException e)
        {
            return 0;
        }
    }
}
