package com.ixdaria.obs;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Reads the one-element request of CheckDuplicatedUser: &lt;User LoginName Protocol Host Port/&gt;,
 * the user another server is about to serve and that server's address.
 */
public class UserRequestParser
{
    private final InputStream in;

    public UserRequestParser(InputStream in)
    {
        this.in = in;
    }

    /** The attributes of the element, by name */
    public Map parse() throws IOException
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element e = f.newDocumentBuilder().parse(in).getDocumentElement();
            Map request = new HashMap();
            NamedNodeMap attributes = e.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++)
                request.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            return request;
        }
        catch (Exception e)
        {
            throw new IOException("[Error] Invalid request: " + e.getMessage());
        }
    }
}
