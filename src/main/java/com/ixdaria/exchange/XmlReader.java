/*
 * Wraps XmlParser so listing code sees a malformed reply or an unexpected tag as RequestException
 * with the parser's message.
 */
package com.ixdaria.exchange;

import java.io.InputStream;

/**
 * Reads a listing reply; a malformed reply is a RequestException.
 */
public class XmlReader
{
    public XmlDocument parse(InputStream in) throws RequestException
    {
        try
        {
            return XmlParser.parse(in);
        }
        catch (XmlParseException e)
        {
            // Only the message is passed on; the original exception is not attached.
            throw new RequestException(e.getMessage());
        }
    }

    public static void expectTag(XmlNode node, String name) throws RequestException
    {
        try
        {
            XmlParser.checkName(node, name);
        }
        catch (XmlParseException e)
        {
            throw new RequestException(e.getMessage());
        }
    }
}
