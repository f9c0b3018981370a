package com.ixdaria.obs;

/**
 * An XML request body that cannot be read (UserProfile.parseXml).
 */
public class XmlParseException extends Exception
{
    public XmlParseException(String message)
    {
        super(message);
    }
}
