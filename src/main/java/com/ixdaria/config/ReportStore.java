/*
 * Loads and saves a list of ConfigRecord trees as XML. The file constructor parses the document
 * with DOCTYPE declarations refused. It turns each element under the root into a record by
 * instantiating the class in its class attribute, then sets the uid, params and sub-records
 * recursively. save writes the same nesting back under a records root, so the file constructor
 * reads what save wrote.
 */
package com.ixdaria.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A file of config records (user groups, policy groups): each record is a &lt;record class= uid=&gt;
 * element with its parameters as &lt;param name= value=/&gt; and its sub-records nested.
 */
public class ReportStore
{
    /**
     * Starts empty. getItems returns this list itself, so changes made through it are what save
     * writes.
     */
    private Collection items = new ArrayList();

    public ReportStore()
    {
    }

    public ReportStore(File file)
        throws IOException
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A document holding a DOCTYPE then fails to parse. A parser that lacks this feature
            // makes setFeature throw. Both failures reach the wrapping catch below.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = f.newDocumentBuilder().parse(file).getDocumentElement();
            // Only element children of the root become records; text and comments between them are
            // skipped, and the root's tag name is not checked.
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element)
                    items.add(readRecord((Element) n));
        }
        catch (IOException e)
        {
            // IOExceptions pass through unchanged. Parse, class-loading and reflection failures
            // are wrapped with the file name.
            throw e;
        }
        catch (Exception e)
        {
            throw new IOException("Cannot read " + file + ": " + e, e);
        }
    }

    private static ConfigRecord readRecord(Element e)
        throws Exception
    {
        // The class is loaded through this class's loader without being initialised. It must
        // extend ConfigRecord, or asSubclass throws ClassCastException, and it must have a
        // no-argument constructor.
        ConfigRecord record = (ConfigRecord) Class.forName(e.getAttribute("class"), false, ReportStore.class.getClassLoader()).asSubclass(ConfigRecord.class).getDeclaredConstructor().newInstance();
        record.setUid(e.getAttribute("uid"));
        // Keeps params in file order. A repeated name keeps its first position but takes the last
        // value.
        Map params = new LinkedHashMap();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (!(n instanceof Element))
                continue;
            Element child = (Element) n;
            // Any child element not named param is read as a nested record, whatever its tag.
            if ("param".equals(child.getTagName()))
                params.put(child.getAttribute("name"), child.getAttribute("value"));
            else
                record.addSubRecord(readRecord(child));
        }
        record.setParams(params);
        return record;
    }

    public Collection getItems()
    {
        return items;
    }

    public void setItems(Collection items)
    {
        this.items = items;
    }

    public void save(File file)
        throws IOException
    {
        // Creates missing parent folders. A bare file name has no parent and is written in the
        // working directory.
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        // Opening truncates any existing file. The text is written as UTF-8, which matches the
        // declaration.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try
        {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            w.write(XmlFormat.newLine);
            w.write("<records>");
            for (Iterator i = items.iterator(); i.hasNext();)
                writeRecord(w, (ConfigRecord) i.next());
            w.write(XmlFormat.newLine);
            w.write("</records>");
        }
        finally
        {
            // Closing the writer flushes the buffered text to the file.
            w.close();
        }
    }

    private static void writeRecord(Writer w, ConfigRecord record)
        throws IOException
    {
        w.write(XmlFormat.newLine);
        // Writes the runtime class name, which readRecord instantiates when the file is loaded.
        w.write("<record" + ConfigFileInit.attribute("class", record.getClass().getName()) + ConfigFileInit.attribute("uid", record.getUid()) + ">");
        for (Iterator i = record.getParams().entrySet().iterator(); i.hasNext();)
        {
            Map.Entry param = (Map.Entry) i.next();
            w.write("<param" + ConfigFileInit.attribute("name", param.getKey()) + ConfigFileInit.attribute("value", param.getValue()) + "/>");
        }
        // Sub-records follow all the params, nested inside the parent's element.
        for (Iterator i = record.getSubRecords().iterator(); i.hasNext();)
            writeRecord(w, (ConfigRecord) i.next());
        w.write("</record>");
    }
}
