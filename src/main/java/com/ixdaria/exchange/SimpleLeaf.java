/*
 * Leaf item carrying only a name and full path.
 */
package com.ixdaria.exchange;

public class SimpleLeaf extends LeafObject
{
    public SimpleLeaf (String name, String fullName)
    {
        super(name, "", "", "", fullName);
    }
}
