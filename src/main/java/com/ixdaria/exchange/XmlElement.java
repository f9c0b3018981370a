package com.ixdaria.exchange;

/**
 * An element of a parsed XML reply.
 */
public class XmlElement extends XmlNode
{
}
