package com.ixdaria.exchange;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One node of a parsed XML reply. Elements are XmlElement, texts XmlText and the document
 * XmlDocument; text made only of white space between elements is left out.
 */
public class XmlNode
{
    protected String name = "";
    protected String text = "";
    protected Vector attributeNames = new Vector();
    protected Vector attributeValues = new Vector();
    protected Vector childNodes = new Vector();

    protected XmlNode()
    {
    }

    /**
     * Builds the node for a DOM node and its subtree.
     */
    static XmlNode create(Node node)
    {
        XmlNode result;
        switch (node.getNodeType())
        {
            case Node.DOCUMENT_NODE:
                result = new XmlDocument();
                break;
            case Node.ELEMENT_NODE:
                result = new XmlElement();
                result.name = node.getNodeName();
                NamedNodeMap attrs = ((Element) node).getAttributes();
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    result.attributeNames.addElement(attrs.item(i).getNodeName());
                    result.attributeValues.addElement(attrs.item(i).getNodeValue());
                }
                break;
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
                XmlText t = new XmlText();
                t.text = node.getNodeValue();
                return t;
            default:
                return null;
        }
        StringBuffer sb = new StringBuffer();
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {
            Node c = list.item(i);
            XmlNode child = create(c);
            if (child == null)
                continue;
            if (child instanceof XmlText)
            {
                sb.append(child.text);
                if (child.text.trim().length() == 0)
                    continue;
            }
            result.childNodes.addElement(child);
        }
        result.text = sb.toString();
        return result;
    }

    public Enumeration children()
    {
        return childNodes.elements();
    }

    public Enumeration getChildren()
    {
        return children();
    }

    public String getTagName()
    {
        return name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The attribute's value, or null when the node has none.
     */
    public String getAttribute(String attrName)
    {
        int i = attributeNames.indexOf(attrName);
        return i < 0 ? null : (String) attributeValues.elementAt(i);
    }

    /**
     * The text directly inside the node.
     */
    public String getText()
    {
        return text;
    }

    public String getValue()
    {
        return text;
    }

    /**
     * The text of the first child element with the given name, or null.
     */
    public String getChildText(String childName)
    {
        for (int i = 0; i < childNodes.size(); i++)
        {
            XmlNode c = (XmlNode) childNodes.elementAt(i);
            if (c instanceof XmlElement && childName.equals(c.name))
                return c.text;
        }
        return null;
    }

    public boolean isEmpty()
    {
        return childNodes.isEmpty();
    }
}
