package com.ixdaria.exchange;

import java.awt.Color;

/**
 * Colours given as hex text ("RRGGBB", with or without a leading "#").
 */
public class ColorUtil
{
    public static Color parseColor(String hex)
    {
        String s = hex.trim();
        if (s.startsWith("#"))
            s = s.substring(1);
        return new Color(Integer.parseInt(s, 16));
    }

    public static Color fromHex(String hex)
    {
        return parseColor(hex);
    }
}
