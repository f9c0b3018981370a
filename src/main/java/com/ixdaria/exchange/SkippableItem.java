package com.ixdaria.exchange;

/**
 * A backed-up vCenter setting (roles, licences, scheduled tasks, ...) that the restore leaves as
 * it is on the target.
 */
public class SkippableItem extends NamedNode
{
    public SkippableItem(ContainerItem container, String name)
    {
        super(container, name, container.getHostName(), null);
    }

    public boolean isSkipped()
    {
        return true;
    }
}
