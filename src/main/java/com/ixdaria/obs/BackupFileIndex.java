package com.ixdaria.obs;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.BfsNotFoundException;
import com.ixdaria.afc.bfs.FileKey;
import com.ixdaria.afc.bfs.FilePage;
import com.ixdaria.afc.bfs.FileSearchResult;
import com.ixdaria.afc.bfs.ItemIterator;
import com.ixdaria.afc.bfs.MatchFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The backed-up files of a user, as kept under its home's "files" folder:
 * &lt;home&gt;/files/&lt;set id&gt;/Current/&lt;path&gt; holds the latest version of each file, and
 * &lt;home&gt;/files/&lt;set id&gt;/&lt;yyyy-MM-dd-HH-mm-ss&gt;/&lt;path&gt; the versions a backup job
 * at that time replaced or removed.
 */
public class BackupFileIndex
{
    public static final String CURRENT = "Current";

    /**
     * The folder of a backup set's files of a job ("Current" for the latest versions); the home is
     * the user's base folder, whose "files" folder holds the sets (FileIndexService.getDataHome).
     */
    public File getJobDir(String home, String setId, String jobId)
    {
        return new File(new File(FileIndexService.getDataHome(home), setId), jobId == null || jobId.length() == 0 ? CURRENT : jobId);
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

    /** "Current" and the backup jobs of a set */
    public List getBackupDates(String home, String setId)
    {
        ArrayList l = new ArrayList();
        l.add(CURRENT);
        l.addAll(getBackupJobIds(home, setId));
        return l;
    }

    /** The backup jobs of a set, oldest first (their folders, yyyy-MM-dd-HH-mm-ss, made at each job's end) */
    public List getBackupJobIds(String home, String setId)
    {
        ArrayList l = new ArrayList();
        String[] names = getJobDir(home, setId, CURRENT).getParentFile().list();
        if (names != null)
        {
            Arrays.sort(names);
            for (int i = 0; i < names.length; i++)
                if (names[i].matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"))
                    l.add(names[i]);
        }
        return l;
    }

    // ---- read side of the restore routes. Paths are the client's full paths ("/" separated, a
    // leading "/" optional). A version kept under Current carries as its job id the job that stored
    // it (FileIndexService.commitJob records it), or, unrecorded, the time its file was last written.

    /** The latest versions in a folder of a backup set */
    public List listDirectoryFiles(String home, String setId, String dir)
    {
        return listView(home, setId, "", dir, new MatchFilter(), false);
    }

    /**
     * The entries in a folder of a backup set, the latest versions (the applet's "Show all files"),
     * as a table for the caller to iterate and close. The job is that of the folder's entry: the
     * folder lists what it holds now whichever job stored it.
     */
    public KeyValueStore findBackupSetFiles(String home, String setId, String dir, MatchFilter filter, String jobId, String sortKey, boolean dirOnly) throws IOException
    {
        return toStore(listView(home, setId, "", dir, filter, dirOnly));
    }

    public FilePage findBackupSetFilesPage(String home, String setId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly, String type, String jobId)
    {
        return page(listView(home, setId, "", dir, filter, dirOnly), start, amount);
    }

    /** The versions the job kept (those it replaced or removed) in a folder */
    public KeyValueStore findJobFiles(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey, boolean dirOnly) throws IOException
    {
        return toStore(listJob(home, setId, jobId, dir, filter, dirOnly));
    }

    public FilePage findJobFileList(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey)
    {
        return page(listJob(home, setId, jobId, dir, filter, false), 0, -1);
    }

    public FilePage findJobFilesPage(String home, String setId, String jobId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly)
    {
        return page(listJob(home, setId, jobId, dir, filter, dirOnly), start, amount);
    }

    /**
     * All the entries of a folder as they stood after the job (the latest versions when the job is
     * "" or "Current"), as a table for the caller to iterate and close.
     */
    public KeyValueStore findJobFilesAll(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey, boolean dirOnly) throws IOException
    {
        return toStore(listView(home, setId, jobId, dir, filter, dirOnly));
    }

    public List findJobFilesAllList(String home, String setId, String jobId, String dir, MatchFilter filter)
    {
        return listView(home, setId, jobId, dir, filter, false);
    }

    public FilePage findJobFilesAllPage(String home, String setId, String jobId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly)
    {
        return page(listView(home, setId, jobId, dir, filter, dirOnly), start, amount);
    }

    // ---- the names the older listings (restore/obm55) give the listings above

    public KeyValueStore openFileEntries(String home, String setId, String dir, MatchFilter filter, String jobId, String sortKey, boolean dirOnly) throws IOException
    {
        return findBackupSetFiles(home, setId, dir, filter, jobId, sortKey, dirOnly);
    }

    public List getFileEntries(String home, String setId, String dir)
    {
        return listDirectoryFiles(home, setId, dir);
    }

    public FileSearchResult searchFileEntries(String home, String setId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly)
    {
        return findBackupSetFilesPage(home, setId, dir, filter, start, amount, sortKey, dirOnly, "", "");
    }

    public KeyValueStore openBackupJobEntries(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey, boolean dirOnly) throws IOException
    {
        return findJobFiles(home, setId, jobId, dir, filter, sortKey, dirOnly);
    }

    public FileSearchResult searchBackupJobEntries(String home, String setId, String jobId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly)
    {
        return findJobFilesPage(home, setId, jobId, dir, filter, start, amount, sortKey, dirOnly);
    }

    public KeyValueStore openJobFileEntries(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey, boolean dirOnly) throws IOException
    {
        return findJobFilesAll(home, setId, jobId, dir, filter, sortKey, dirOnly);
    }

    public List getJobFileEntries(String home, String setId, String jobId, String dir, MatchFilter filter)
    {
        return findJobFilesAllList(home, setId, jobId, dir, filter);
    }

    public FileSearchResult searchJobFileEntries(String home, String setId, String jobId, String dir, MatchFilter filter, long start, long amount, String sortKey, boolean dirOnly)
    {
        return findJobFilesAllPage(home, setId, jobId, dir, filter, start, amount, sortKey, dirOnly);
    }

    /**
     * The version of a file that a restore downloads: the one kept under the download job (or,
     * without one, the backup job), else the latest.
     */
    public BackupFileInfo getBackupFile(String home, String setId, String jobId, String path, String type, String downloadJobId) throws IOException
    {
        return findVersion(home, setId, downloadJobId == null || downloadJobId.length() == 0 ? jobId : downloadJobId, path);
    }

    /** Deletes a version of a file or folder (with what it holds) */
    public void deleteFile(String home, String setId, String jobId, String path, String type) throws IOException
    {
        BackupFileInfo info = findVersion(home, setId, jobId, path);
        if (!delete(info.getFile()))
            throw new IOException("Cannot delete " + path);
    }

    /** Deletes the files of a backup set, all jobs; the data folder is the user's "files" folder */
    public void deleteBackupSet(String dataDir, String setId, String type) throws IOException
    {
        File setDir = new File(dataDir, setId);
        if (setDir.exists() && !delete(setDir))
            throw new IOException("Cannot delete backup set " + setId);
    }

    /** Notes a finished restore job in the backup set's restore.log */
    public void recordRestore(String home, String setId, String restoreJobId) throws IOException
    {
        FileWriter w = new FileWriter(new File(getJobDir(home, setId, CURRENT).getParentFile(), "restore.log"), true);
        try
        {
            w.write(restoreJobId + " " + new SimpleDateFormat(AppContext.DATE_FORMAT).format(new Date()) + "\n");
        }
        finally
        {
            w.close();
        }
    }

    private BackupFileInfo findVersion(String home, String setId, String jobId, String path) throws IOException
    {
        String itemPath = itemPath(path);
        File kept = new File(getJobDir(home, setId, jobId), itemPath);
        boolean isKept = jobId != null && jobId.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}") && kept.exists();
        File f = isKept ? kept : new File(getJobDir(home, setId, CURRENT), itemPath);
        if (itemPath.length() == 0 || !f.exists())
            throw new FileNotFoundException("File " + path + " not found in backup set " + setId);
        return info(setId, isKept ? jobId : CURRENT, itemPath, f, storedJobs(home, setId));
    }

    private static boolean delete(File f)
    {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        return f.delete();
    }

    private static String itemPath(String path)
    {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/"))
            p = p.substring(1);
        while (p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        if (("/" + p + "/").indexOf("/../") >= 0)
            throw new IllegalArgumentException("Invalid file path '" + path + "'");
        return p;
    }

    private BackupFileInfo info(String setId, String jobId, String itemPath, File f, Properties jobs)
    {
        String stored = jobs.getProperty("job:" + itemPath);
        String job = !CURRENT.equals(jobId) ? jobId : stored != null ? stored.substring(stored.lastIndexOf(',') + 1)
            : new SimpleDateFormat(AppContext.DATE_FORMAT).format(new Date(f.lastModified()));
        BackupFileInfo info = new BackupFileInfo(setId, job, itemPath, f);
        // the fields the client sent with the version (FileIndexService.entryKey), under the job that stored it
        String by = "";
        String[] l = stored == null ? new String[0] : stored.split(",");
        for (int i = 0; i < l.length; i++)
            if (CURRENT.equals(jobId) || l[i].compareTo(jobId) < 0)
                by = l[i];
        String[] fields = jobs.getProperty(FileIndexService.entryKey(by, itemPath), "||").split("\\|", 3);
        if (fields[0].length() > 0 && f.isFile())
            info.setSize(Long.parseLong(fields[0]));
        info.setEntryType(fields[1]);
        info.setMetadata(fields[2]);
        info.setMessageId(jobs.getProperty("mid:" + by + ":" + itemPath, ""));
        return info;
    }

    /** The jobs that stored each path ("job:&lt;path&gt;" = the jobs, oldest first) */
    private Properties storedJobs(String home, String setId)
    {
        try
        {
            return BackupFileManager.loadAttributes(getJobDir(home, setId, CURRENT).getParentFile());
        }
        catch (IOException e)
        {
            return new Properties();
        }
    }

    /**
     * Whether a path stood after the job: the last job that stored it up to then did, and (a file)
     * no job after that one up to then removed it. A path with no recorded job always stood.
     */
    private boolean stoodAfter(String home, String setId, List jobIds, Properties jobs, BackupFileInfo info, String jobId)
    {
        String stored = jobs.getProperty("job:" + info.getItemPath());
        if (stored == null)
            return true;
        String last = null;
        String[] l = stored.split(",");
        for (int i = 0; i < l.length; i++)
            if (l[i].compareTo(jobId) <= 0)
                last = l[i];
        for (int i = 0; last != null && !info.isDirectory() && i < jobIds.size(); i++)
        {
            String removing = (String) jobIds.get(i);
            if (removing.compareTo(last) > 0 && removing.compareTo(jobId) <= 0 && new File(getJobDir(home, setId, removing), info.getItemPath()).exists())
                return false;
        }
        return last != null;
    }

    /** The entries of one job folder */
    private List listJob(String home, String setId, String jobId, String dir, MatchFilter filter, boolean dirOnly)
    {
        TreeMap found = new TreeMap();
        collect(found, home, setId, jobId == null || jobId.length() == 0 ? CURRENT : jobId, itemPath(dir), filter, dirOnly);
        return new ArrayList(found.values());
    }

    /**
     * The entries of a folder as they stood after the job: of each name the version kept by the
     * first later job that replaced or removed it, else the latest version; names stored after
     * the job only are left out.
     */
    private List listView(String home, String setId, String jobId, String dir, MatchFilter filter, boolean dirOnly)
    {
        TreeMap found = new TreeMap();
        String d = itemPath(dir);
        boolean asOf = jobId != null && jobId.length() > 0 && !CURRENT.equals(jobId);
        List jobIds = getBackupJobIds(home, setId);
        if (asOf)
        {
            for (Iterator i = jobIds.iterator(); i.hasNext();)
            {
                String later = (String) i.next();
                if (later.compareTo(jobId) > 0)
                    collect(found, home, setId, later, d, filter, dirOnly);
            }
        }
        collect(found, home, setId, CURRENT, d, filter, dirOnly);
        Properties jobs = storedJobs(home, setId);
        for (Iterator i = found.values().iterator(); asOf && i.hasNext();)
            if (!stoodAfter(home, setId, jobIds, jobs, (BackupFileInfo) i.next(), jobId))
                i.remove();
        return new ArrayList(found.values());
    }

    /** Adds the folder's entries whose names are not found yet */
    private void collect(TreeMap found, String home, String setId, String jobId, String dir, MatchFilter filter, boolean dirOnly)
    {
        File[] files = new File(getJobDir(home, setId, jobId), dir).listFiles();
        Properties jobs = storedJobs(home, setId);
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (found.containsKey(files[i].getName()) || dirOnly && !files[i].isDirectory())
                continue;
            BackupFileInfo info = info(setId, jobId, (dir.length() == 0 ? "" : dir + "/") + files[i].getName(), files[i], jobs);
            if (filter == null || filter.accept(info))
                found.put(files[i].getName(), info);
        }
    }

    private static FilePage page(List entries, long start, long amount)
    {
        int from = (int) Math.min(Math.max(start, 0), entries.size());
        int to = amount < 0 ? entries.size() : (int) Math.min(from + amount, entries.size());
        return new FilePage(new ArrayList(entries.subList(from, to)), entries.size());
    }

    /** The entries as a temporary table keyed by full path; closing it removes it */
    private static KeyValueStore toStore(List entries) throws IOException
    {
        final File dir = File.createTempFile("bfs-list", "");
        dir.delete();
        dir.mkdirs();
        // the table of KeyValueStore.openWithTypes, removed rather than written at close
        KeyValueStore store = new KeyValueStore(null, dir, "list", DefaultKeyType.class, BackupFileInfo.class, true, true, "rw", 268435584,
            128, (short) 64, 18, (byte) 7, 8, 8)
        {
            public synchronized void close()
            {
                deleteTable();
                dir.delete();
            }
        };
        for (Iterator i = entries.iterator(); i.hasNext();)
        {
            BackupFileInfo info = (BackupFileInfo) i.next();
            store.put(new DefaultKeyType(info.getFullPath()), info);
        }
        return store;
    }

    // ---- read side of the older restore routes (restore/obm51, obm55 startRestore). They walk a
    // set folder by folder: folders always come back (the walk descends into them), files only
    // when the name filter takes them. A set with no files folder is not found.

    /** The latest entries of a folder */
    public Iterator listFiles(String home, String setId, String dir, MatchFilter filter, String sortKey, String type) throws BfsNotFoundException
    {
        return listEntries(home, setId, "", dir, filter).iterator();
    }

    /** The entries of a folder as they stood after the job */
    public Iterator listFilesAtJob(String home, String setId, String jobId, String dir, MatchFilter filter, String sortKey) throws BfsNotFoundException
    {
        return listEntries(home, setId, jobId, dir, filter).iterator();
    }

    public List listEntries(String home, String setId, String jobId, String dir) throws BfsNotFoundException
    {
        return listEntries(home, setId, jobId, dir, null);
    }

    private List listEntries(String home, String setId, String jobId, String dir, MatchFilter filter) throws BfsNotFoundException
    {
        if (!getJobDir(home, setId, CURRENT).getParentFile().isDirectory())
            throw new BfsNotFoundException("Backup set " + setId + " not found");
        List l = listView(home, setId, jobId, dir, null, false);
        for (Iterator i = l.iterator(); filter != null && i.hasNext();)
        {
            BackupFileInfo info = (BackupFileInfo) i.next();
            if (!info.isDirectory() && !filter.accept(info))
                i.remove();
        }
        return l;
    }

    /** The entries of a folder in every job folder (Current first, then the jobs oldest first) */
    public List listAllEntries(String home, String setId, String dir)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = getBackupDates(home, setId).iterator(); i.hasNext();)
            l.addAll(listJob(home, setId, (String) i.next(), dir, null, false));
        return l;
    }

    /**
     * The version of a path kept under a job ("" or "Current" for the latest). Type "F" asks for a
     * file, "D" for a folder, any other type for either; every version is a whole file, so the
     * date-time asks for nothing more.
     */
    public BackupFileInfo getFile(String home, String setId, String jobId, String path, String type, String dateTime) throws BfsNotFoundException
    {
        String itemPath = itemPath(path);
        String job = jobId == null || jobId.length() == 0 ? CURRENT : jobId;
        File f = new File(getJobDir(home, setId, job), itemPath);
        if (itemPath.length() == 0 || !f.exists() || "F".equals(type) && f.isDirectory() || "D".equals(type) && !f.isDirectory())
            throw new BfsNotFoundException("File " + path + " not found in backup set " + setId + " job " + job);
        return info(setId, job, itemPath, f, storedJobs(home, setId));
    }

    /** The version a key (FileKey) names, or null */
    public BackupFileInfo getByReference(String home, String setId, String reference)
    {
        FileKey key = FileKey.parse(reference);
        try
        {
            return getFile(home, setId, key.getVersionTime(), key.getPath(), key.getType(), key.getDateTime());
        }
        catch (BfsNotFoundException e)
        {
            return null;
        }
    }

    /** "Current" and the backup jobs of a set */
    public List listTimestamps(String home, String setId)
    {
        return getBackupDates(home, setId);
    }

    /** The stored versions of a file (in its folder), newest first: the latest, then the jobs' from the last */
    public FileSearchResult listChildren(String home, String setId, String dir, String path)
    {
        ArrayList l = new ArrayList();
        List jobs = getBackupJobIds(home, setId);
        jobs.add(CURRENT);
        for (int i = jobs.size() - 1; i >= 0; i--)
        {
            try
            {
                l.add(getFile(home, setId, (String) jobs.get(i), path, "", ""));
            }
            catch (BfsNotFoundException e)
            {
            }
        }
        return new FileSearchResult(l, l.size());
    }

    public FileSearchResult findFile(String home, String setId, String dir, String path)
    {
        return listChildren(home, setId, dir, path);
    }

    /** Deletes the files of every backup set; the data folder is the user's "files" folder. Returns the set ids */
    public List deleteAllBackupSets(String dataDir) throws IOException
    {
        ArrayList ids = new ArrayList();
        String[] names = new File(dataDir).list();
        for (int i = 0; names != null && i < names.length; i++)
        {
            deleteBackupSet(dataDir, names[i], "");
            ids.add(names[i]);
        }
        return ids;
    }
}
