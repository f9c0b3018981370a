/*
 * Turns an XML reply from a byte stream or a reader into an XmlDocument tree and offers small
 * checks on its nodes. Both public parse methods wrap their input in an InputSource and share one
 * private parse, which reports any parser failure as XmlParseException. The other helpers read a
 * node's first child, name, attribute or child text, and expect and checkName throw when a node is
 * null or has another tag name.
 */
package com.ixdaria.exchange;

import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads an XML reply into XmlNode objects and checks its elements.
 */
public class XmlParser
{
    public static XmlDocument parse(InputStream in) throws XmlParseException
    {
        return parse(new InputSource(in));
    }

    public static XmlDocument parse(Reader in) throws XmlParseException
    {
        return parse(new InputSource(in));
    }

    private static XmlDocument parse(InputSource source) throws XmlParseException
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Entity expansion, external entities and the external DTD are switched off, so the
            // parser does not fetch or expand content named outside the reply.
            f.setExpandEntityReferences(false);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The cast holds because create maps a DOCUMENT_NODE to XmlDocument.
            return (XmlDocument) XmlNode.create(f.newDocumentBuilder().parse(source));
        }
        catch (Exception e)
        {
            // Any exception, including a feature this factory rejects, becomes XmlParseException;
            // only its message is kept and the cause is dropped.
            throw new XmlParseException("[XmlParser.parse] " + e.getMessage());
        }
    }

    /**
     * The first child of the node.
     */
    public static XmlNode child(XmlNode node) throws XmlParseException
    {
        Enumeration e = node.children();
        if (!e.hasMoreElements())
            throw new XmlParseException("[XmlParser.child] <" + node.getTagName() + "> has no child");
        return (XmlNode) e.nextElement();
    }

    public static String nameOf(XmlNode node)
    {
        return node.getTagName();
    }

    public static String attribute(XmlNode node, String name)
    {
        return node.getAttribute(name);
    }

    /**
     * Throws unless the node is an element with the given name.
     */
    public static void expect(XmlNode node, String name) throws XmlParseException
    {
        checkName(node, name);
    }

    public static void checkName(XmlNode node, String name) throws XmlParseException
    {
        if (node == null || !name.equals(node.getTagName()))
            throw new XmlParseException("[XmlParser.checkName] Expected <" + name + "> but found <"
                + (node == null ? "" : node.getTagName()) + ">");
    }

    public static String getChildText(XmlNode node, String name)
    {
        return node.getChildText(name);
    }
}
