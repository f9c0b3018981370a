package com.ixdaria.exchange;

/**
 * An XML reply is malformed or holds another element than expected.
 */
public class XmlParseException extends XmlException
{
    public XmlParseException(String message)
    {
        super(message);
    }
}
