package com.ixdaria.obs;

import com.ixdaria.afc.bfs.BfsException;
import com.ixdaria.afc.bfs.BlockResult;
import com.ixdaria.afc.bfs.DeletedFileException;
import com.ixdaria.afc.bfs.FileAttributes;
import com.ixdaria.afc.bfs.FileEntry;
import com.ixdaria.afc.bfs.FileException;
import com.ixdaria.afc.bfs.FileList;
import com.ixdaria.afc.bfs.FileSkipException;
import com.ixdaria.afc.bfs.IndexUpdateResult;
import com.ixdaria.afc.bfs.StorageException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The index of the files a backup writes under a user's home (see BackupFileIndex for the
 * layout): uploads arrive in the set's queue folder and the files of the finished job are kept in
 * its "Current" folder.
 */
public class FileIndexService
{
    /** The folder of the latest version of each file */
    public static String getCurrentFolderName()
    {
        return BackupFileIndex.CURRENT;
    }

    /** The location a file is kept in when the request names none: the "Current" folder */
    public static String getDefaultLocationId()
    {
        return BackupFileIndex.CURRENT;
    }

    /** The folder uploads of a running job are received in */
    public static String getQueueName()
    {
        return "Queue";
    }

    /** The folder of the checksum data the client uploads for a file (entry types "C" and "CD") */
    public static final String CHECKSUM = "Checksum";

    private static final String CHECKSUM_VALUES = "checksums.properties";

    /**
     * The folder that holds the backup sets of a user: "files" under the user's base folder. The
     * user is named by its base folder or by its user key.
     */
    public static File getDataHome(String userHomeOrId)
    {
        File base = new File(userHomeOrId);
        if (!base.isAbsolute() || !base.isDirectory())
        {
            String dir = AppContext.getUserListCache().getBaseDir(userHomeOrId);
            if (dir == null)
                throw new NoSuchUserException("No such user: " + userHomeOrId);
            base = new File(dir);
        }
        return new File(base, "files");
    }

    /** The folder of a job's versions (yyyy-MM-dd-HH-mm-ss), or ProtocolException for another job id */
    public static String checkJob(String job)
    {
        if (job == null || !job.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}"))
            throw new ProtocolException("Invalid backup job '" + job + "'");
        return job;
    }

    /** A path of the set as a relative path: no leading separators, no "." or ".." parts */
    static String checkPath(String path) throws FileException
    {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/"))
            p = p.substring(1);
        String[] parts = p.split("/");
        for (int i = 0; i < parts.length; i++)
            if (parts[i].equals(".") || parts[i].equals(".."))
                throw new FileException("Invalid file path '" + path + "'");
        if (p.length() == 0)
            throw new FileException("Invalid file path '" + path + "'");
        return p;
    }

    // ---- receiving

    /**
     * Stores one entry of a new-file block in the set's queue for its job: the block's DATA is
     * written (SEQ 1) or appended (later SEQ) to Queue/&lt;job&gt;/&lt;path&gt;; type "T" is a
     * folder; types "C" and "CD" are the file's checksum data. Returns the bytes stored.
     */
    public long addEntry(String loginName, String userId, String backupSet, String locationId, BlockFileEntry entry,
        BlockResult result, boolean replace, String accountType) throws FileException, StorageException
    {
        return receive(getDataHome(userId), backupSet, entry.getBackupJob(), entry, result);
    }

    /** Stores one entry of an updated-file block, as addEntry does */
    public long updateFileIndex(String loginName, String userHome, String backupSet, String backupSetId, BlockFileEntry entry,
        BlockResult result, boolean replace, String quotaMode) throws BfsException
    {
        return receive(getDataHome(userHome), backupSet, entry.getBackupJob(), entry, result);
    }

    private synchronized long receive(File home, String backupSet, String job, BlockFileEntry entry, BlockResult result)
        throws FileException, StorageException
    {
        String path = checkPath(entry.getPath());
        File setDir = new File(home, backupSet);
        String type = entry.getFileType();
        File f;
        if ("C".equals(type) || "CD".equals(type))
            f = new File(new File(setDir, CHECKSUM), path);
        else
            f = new File(new File(new File(setDir, getQueueName()), checkJob(job)), path);
        byte[] data = entry.getData();
        if ("T".equals(type))
        {
            if (!f.isDirectory() && !f.mkdirs())
                throw new StorageException("Cannot create folder " + path);
        }
        else
        {
            File dir = f.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs())
                throw new StorageException("Cannot create folder of " + path);
            try
            {
                OutputStream out = new FileOutputStream(f, entry.getSequence() > 1);
                try
                {
                    out.write(data);
                }
                finally
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                throw new FileException("Cannot write " + path + ": " + e.getMessage());
            }
            if (!"C".equals(type) && !"CD".equals(type) && !"-1".equals(entry.getChecksum()) && entry.getChecksum().length() > 0)
                setChecksum(setDir, path, entry.getChecksum());
        }
        String fields = (entry.getString("OSIZE").length() > 0 ? Long.toString(entry.getSize()) : "") + "|" + entry.getPathType() + "|"
            + entry.getString("FPMIT");
        if (!"C".equals(type) && !"CD".equals(type) && !"||".equals(fields))
            BackupFileManager.setAttribute(setDir, entryKey(job, path), fields);
        if (!"C".equals(type) && !"CD".equals(type) && entry.getString("MID").length() > 0)
            BackupFileManager.setAttribute(setDir, "mid:" + job + ":" + path, entry.getString("MID"));
        if (entry.getLastModified() > 0)
            f.setLastModified(entry.getLastModified());
        result.getFileEntries().add(new FileEntry(path, f, new File(new File(setDir, CHECKSUM), path), getChecksum(setDir, path)));
        result.setAttributes(getAttributes(setDir));
        return data.length;
    }

    /**
     * The key of the fields a client sent with a version of a path (OSIZE|ETYPE|FPMIT) in the set's
     * attributes: "entry:&lt;the job that stored it&gt;:&lt;path&gt;".
     */
    public static String entryKey(String job, String path)
    {
        return "entry:" + job + ":" + path;
    }

    /** Takes an entry that was refused (quota) back out of the queue */
    public void removeEntry(String userId, String backupSet, String locationId, String path, String fileType, BlockResult result,
        String locationId2)
    {
        removeQueued(getDataHome(userId), backupSet, path);
    }

    public void removeFileEntry(String userHome, String backupSet, String folder, String path, String fileType, BlockResult result,
        String backupSetId)
    {
        removeQueued(getDataHome(userHome), backupSet, path);
    }

    private synchronized void removeQueued(File home, String backupSet, String path)
    {
        String p;
        try
        {
            p = checkPath(path);
        }
        catch (FileException e)
        {
            return;
        }
        File[] jobs = new File(new File(home, backupSet), getQueueName()).listFiles();
        for (int i = 0; jobs != null && i < jobs.length; i++)
            new File(jobs[i], p).delete();
    }

    // ---- deleting

    /**
     * Removes a file (or folder) from Current: it is kept under the job's folder
     * &lt;set&gt;/&lt;job&gt;/&lt;path&gt;. A file not in Current is an error of the result.
     */
    public synchronized void deleteFile(String loginName, String userHome, String backupSet, String job, BlockFileEntry entry,
        BlockResult result, String storageInfo) throws FileException
    {
        File setDir = new File(getDataHome(userHome), backupSet);
        String path = checkPath(entry.getPath());
        File current = new File(new File(setDir, getCurrentFolderName()), path);
        if (!current.exists())
            result.getErrors().add(new FileException("File not found: " + entry.getPath()));
        else
            keepVersion(current, new File(new File(setDir, checkJob(job)), path));
        result.setAttributes(getAttributes(setDir));
    }

    /** Moves a version out of Current into a job's folder (a version already kept there stays) */
    private static void keepVersion(File current, File kept) throws FileException
    {
        if (current.isDirectory())
        {
            String[] names = current.list();
            for (int i = 0; names != null && i < names.length; i++)
                keepVersion(new File(current, names[i]), new File(kept, names[i]));
            kept.mkdirs();
            current.delete();
            return;
        }
        kept.getParentFile().mkdirs();
        if (kept.exists() ? !current.delete() : !current.renameTo(kept))
            throw new FileException("Cannot keep the version of " + current.getName());
    }

    // ---- copies and moves (FROM_FILE to TO_FILE)

    /** The version of a path the job sees: the one uploaded in its queue, else the one in Current */
    private static File findSource(File setDir, String job, String path)
    {
        File queued = new File(new File(new File(setDir, getQueueName()), job), path);
        return queued.exists() ? queued : new File(new File(setDir, getCurrentFolderName()), path);
    }

    /**
     * Finds the file a copy entry names (FROM_FILE) and returns its size; the copy itself is made
     * by applyCopy once the quota allows it.
     */
    public synchronized long copyFile(String loginName, String userHome, String backupSet, String job, BlockFileEntry entry,
        BlockResult result, String storageInfo) throws FileException
    {
        File setDir = new File(getDataHome(userHome), backupSet);
        File from = findSource(setDir, checkJob(job), checkPath(entry.getSourcePath()));
        if (!from.exists())
            throw new FileException("File not found: " + entry.getSourcePath());
        result.getFileEntries().add(new FileEntry(checkPath(entry.getDestPath()), from, null, ""));
        return from.isFile() ? from.length() : 0;
    }

    /** Puts the copies copyFile found in the job's queue, under their new paths */
    public synchronized void applyCopy(String userHome, String backupSet, String job, BlockResult result)
    {
        File setDir = new File(getDataHome(userHome), backupSet);
        for (int i = 0; i < result.getFileEntries().size(); i++)
        {
            FileEntry e = (FileEntry) result.getFileEntries().get(i);
            try
            {
                copy(e.getFile(), new File(new File(new File(setDir, getQueueName()), checkJob(job)), e.getPath()));
            }
            catch (IOException x)
            {
                result.getErrors().add(x);
            }
        }
        result.setAttributes(getAttributes(setDir));
    }

    private static void copy(File from, File to) throws IOException
    {
        if (from.isDirectory())
        {
            String[] names = from.list();
            to.mkdirs();
            for (int i = 0; names != null && i < names.length; i++)
                copy(new File(from, names[i]), new File(to, names[i]));
            return;
        }
        to.getParentFile().mkdirs();
        java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        to.setLastModified(from.lastModified());
    }

    /** Drops what a refused copy or delta left in the job's queue under the path */
    public void releaseDelta(String userHome, String backupSet, String folder, String path, String deltaName, BlockResult result,
        String job)
    {
        if (path != null && path.length() > 0)
            removeQueued(getDataHome(userHome), backupSet, path);
    }

    /**
     * Moves a file (FROM_FILE to TO_FILE) within a job: the content goes to the job's queue under
     * the new path and the old path leaves Current (kept under the job's folder). A move adds no
     * data, so it returns 0.
     */
    public synchronized long moveEntry(String loginName, String userId, String backupSet, String locationId, BlockFileEntry entry,
        BlockResult result, String accountType) throws FileException
    {
        return move(new File(getDataHome(userId), backupSet), checkJob(entry.getBackupJob()), entry, result);
    }

    private synchronized long move(File setDir, String job, BlockFileEntry entry, BlockResult result) throws FileException
    {
        String fromPath = checkPath(entry.getOldPath());
        String toPath = checkPath(entry.getNewPath());
        File from = findSource(setDir, job, fromPath);
        if (!from.exists())
            result.getErrors().add(new FileException("File not found: " + entry.getOldPath()));
        else
        {
            File to = new File(new File(new File(setDir, getQueueName()), job), toPath);
            try
            {
                copy(from, to);
            }
            catch (IOException e)
            {
                throw new FileException("Cannot move " + fromPath + ": " + e.getMessage());
            }
            result.getRemovedEntries().add(new FileEntry(toPath, to, null, ""));
            File current = new File(new File(setDir, getCurrentFolderName()), fromPath);
            if (from.equals(current))
                keepVersion(current, new File(new File(setDir, job), fromPath));
            else
                BackupFileManager.deleteTree(from);
        }
        FileAttributes a = getAttributes(setDir);
        a.movedFileCount = 1;
        a.movedFileSize = queuedSize(result);
        a.lastMoveTime = System.currentTimeMillis();
        result.setAttributes(a);
        return 0;
    }

    private static long queuedSize(BlockResult result)
    {
        long n = 0;
        for (int i = 0; i < result.getRemovedEntries().size(); i++)
            n += ((FileEntry) result.getRemovedEntries().get(i)).getSize();
        return n;
    }

    // ---- continuous (CDP) requests: the job is the request's BACKUP_JOB

    /** The stored entry of a folder ("Current" or a job) and path, of type "F" (file) or "T" (folder); null if none */
    public FileEntry findFileEntry(String userId, String backupSet, String folder, String path, String type, String versionId)
        throws FileException
    {
        File setDir = new File(getDataHome(userId), backupSet);
        String p = checkPath(path);
        File f = new File(new File(setDir, folder), p);
        if (!f.exists() || f.isDirectory() != "T".equals(type))
            return null;
        return new FileEntry(p, f, new File(new File(setDir, CHECKSUM), p), getChecksum(setDir, p));
    }

    /** As findFileEntry; DeletedFileException when a file is asked for and the path is a folder */
    public FileEntry findEnabledFileEntry(String userId, String backupSet, String folder, String path, String type, String versionId,
        boolean enabledOnly) throws FileException, DeletedFileException
    {
        if ("F".equals(type) && findFileEntry(userId, backupSet, folder, path, "T", versionId) != null)
            throw new DeletedFileException(path + " is a folder");
        return findFileEntry(userId, backupSet, folder, path, type, versionId);
    }

    /** Stores a new file of a CDP job in its queue; FileSkipException when Current has it already */
    public long addNewFile(String loginName, String userId, String backupSet, String job, BlockFileEntry entry, FileList result,
        boolean cdp, String userHome) throws FileException, StorageException, FileSkipException
    {
        if (findFileEntry(userId, backupSet, getCurrentFolderName(), entry.getFilename(), "F", "") != null)
            throw new FileSkipException(entry.getFilename() + " is in the set already");
        return addFile(loginName, userId, backupSet, job, entry, result, cdp, userHome);
    }

    /** Stores a changed file of a CDP job in its queue (it replaces Current's at the job's end) */
    public long addFile(String loginName, String userId, String backupSet, String job, BlockFileEntry entry, FileList result,
        boolean cdp, String userHome) throws FileException, StorageException
    {
        long n = receive(getDataHome(userId), backupSet, job, entry, result);
        FileAttributes a = result.getAttributes();
        a.size = a.totalSize;
        a.lastSize = n;
        a.volumeSize = a.totalSize;
        return n;
    }

    /** Takes an entry a quota refusal turned down back out of the CDP job's queue */
    public void updateFileEntry(String userId, String backupSet, String folder, String path, String deleteFlag, FileList result,
        String job)
    {
        File queue = new File(new File(new File(getDataHome(userId), backupSet), getQueueName()), checkJob(job));
        String p;
        try
        {
            p = checkPath(path);
        }
        catch (FileException e)
        {
            return;
        }
        BackupFileManager.deleteTree(new File(queue, p));
    }

    /**
     * Deletes a file or (delete flag "T") a folder of a CDP job from Current, keeping it under the
     * job's folder; a folder's tree is moved by a DirectoryTreeRemover kept in the session.
     */
    public void deleteFile(String loginName, String userId, String backupSet, String job, BlockFileEntry entry, FileList result,
        boolean cdp, javax.servlet.http.HttpSession session, javax.servlet.http.HttpServletRequest request, String userHome)
        throws FileException
    {
        final File setDir = new File(getDataHome(userId), backupSet);
        String path = checkPath(entry.getFilename());
        final File current = new File(new File(setDir, getCurrentFolderName()), path);
        final File kept = new File(new File(setDir, checkJob(job)), path);
        long size = current.isFile() ? current.length() : 0;
        if ("T".equals(entry.getDeleteFlag()) && current.isDirectory())
        {
            DirectoryTreeRemover remover = new DirectoryTreeRemover(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        synchronized (FileIndexService.this)
                        {
                            keepVersion(current, kept);
                        }
                    }
                    catch (FileException e)
                    {
                        AppContext.getLogger().logError("[DirectoryTreeRemover]", e, "", "");
                    }
                }
            });
            session.setAttribute("directoryTreeRemover", remover);
            remover.start();
            try
            {
                remover.join(2000);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        else
        {
            synchronized (this)
            {
                keepVersion(current, kept);
            }
        }
        FileAttributes a = getAttributes(setDir);
        a.size = a.volumeSize = a.totalSize;
        a.deletedSize = a.deletedLastSize = a.deletedVolumeSize = size;
        result.setAttributes(a);
    }

    /** Deletes what a refused CDP move put in the job's queue under the path */
    public void deleteFile(String userId, String backupSet, String job, String path, long lastModified, BlockResult result,
        String job2)
    {
        updateFileEntry(userId, backupSet, null, path, null, null, job);
    }

    /** A CDP move: as moveEntry, the job being the request's */
    public long applyMovedFile(String loginName, String userId, String backupSet, String job, BlockFileEntry entry,
        IndexUpdateResult result, String storageLocation) throws FileException
    {
        long n = move(new File(getDataHome(userId), backupSet), checkJob(job), entry, result);
        FileAttributes a = result.getAttributes();
        a.lastSuccessBackup = a.lastCompletedBackup = a.lastBackup = System.currentTimeMillis();
        a.lastBackupFileSize = a.lastCompletedBackupFileSize = a.totalSize;
        a.cdpEnabled = true;
        return n;
    }

    /** Records the permission (FPMIT, as sent) of a file of Current with the fields of its version */
    public void updatePermission(String loginName, String userHome, String backupSet, String job, BlockFileEntry entry,
        BlockResult result) throws FileException
    {
        File setDir = new File(getDataHome(userHome), backupSet);
        String path = checkPath(entry.getPath());
        if (!new File(new File(setDir, getCurrentFolderName()), path).exists())
            throw new FileException("File not found: " + entry.getPath());
        synchronized (BackupFileManager.class)
        {
            try
            {
                java.util.Properties p = BackupFileManager.loadAttributes(setDir);
                String jobs = p.getProperty("job:" + path, "");
                String key = entryKey(jobs.substring(jobs.lastIndexOf(',') + 1), path);
                String[] fields = p.getProperty(key, "||").split("\\|", 3);
                BackupFileManager.setAttribute(setDir, key, fields[0] + "|" + fields[1] + "|" + entry.getString("FPMIT"));
            }
            catch (IOException e)
            {
                throw new FileException("Cannot record the permission of " + path + ": " + e.getMessage());
            }
        }
        result.setAttributes(getAttributes(setDir));
    }

    // ---- end of a job

    /**
     * Moves the files a job uploaded from its queue into Current; the versions they replace go to
     * the job's folder. The jobs that stored each path (its files and the folders they made) are
     * recorded in the set's attributes as "job:&lt;path&gt;" = the jobs, oldest first, comma separated.
     */
    public synchronized void commitJob(String userIdOrHome, String backupSet, String job) throws FileException
    {
        File setDir = new File(getDataHome(userIdOrHome), backupSet);
        File queue = new File(new File(setDir, getQueueName()), checkJob(job));
        synchronized (BackupFileManager.class)
        {
            try
            {
                Properties jobs = BackupFileManager.loadAttributes(setDir);
                commit(queue, new File(setDir, getCurrentFolderName()), new File(setDir, job), job, "", jobs);
                BackupFileManager.saveAttributes(setDir, jobs);
            }
            catch (FileException e)
            {
                throw e;
            }
            catch (IOException e)
            {
                throw new FileException("Cannot record the jobs of backup job " + job + ": " + e.getMessage());
            }
        }
        BackupFileManager.deleteTree(queue);
    }

    private static void commit(File from, File current, File kept, String job, String path, Properties jobs) throws FileException
    {
        String[] names = from.list();
        for (int i = 0; names != null && i < names.length; i++)
        {
            File f = new File(from, names[i]);
            File c = new File(current, names[i]);
            if (f.isDirectory())
            {
                if (c.isFile())
                    keepVersion(c, new File(kept, names[i]));
                if (!c.isDirectory())
                    storedBy(jobs, path + names[i], job);
                c.mkdirs();
                commit(f, c, new File(kept, names[i]), job, path + names[i] + "/", jobs);
                continue;
            }
            if (c.exists())
                keepVersion(c, new File(kept, names[i]));
            c.getParentFile().mkdirs();
            if (!f.renameTo(c))
                throw new FileException("Cannot store " + names[i]);
            storedBy(jobs, path + names[i], job);
        }
    }

    private static void storedBy(Properties jobs, String path, String job)
    {
        String had = jobs.getProperty("job:" + path);
        jobs.setProperty("job:" + path, had == null ? job : had.endsWith(job) ? had : had + "," + job);
    }

    /** The end of a backup job (EndBackup): its uploads go to Current */
    public void markBackupEnded(String userId, String backupSet, String job) throws FileException
    {
        commitJob(userId, backupSet, job);
    }

    /** The end of a continuous (CDP) backup job */
    public void completeBackup(String userId, String backupSet, String job) throws FileException
    {
        commitJob(userId, backupSet, job);
    }

    // ---- reading

    /** The stored file of a job's folder ("Current" for the latest version) */
    public FileEntry getFileEntry(String userIdOrHome, String backupSet, String job, String path) throws FileException
    {
        File setDir = new File(getDataHome(userIdOrHome), backupSet);
        String p = checkPath(path);
        File f = new File(new File(setDir, job == null || job.length() == 0 || getCurrentFolderName().equals(job) ? getCurrentFolderName()
            : checkJob(job)), p);
        if (!f.exists())
            throw new FileException("File not found: " + path);
        return new FileEntry(p, f, new File(new File(setDir, CHECKSUM), p), getChecksum(setDir, p));
    }

    /**
     * The stored file the client names in a checksum request: its path comes in the request's
     * SESSION_ID field, the job (or "Current") in BACKUP_JOB.
     */
    public FileEntry getFileEntry(String userId, String backupSet, String job, String path, String hostId) throws FileException
    {
        return getFileEntry(userId, backupSet, job, path);
    }

    /** The stored file of Current whose id (FileEntry.getFileId) is this */
    public FileEntry getFileEntryById(String userIdOrHome, String backupSet, long fileId) throws FileException
    {
        File current = new File(new File(getDataHome(userIdOrHome), backupSet), getCurrentFolderName());
        String path = findById(current, "", fileId);
        if (path == null)
            throw new FileException("File not found: " + fileId);
        return getFileEntry(userIdOrHome, backupSet, getCurrentFolderName(), path);
    }

    private static String findById(File dir, String prefix, long fileId)
    {
        String[] names = dir.list();
        for (int i = 0; names != null && i < names.length; i++)
        {
            String p = prefix + names[i];
            if (FileEntry.getFileId(p) == fileId)
                return p;
            File f = new File(dir, names[i]);
            String found = f.isDirectory() ? findById(f, p + "/", fileId) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The index of a job's folder ("Current" for the latest versions), one line per file and
     * folder: &lt;F N="path" S="size" M="last modified" J="checksum" D="Y|N"/&gt;, in &lt;Index&gt;.
     */
    public InputStream getIndexStream(String userIdOrHome, String backupSet, String job) throws IOException
    {
        File setDir = new File(getDataHome(userIdOrHome), backupSet);
        File dir = new File(setDir, job == null || job.length() == 0 || getCurrentFolderName().equals(job) ? getCurrentFolderName()
            : checkJob(job));
        StringBuffer sb = new StringBuffer("<Index>\n");
        writeIndex(sb, setDir, dir, "");
        sb.append("</Index>\n");
        return new java.io.ByteArrayInputStream(sb.toString().getBytes("UTF8"));
    }

    /** Writes the index of Current (as getIndexStream) to a client that starts a CDP job */
    public void sendFileList(UserAccount user, String userId, String backupSet, String job, java.io.Writer out, boolean compressed,
        boolean encrypted, boolean deltaEnabled, boolean retryAllowed, boolean cdp, boolean all) throws IOException
    {
        File setDir = new File(user.getDataDir(), backupSet);
        StringBuffer sb = new StringBuffer("<Index>\n");
        writeIndex(sb, setDir, new File(setDir, getCurrentFolderName()), "");
        out.write(sb.append("</Index>\n").toString());
    }

    private void writeIndex(StringBuffer sb, File setDir, File dir, String prefix)
    {
        String[] names = dir.list();
        if (names == null)
            return;
        java.util.Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(dir, names[i]);
            String p = prefix + names[i];
            sb.append("<F N=\"").append(escape(p)).append("\" S=\"").append(f.isFile() ? f.length() : 0).append("\" M=\"")
                .append(f.lastModified()).append("\" J=\"").append(escape(getChecksum(setDir, p))).append("\" D=\"")
                .append(f.isDirectory() ? "Y" : "N").append("\"/>\n");
            if (f.isDirectory())
                writeIndex(sb, setDir, f, p + "/");
        }
    }

    private static String escape(String s)
    {
        return s.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
    }

    /** The number and bytes of the files in Current and in the queue of a set */
    public static FileAttributes getAttributes(File setDir)
    {
        FileAttributes a = new FileAttributes();
        long[] current = count(new File(setDir, getCurrentFolderName()));
        long[] queued = count(new File(setDir, getQueueName()));
        a.fileCount = a.totalFileCount = a.numberOfFiles = current[0] + queued[0];
        a.totalSize = a.totalFileSize = current[1] + queued[1];
        a.lastBackupTime = a.maxFileTime = a.blockFileTime = System.currentTimeMillis();
        return a;
    }

    private static long[] count(File f)
    {
        long[] n = new long[2];
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                long[] c = count(files[i]);
                n[0] += c[0];
                n[1] += c[1];
            }
            else
            {
                n[0]++;
                n[1] += files[i].length();
            }
        }
        return n;
    }

    // ---- checksum values (the CHECKSUM a client sends with a file's last block)

    private static synchronized String getChecksum(File setDir, String path)
    {
        return loadChecksums(setDir).getProperty(path, "");
    }

    private static synchronized void setChecksum(File setDir, String path, String checksum) throws FileException
    {
        Properties p = loadChecksums(setDir);
        p.setProperty(path, checksum);
        try
        {
            OutputStream out = new FileOutputStream(new File(setDir, CHECKSUM_VALUES));
            try
            {
                p.store(out, null);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            throw new FileException("Cannot write the checksum of " + path + ": " + e.getMessage());
        }
    }

    private static Properties loadChecksums(File setDir)
    {
        Properties p = new Properties();
        File f = new File(setDir, CHECKSUM_VALUES);
        if (f.isFile())
        {
            try
            {
                InputStream in = new FileInputStream(f);
                try
                {
                    p.load(in);
                }
                finally
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // An unreadable file gives no checksums; the client then sends full files.
            }
        }
        return p;
    }
}
