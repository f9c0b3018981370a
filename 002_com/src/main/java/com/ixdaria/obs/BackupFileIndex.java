package com.ixdaria.obs;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.ItemIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The backed-up files of a user, as kept under its home:
 * &lt;home&gt;/&lt;set id&gt;/Current/&lt;path&gt; holds the latest version of each file, and
 * &lt;home&gt;/&lt;set id&gt;/&lt;yyyy-MM-dd-HH-mm-ss&gt;/&lt;path&gt; the versions a backup job
 * at that time replaced or removed.
 */
public class BackupFileIndex
{
    public static final String CURRENT = "Current";

    /** The folder of a backup set's files of a job ("Current" for the latest versions) */
    public File getJobDir(String home, String setId, String jobId)
    {
        return new File(new File(home, setId), jobId == null || jobId.length() == 0 ? CURRENT : jobId);
    }

    /**
     * The items of a folder ("" the top) of a backup set's files of a job.
     */
    public ItemIterator listItems(String home, String setId, String jobId, String parentPath)
    {
        File dir = new File(getJobDir(home, setId, jobId), parentPath == null ? "" : parentPath);
        File[] files = dir.listFiles();
        ArrayList items = new ArrayList();
        if (files != null)
        {
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++)
            {
                String path = (parentPath == null || parentPath.length() == 0 ? "" : parentPath + "/") + files[i].getName();
                items.add(new BackupFileInfo(path, files[i]));
            }
        }
        return new ItemIterator(items);
    }

    /** "Current" and the jobs that kept versions of a backup set */
    public List getBackupDates(String home, String setId)
    {
        ArrayList l = new ArrayList();
        l.add(CURRENT);
        l.addAll(getBackupJobIds(home, setId));
        return l;
    }

    /** The jobs that kept versions of a backup set, oldest first (folder names yyyy-MM-dd-HH-mm-ss) */
    public List getBackupJobIds(String home, String setId)
    {
        ArrayList l = new ArrayList();
        String[] names = new File(home, setId).list();
        if (names != null)
        {
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++)
                if (names[i].matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"))
                    l.add(names[i]);
        }
        return l;
    }
}
