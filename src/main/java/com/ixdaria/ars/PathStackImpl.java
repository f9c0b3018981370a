package com.ixdaria.ars;

import java.util.ArrayList;

/**
 * A stack of paths on a list.
 */
public class PathStackImpl implements PathStack
{
    private ArrayList list = new ArrayList();

    public void push(Object path)
    {
        list.add(path);
    }

    public Object pop()
    {
        return list.isEmpty() ? null : list.remove(list.size() - 1);
    }
}
