package com.ixdaria.config;

/**
 * A report sender of a system user (&lt;report-sender name= email= obm= acb=/&gt; in sysUser.xml):
 * the name and address the reports of OBM and/or ACB users are sent from.
 */
public class Assignment
{
    private String name;

    private String email;

    private boolean obm;

    private boolean acb;

    public Assignment(String name, String email, boolean obm, boolean acb)
    {
        this.name = name;
        this.email = email;
        this.obm = obm;
        this.acb = acb;
    }

    public String getName()
    {
        return name;
    }

    public String getEmail()
    {
        return email;
    }

    public boolean isObm()
    {
        return obm;
    }

    public boolean isAcb()
    {
        return acb;
    }

    /** What tells two senders of one user apart besides the name: the address. */
    public String getValue()
    {
        return email;
    }
}
