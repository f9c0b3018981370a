package com.ixdaria.exchange;

import com.vmware.vim25.mo.ManagedEntity;

/**
 * The vCenter or ESXi server itself: restoring it means being logged in to it.
 */
public class LoginItem extends NamedNode
{
    public LoginItem(ContainerItem container, String name, ManagedEntity root)
    {
        super(container, name, container.getHostName(), root);
    }

    public void setCredentials(String user, String password)
    {
        container.setCredentials(user, password);
    }

    public boolean isAccepted()
    {
        return container.isLoginAccepted();
    }
}
