package com.ixdaria.obs;

import java.io.Serializable;

/**
 * A row of a BlockDB table: its key and the row id the storage gives it.
 */
public abstract class Row implements Serializable
{
    private Key key;

    private Long rowID;

    public Key getKey()
    {
        return key;
    }

    public void setKey(Key key)
    {
        this.key = key;
    }

    public Long getRowID()
    {
        return rowID;
    }

    public void setRowID(Long rowID)
    {
        this.rowID = rowID;
    }
}
