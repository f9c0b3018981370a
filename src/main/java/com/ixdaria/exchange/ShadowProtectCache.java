package com.ixdaria.exchange;

import java.io.File;
import java.util.HashMap;

/**
 * Files by the name they were backed up under.
 */
public class ShadowProtectCache extends HashMap<String, File>
{
    public boolean contains(String name)
    {
        return containsKey(name);
    }
}
