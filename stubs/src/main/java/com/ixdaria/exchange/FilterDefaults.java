// Stand-in for the Windows client's native defaults (a Windows JNI library): the names of system
// files whose security settings are left alone. Absent here: there are none.
package com.ixdaria.exchange;

public class FilterDefaults
{
    public static String[] getNames()
    {
        return new String[0];
    }
}
