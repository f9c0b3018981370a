package com.ixdaria.config;

import java.util.Collection;
import java.util.Map;

/**
 * Open streams by path.
 */
public interface StreamCache extends Map
{
    /** A copy of the entries, most recently used first if asked, least recently used first otherwise. */
    Collection entries(boolean mostRecentFirst);
}
