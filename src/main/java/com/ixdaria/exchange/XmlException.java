package com.ixdaria.exchange;

/**
 * An XML reply could not be read or is not what the request expects.
 */
public class XmlException extends Exception
{
    public XmlException(String message)
    {
        super(message);
    }
}
