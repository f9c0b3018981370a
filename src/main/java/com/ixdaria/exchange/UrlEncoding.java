package com.ixdaria.exchange;

/**
 * UrlEncoder under the name the backup requests use.
 */
public class UrlEncoding extends UrlEncoder
{
}
