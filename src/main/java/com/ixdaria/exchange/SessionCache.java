package com.ixdaria.exchange;

import java.util.Hashtable;

/**
 * Server data a session keeps by key while it lives.
 */
public class SessionCache extends Hashtable
{
}
