/*
 * Success reply; ReplyParser.parse returns it when the Reply element's first child is OK.
 */
package com.ixdaria.exchange;

public class OkReply extends ReplyParser
{
}
