package com.ixdaria.exchange;

/**
 * One Hyper-V server, cluster, group or resource as listed by the Hyper-V manager. The path is
 * the base path and the id joined by the separator, so the first component names the server.
 */
public class HyperVBaseItem
{
    public static final String separator = "\\";

    private String basePath;
    private String type;
    private String id;
    private String label;

    public HyperVBaseItem(String basePath, String type, String id, String label)
    {
        this.basePath = basePath;
        this.type = type;
        this.id = id;
        this.label = label;
    }

    public String getId()
    {
        return id;
    }

    public String getValue()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return id;
    }

    public String getPath()
    {
        return "".equals(basePath) ? id : basePath + separator + id;
    }

    public String getLocation()
    {
        return getPath();
    }

    public String getServerName()
    {
        String path = getPath();
        int index = path.indexOf(separator);
        return index < 0 ? path : path.substring(0, index);
    }
}
