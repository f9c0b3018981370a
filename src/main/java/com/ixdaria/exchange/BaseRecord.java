package com.ixdaria.exchange;

/**
 * Base of the records kept in block files; a copy is built from the record it copies.
 */
public abstract class BaseRecord implements Cloneable
{
    protected BaseRecord()
    {
    }

    protected BaseRecord(BaseRecord copy)
    {
    }

    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.getMessage());
        }
    }
}
