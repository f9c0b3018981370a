/*
 * Holds transfer details that are set only through the constructors and never changed afterwards.
 * Fields a constructor does not take keep their defaults: -1 for checksumTime, 0 for offset and
 * length, and empty strings for path, host and user. A second group of getters returns the same
 * fields under license names, so each license value is a transfer field read another way.
 */
package com.ixdaria.config;

public class TransferInfo
{

    private boolean enabled = false;

    private int type = -1;

    private long timestamp = -1;

    private long size = 0;

    private long offset = 0;

    private long length = 0;

    private String path = "";

    private long checksumTime = -1;

    private String host = "";

    private String user = "";

    public TransferInfo(boolean enabled, int type, long timestamp)
    {
        // size stays 0 here, so getValidUntil returns 0 for such an object.
        this(enabled, type, timestamp, 0L);
    }

    public TransferInfo(boolean enabled, int type, long timestamp, long size)
    {
        this.enabled = enabled;
        this.type = type;
        this.timestamp = timestamp;
        this.size = size;
    }

    /**
     * In this constructor, offset and length come after user, and size comes last.
     */
    public TransferInfo(boolean enabled, int type, long timestamp, String path, long checksumTime, String host, String user, long offset, long length,
        long size)
    {
        this.enabled = enabled;
        this.type = type;
        this.timestamp = timestamp;
        this.path = path;
        this.checksumTime = checksumTime;
        this.host = host;
        this.user = user;
        this.offset = offset;
        this.length = length;
        this.size = size;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public int getType()
    {
        return type;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getPath()
    {
        return path;
    }

    public long getChecksumTime()
    {
        return checksumTime;
    }

    public String getHost()
    {
        return host;
    }

    public String getUser()
    {
        return user;
    }

    public long getLength()
    {
        return length;
    }

    public long getOffset()
    {
        return offset;
    }

    public long getSize()
    {
        return size;
    }

    // The licence reads its fields under these names: enabled is the perpetual flag, type the
    // edition, timestamp the expiry, path/host/user the customer, organisation and contact,
    // checksumTime the usage limit, offset the trial end, length the quota and size the validity.

    public boolean isPerpetual()
    {
        return enabled;
    }

    public int getEdition()
    {
        return type;
    }

    public long getExpiryTime()
    {
        return timestamp;
    }

    public String getCustomerName()
    {
        return path;
    }

    public String getOrganization()
    {
        return host;
    }

    public String getContactEmail()
    {
        return user;
    }

    public long getUsageLimit()
    {
        // checksumTime defaults to -1, so an object built without the full constructor reports a
        // usage limit of -1.
        return checksumTime;
    }

    public long getTrialEnd()
    {
        return offset;
    }

    public long getQuota()
    {
        return length;
    }

    public long getValidUntil()
    {
        // Validity is read from size. For example, an object built with the three-argument
        // constructor has a validity of 0.
        return size;
    }
}
