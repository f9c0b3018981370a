package com.ixdaria.ars.www.system.recv;

import java.util.Comparator;

import com.ixdaria.ars.StringCodec;

/**
 * Helpers of the receiver pages.
 */
public class RecvUtil
{
    /** Folders by name, ignoring case. */
    public static final Comparator DIR_ORDER = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return ((ShowRecvRetentionForm.DirBean) o1).getName().compareToIgnoreCase(
                ((ShowRecvRetentionForm.DirBean) o2).getName());
        }
    };

    /** The name of a replicated folder as its owner wrote it; folder names are stored encoded. */
    public static String decodePath(String encoded)
    {
        try
        {
            return new String(StringCodec.decode(encoded), "UTF8");
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
