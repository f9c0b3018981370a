/*
 * A serializable holder of a rule's name, its item list and an overlap flag, with no logic.
 */
package com.ixdaria.obs;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An advanced retention rule: its items tell which versions it keeps.
 */
public class RetentionSetting implements Serializable
{
    private String name = "";
    /**
     * The list is shared: getItems returns it, and setItems stores the caller's list, not a copy.
     */
    private ArrayList items = new ArrayList();
    /**
     * The flag is false until it is set.
     */
    private boolean overlapSensitive;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public ArrayList getItems()
    {
        return items;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public boolean isOverlapSensitive()
    {
        return overlapSensitive;
    }

    public void setOverlapSensitive(boolean overlapSensitive)
    {
        this.overlapSensitive = overlapSensitive;
    }
}
