package com.ixdaria.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

/**
 * A configuration file of typed nodes: each child element of the root is one node, its TYPE
 * attribute the node's type name (the class name of a NamedNodeType subclass, which is then built),
 * its other attributes the node's text attributes and its child elements its child nodes.
 */
public class ConfigFile
{
    private ArrayList nodes = new ArrayList();

    public ConfigFile()
    {
    }

    public ConfigFile(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            XmlNode root = XmlParser.child(XmlParser.parse(in));
            for (Enumeration e = root.children(); e.hasMoreElements();)
            {
                XmlNode element = (XmlNode) e.nextElement();
                if (element instanceof XmlElement)
                    nodes.add(readNode(element));
            }
        }
        catch (XmlParseException e)
        {
            throw new IOException(e.getMessage());
        }
        finally
        {
            in.close();
        }
    }

    /**
     * Builds the node of an element, with its child elements as child nodes.
     */
    private static NamedNodeType readNode(XmlNode element)
    {
        NamedNodeType node = createNode(element.getAttribute("TYPE"));
        for (int i = 0; i < element.attributeNames.size(); i++)
        {
            String name = (String) element.attributeNames.elementAt(i);
            if (!"TYPE".equals(name))
                node.setAttribute(new StringAttribute(name, (String) element.attributeValues.elementAt(i)));
        }
        for (Enumeration e = element.children(); e.hasMoreElements();)
        {
            XmlNode child = (XmlNode) e.nextElement();
            if (child instanceof XmlElement)
                node.addChildNode(readNode(child));
        }
        return node;
    }

    private static NamedNodeType createNode(String type)
    {
        try
        {
            Class c = Class.forName(type);
            if (NamedNodeType.class.isAssignableFrom(c))
                return (NamedNodeType) c.getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
        }
        return new NamedNodeType(type == null ? "" : type);
    }

    public Collection getNodes()
    {
        return nodes;
    }
}
