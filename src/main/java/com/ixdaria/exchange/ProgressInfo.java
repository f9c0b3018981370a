package com.ixdaria.exchange;

/**
 * Progress of one transfer: bytes done out of the total, and what it is about.
 */
public class ProgressInfo
{
    public long bytesTotal;
    public long bytesTransferred;
    public String label = "";
    public String displayName = "";

    /**
     * Percent done, or -1 while the total is not known.
     */
    public int getPercent()
    {
        return bytesTotal <= 0 ? -1 : (int) (bytesTransferred * 100L / bytesTotal);
    }
}
