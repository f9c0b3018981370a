package com.ixdaria.exchange;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A cluster resource of a Hyper-V backup set as an entry of the backup tree: the listed entry's
 * place (name, paths, backup job) with the resource record it carries (ClusterResource: type and
 * dependencies).
 */
public class ClusterResource2 extends NodeData
{
    private final ClusterResource resource = new ClusterResource("");

    public ClusterResource2(NodeData entry) throws IOException
    {
        super();
        resource.parse(StringBytes.toBytes(entry.getAlias()));
        setName(resource.getName());
        setNodeType(resource.getResourceType());
        setAlias(entry.getAlias());
        setBasePath(entry.getBasePath());
        setStartPath(entry.getStartPath());
        setBackupJob(entry.getBackupJob());
    }

    public String getResourceType()
    {
        return resource.getResourceType();
    }

    public ArrayList getDependencies()
    {
        return resource.getDependencies();
    }
}
