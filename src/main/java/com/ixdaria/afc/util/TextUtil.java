package com.ixdaria.afc.util;

import java.text.Normalizer;

/**
 * Text helpers for values users type in (names, contacts).
 */
public class TextUtil
{
    /** The text in Unicode composed form (NFC), trimmed; null gives "". */
    public static String normalize(String s)
    {
        return s == null ? "" : Normalizer.normalize(s.trim(), Normalizer.Form.NFC);
    }
}
