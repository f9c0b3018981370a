package com.ixdaria.ars.www.system.recv;

import java.util.Comparator;

/**
 * Restore point folders (yyyy-MM-dd-HH-mm-ss) from the oldest to the newest.
 */
public class CmpRestoreTime implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        return ((String) o1).compareTo((String) o2);
    }
}
