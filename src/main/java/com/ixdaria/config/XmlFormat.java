package com.ixdaria.config;

/**
 * Layout of the XML files the server writes.
 */
public class XmlFormat
{
    /** The line break between elements. */
    public static final String newLine = System.getProperty("line.separator");
}
