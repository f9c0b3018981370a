/*
 * String splitting and canonical-path helpers, plus a class-load step that tries to set up one
 * platform helper chosen from the operating system flags.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class FileUtil2
{

    public FileUtil2()
    {
    }

    /**
     * Splits on every occurrence of a literal separator and keeps empty pieces: "a,,b" on ","
     * gives a, an empty string and b, and a trailing separator adds a final empty string. A null
     * string, or a null or empty separator, returns a one-element array holding str itself.
     */
    public static final String[] splitString(String str, String on)
    {
        Vector container = new Vector(16, 16);
        int start = 0;
        int end = 0;
        if(str == null || on == null || on.equals(""))
        {
            String ret[] = {
                str
            };
            return ret;
        }
        while((end = str.indexOf(on, start)) != -1) 
        {
            container.addElement(str.substring(start, end));
            start = end + on.length();
        }
        container.addElement(str.substring(start));
        String ret[] = new String[container.size()];
        for(int i = 0; i < container.size(); i++)
            ret[i] = (String)container.elementAt(i);

        return ret;
    }

    public static String canonicalPath(String path)
        throws IOException
    {
        // Resolves against the file system, so it can throw IOException.
        return (new File(path)).getCanonicalPath();
    }

    /**
     * Both flags are read from system properties once, when the class loads.
     */
    protected static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.FileUtil.debug"));
    protected static final boolean skipWinUtil = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.FileUtil.skipWinUtil"));
    private static NixUtil nixUtil = null;
    private static WindowsUtil windowsUtil = null;
    private static MacUtil macUtil = null;

    /**
     * Tries Windows first, then Linux or other Unix, then Mac, and sets up at most one helper. A
     * load failure is swallowed, printed only when the debug property is set, and leaves that
     * helper null.
     */
    static 
    {
        if(WindowsUtil.isSupportedWindows && !skipWinUtil)
        {
            try
            {
                windowsUtil = new WindowsUtil();
            }
            catch(Throwable t)
            {
                if(debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load WindowsUtil.dll");
                    t.printStackTrace();
                }
            }
        } else
        if(OsFlags.isLinux || OsFlags.isOtherUnix)
        {
            try
            {
                nixUtil = NixUtil.getInstance();
            }
            catch(Throwable t)
            {
                if(debug)
                {
                    System.out.println("[info][FileUtil.init] NixUtil.getInstance() failed");
                    t.printStackTrace();
                }
            }
        } else
        if(MacUtil.isMacOs)
        {
            try
            {
                macUtil = new MacUtil();
            }
            catch(Throwable t)
            {
                if(debug)
                {
                    System.out.println("[info][FileUtil.init] Unable to load MacUtil");
                    t.printStackTrace();
                }
            }
        }
    }
}
