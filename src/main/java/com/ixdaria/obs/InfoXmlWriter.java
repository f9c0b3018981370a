package com.ixdaria.obs;

import com.ixdaria.obs.api.ApiStructsAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes &lt;user base&gt;/&lt;set&gt;/info.xml, which names a backup set's folder: its id, name,
 * type and the client version that sent it.
 */
public class InfoXmlWriter
{
    public void write(String baseDir, String setDir, String name, String type, String client) throws IOException
    {
        File dir = new File(baseDir, setDir);
        dir.mkdirs();
        Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "info.xml")), "UTF8");
        try
        {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BackupSet id=\"" + ApiStructsAction.escape(setDir) + "\" name=\""
                + ApiStructsAction.escape(name) + "\" type=\"" + ApiStructsAction.escape(type) + "\" client=\"" + ApiStructsAction.escape(client)
                + "\"/>\n");
        }
        finally
        {
            w.close();
        }
    }
}
