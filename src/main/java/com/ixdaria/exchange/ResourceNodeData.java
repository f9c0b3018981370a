package com.ixdaria.exchange;

/**
 * A listed entry that is a cluster resource (a type MsClusterManager supports): the entry's values,
 * marked as a resource by its class.
 */
public class ResourceNodeData extends NodeData
{
    public ResourceNodeData(NodeData data)
    {
        try
        {
            byte[] bytes = new byte[data.writeTo(null, 0, Integer.MAX_VALUE)];
            data.writeTo(bytes, 0, bytes.length);
            parseFrom(bytes, 0, bytes.length);
        }
        catch (BlockException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
