package com.ixdaria.obs;

import java.io.File;

/**
 * The files the server keeps about a user outside its home (under conf/): its index, report and
 * statistics folders, named by the user folder name.
 */
public class UserDataFiles
{
    public static void deleteIndexFiles(String userDirName)
    {
        delete(new File(new File(ServerContext.getConfDir(), "index"), userDirName));
    }

    public static void deleteReportFiles(String userDirName)
    {
        delete(new File(new File(ServerContext.getConfDir(), "report"), userDirName));
    }

    public static void deleteStatisticsFiles(String userDirName)
    {
        delete(new File(new File(ServerContext.getConfDir(), "statistics"), userDirName));
    }

    private static void delete(File f)
    {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        f.delete();
    }
}
