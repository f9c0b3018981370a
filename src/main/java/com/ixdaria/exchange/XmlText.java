package com.ixdaria.exchange;

/**
 * A text inside an element of a parsed XML reply.
 */
public class XmlText extends XmlNode
{
}
