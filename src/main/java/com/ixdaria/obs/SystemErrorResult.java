package com.ixdaria.obs;

import java.util.Vector;

/**
 * The errors a SystemErrorQuery found: SystemErrorEntry items, and whether there were more than
 * it lists.
 */
public class SystemErrorResult
{
    public Vector entries;

    public boolean overlimit = false;
}
