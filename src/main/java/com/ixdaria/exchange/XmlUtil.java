package com.ixdaria.exchange;

import java.io.InputStream;

/**
 * Reads a search reply and the values of its entries.
 */
public class XmlUtil
{
    public static XmlDocument parse(InputStream in) throws XmlParseException
    {
        return XmlParser.parse(in);
    }

    public static void checkTag(XmlNode node, String name) throws XmlParseException
    {
        XmlParser.checkName(node, name);
    }

    /**
     * The node's text when it is named so, else its attribute or child element of that name.
     */
    public static String getValue(XmlNode node, String name)
    {
        if (name.equals(node.getTagName()))
            return node.getText();
        String value = node.getAttribute(name);
        return value != null ? value : node.getChildText(name);
    }
}
