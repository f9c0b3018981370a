package com.ixdaria.exchange;

import com.vmware.vim25.mo.Task;

/**
 * Names of VMware backup tree nodes ("Vm-" + uuid) and of VMs as vSphere reports them; an
 * instance binds the VM items read from one container to it.
 */
public class NameUtils
{
    private ContainerItem container;

    public NameUtils(ContainerItem container)
    {
        this.container = container;
    }

    public ContainerItem getContainer()
    {
        return container;
    }

    /**
     * True when the task ends in success.
     */
    public boolean waitForTask(Task task) throws Exception
    {
        return Task.SUCCESS.equals(task.waitForTask());
    }

    public static String buildNodeName(String type, String name)
    {
        return type + "-" + name;
    }

    /**
     * vSphere escapes "%", "/" and "\" in entity names as %25, %2f and %5c.
     */
    public static String normalizeName(String name)
    {
        return name.replace("%2f", "/").replace("%2F", "/").replace("%5c", "\\").replace("%5C", "\\").replace("%25", "%");
    }
}
