package com.ixdaria.exchange;

/**
 * One deleted (or failed) path a delete job reports: its order in the reply, the name, the
 * increment and base backup jobs (IBJ, BBJ) and the entry type.
 */
class DeleteEntry
{
    private long order;
    private String name;
    private String ibj;
    private String bbj;
    private String type;

    public DeleteEntry(long order, String name, String ibj, String bbj, String type)
    {
        this.order = order;
        this.name = name;
        this.ibj = ibj;
        this.bbj = bbj;
        this.type = type;
    }

    public long getOrder()
    {
        return order;
    }

    public String getName()
    {
        return name;
    }

    public String getIbj()
    {
        return ibj;
    }

    public String getBbj()
    {
        return bbj;
    }

    public String getType()
    {
        return type;
    }
}
