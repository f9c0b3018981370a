// Stand-in for the Windows client's native defaults (a Windows JNI library): the names of system
// files whose security settings are left alone. Absent here: there are none.
package com.ixdaria.exchange;

public class FilterDefaults
{
    public static String[] getNames()
    {
        return new String[0];
    }

    /**
     * The Windows type of the drive of path ("C:\\"): 1 no such root, 3 a fixed disk, 4 a network
     * drive. Without the native library an existing root counts as a fixed disk.
     */
    public static int getDriveType(String path)
    {
        return path != null && new java.io.File(path).exists() ? 3 : 1;
    }

    /**
     * The network share a drive letter is mapped to; "" here, where no drive is mapped.
     */
    public static String getUncPath(String path)
    {
        return "";
    }
}
