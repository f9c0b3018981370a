/*
 * Minimal VM node with no parameters or disks, whose id and uuid are both the given label.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

public class VmwareSimpleNode extends AbstractVm
{
    /**
     * Returned by getId and also stored as uuid.
     */
    String label = "";

    public VmwareSimpleNode(String displayName, String label, VmwareConnection connection)
    {
        super("", connection);
        this.displayName = displayName;
        this.label = label;
        uuid = label;
        entityId = "";
        directory = "";
    }

    @Override
    public void loadParameters()
    {
    }

    @Override
    public ArrayList loadVmDisks()
    {
        return null;
    }

    @Override
    public String getId()
    {
        return label;
    }
}
