package com.ixdaria.obs;

import java.util.ArrayList;

/**
 * A list of addresses (computers or mailboxes) compared without case.
 */
public class AddressList
{
    public static final int DEFAULT_MODE = 0;

    private final int mode;

    private final ArrayList items = new ArrayList();

    public AddressList(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public void add(Object address)
    {
        items.add(String.valueOf(address));
    }

    /** The position of the address, -1 if absent */
    public int indexOf(String address)
    {
        for (int i = 0; i < items.size(); i++)
            if (((String) items.get(i)).equalsIgnoreCase(address))
                return i;
        return -1;
    }

    public int size()
    {
        return items.size();
    }
}
