package com.ixdaria.obs;

import java.io.File;

/**
 * The server's own ad files, kept in one folder as &lt;id&gt;.&lt;image type&gt; and &lt;id&gt;.swf.
 */
public class AdManager
{
    private final File dir;

    public AdManager(File dir)
    {
        this.dir = dir;
    }

    /** The ad of that id, or null when the server has none. */
    public AdFile getAdFile(String id)
    {
        if (id == null || "".equals(id) || id.indexOf('/') >= 0 || id.indexOf('\\') >= 0 || id.startsWith("."))
            return null;
        File[] files = dir.listFiles();
        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++)
        {
            String name = files[i].getName();
            if (name.startsWith(id + ".") && !name.equals(id + ".swf") && name.indexOf('.') == id.length())
                return new AdFile(files[i], new File(dir, id + ".swf"));
        }
        return null;
    }
}
