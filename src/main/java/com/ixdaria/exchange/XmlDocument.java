package com.ixdaria.exchange;

/**
 * A parsed XML reply; its one child is the root element.
 */
public class XmlDocument extends XmlNode
{
}
