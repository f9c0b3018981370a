package com.ixdaria.obs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A system user as an owner of backup users (a reseller): its id, its role and the accounts
 * (the owner-included names of its users).
 */
public class ResellerInfo
{
    private final SystemUser user;

    private final Collection accounts;

    public ResellerInfo(SystemUser user, Collection accounts)
    {
        this.user = user;
        this.accounts = accounts;
    }

    public String getResellerId()
    {
        return user.getName();
    }

    public String getLoginName()
    {
        return user.getName();
    }

    public String getRoleName()
    {
        return user.getRole();
    }

    public String getType()
    {
        return user.getRole();
    }

    /** The group of resellers it belongs to (none: each reseller is its own group) */
    public String getGroupName()
    {
        return "";
    }

    public boolean isPersonalGroup()
    {
        return true;
    }

    /** The owner-included names of its backup users */
    public Collection getAccounts()
    {
        return accounts;
    }

    public Collection getBackupUsers()
    {
        return accounts;
    }

    public Collection getUserLoginNames()
    {
        ArrayList l = new ArrayList();
        for (Iterator i = accounts.iterator(); i.hasNext();)
            l.add(ServerContext.getAccessControl().extractLoginName((String) i.next()));
        return l;
    }

    /** The system users it owns */
    public Collection getSubAdminNames()
    {
        ArrayList l = new ArrayList();
        for (Iterator i = ServerContext.getSystemUserManager().getSystemUsers().iterator(); i.hasNext();)
        {
            SystemUser u = (SystemUser) i.next();
            if (user.getName().equalsIgnoreCase(u.getOwner()))
                l.add(u.getName());
        }
        return l;
    }
}
