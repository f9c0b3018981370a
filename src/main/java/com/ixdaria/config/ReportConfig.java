package com.ixdaria.config;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The server settings that ConfigFileInit.writeConfigFile writes inside the &lt;config&gt; element
 * of the config file, one &lt;setting name= value=/&gt; each.
 */
public class ReportConfig extends java.util.Properties
{
    public synchronized void write(Writer w)
        throws IOException
    {
        for (Iterator i = new TreeSet(keySet()).iterator(); i.hasNext();)
        {
            String name = (String) i.next();
            w.write(XmlFormat.newLine);
            w.write("<setting");
            w.write(ConfigFileInit.attribute("name", name));
            w.write(ConfigFileInit.attribute("value", getProperty(name)));
            w.write("/>");
        }
        w.write(XmlFormat.newLine);
    }
}
