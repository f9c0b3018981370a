package com.ixdaria.obs;

/**
 * The storage statistics kept per user folder (conf/statistics/&lt;user folder&gt;).
 */
public class StatisticsManager
{
    public void dropUserStatistics(String userDirName)
    {
        UserDataFiles.deleteStatisticsFiles(userDirName);
    }
}
