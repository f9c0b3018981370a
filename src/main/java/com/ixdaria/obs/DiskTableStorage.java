/*
 * Rows live in memory in a TreeMap sorted by KeyComparator. insert, update and delete change only
 * that map and set dirty. commit writes the whole map to a temporary file, syncs it, replaces the
 * table file, clears dirty and touches the lock file. rollback reloads the map from the file,
 * dropping changes made since the last commit.
 */
package com.ixdaria.obs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The table file &lt;name&gt;.bdb: a header ("BDB1", key and row class names, the next row id)
 * followed by the rows in key order, written with Java serialization. The rows are read when the
 * table opens and the file is written again at each commit (through "&lt;name&gt;.bdb.tmp").
 * While the table is open its lock file "&lt;name&gt;.bdb.lck" exists and is touched at each commit.
 */
public class DiskTableStorage extends TableStorage
{
    /**
     * read refuses a file whose first string differs from this with an IOException.
     */
    private static final String MAGIC = "BDB1";

    private final FileManager fileManager;

    private final File file;

    private final boolean readOnly;

    private final Class keyClass;

    private final Class rowClass;

    private TreeMap rows = new TreeMap(new KeyComparator());

    /**
     * The next id insert gives to a row that has none, restored from the header when the file is
     * read.
     */
    private long nextRowId = 1;

    /**
     * Set whenever the map may differ from the file; commit writes nothing while it is false.
     */
    private boolean dirty = false;

    public DiskTableStorage(FileManager fileManager, File file, String accessMode, int nodeSize, int keySize, byte pageOrder, short rowSize,
        Class keyClass, Class rowClass, int rowsPerPage, int minRowsPerPage)
    {
        this(fileManager, file, accessMode, nodeSize, keySize, pageOrder, rowSize, keyClass, rowClass, true, rowsPerPage, minRowsPerPage);
    }

    public DiskTableStorage(FileManager fileManager, File file, String accessMode, int nodeSize, int keySize, byte pageOrder, short rowSize,
        Class keyClass, Class rowClass, boolean rowIdEnabled, int rowsPerPage, int minRowsPerPage)
    {
        this.fileManager = fileManager;
        this.file = file;
        // Only mode "r" is read-only; any other mode, null included, allows commits and creates
        // the lock file.
        this.readOnly = "r".equals(accessMode);
        this.keyClass = keyClass;
        this.rowClass = rowClass;
        try
        {
            // A missing file starts dirty, so the first commit creates it even when no row was
            // inserted.
            if (file.exists())
                read();
            else
                dirty = true;
            if (!readOnly)
                touchLock();
        }
        catch (IOException e)
        {
            // Any read or lock failure becomes an unchecked BlockDBException, so an unreadable
            // file makes the constructor throw.
            throw new BlockDBException("[DiskTableStorage] Cannot open " + file + ": " + e.getMessage(), e);
        }
    }

    private void read() throws IOException
    {
        FileInputStream fis = new FileInputStream(file);
        try
        {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis));
            if (!MAGIC.equals(in.readUTF()))
                throw new IOException("Not a table file: " + file);
            // The stored key and row class names are skipped without being checked against
            // keyClass and rowClass.
            in.readUTF();
            in.readUTF();
            nextRowId = in.readLong();
            int n = in.readInt();
            for (int i = 0; i < n; i++)
            {
                Row row = (Row) in.readObject();
                // Rows are keyed by their stored key; if two rows share a key, the later one
                // replaces the earlier.
                rows.put(row.getKey(), row);
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new IOException("Unknown row type in " + file + ": " + e.getMessage(), e);
        }
        finally
        {
            fis.close();
        }
    }

    private void write(java.io.OutputStream os, boolean includeHeader) throws IOException
    {
        // Each call wraps the stream in a new ObjectOutputStream, which writes its own stream
        // header even when includeHeader is false.
        ObjectOutputStream out = new ObjectOutputStream(os);
        if (includeHeader)
        {
            out.writeUTF(MAGIC);
            out.writeUTF(keyClass == null ? "" : keyClass.getName());
            out.writeUTF(rowClass == null ? "" : rowClass.getName());
            out.writeLong(nextRowId);
        }
        // The count is written first because read loops exactly that many times.
        out.writeInt(rows.size());
        for (Iterator i = rows.values().iterator(); i.hasNext();)
            out.writeObject(i.next());
        out.flush();
    }

    private void touchLock() throws IOException
    {
        File lck = LockFileHelper.getLockFile(file);
        if (!lck.exists())
        {
            file.getParentFile().mkdirs();
            lck.createNewFile();
        }
        lck.setLastModified(System.currentTimeMillis());
    }

    public Entry find(Key key) throws KeyNotFoundException
    {
        Row row = (Row) rows.get(key);
        if (row == null)
            throw new KeyNotFoundException("[DiskTableStorage.find] No row for key " + key);
        return new Entry(row);
    }

    public void insert(Key key, Row row) throws IOException
    {
        // Setting the key keeps the row's key and its map key equal; a row already under that key
        // is replaced silently.
        row.setKey(key);
        // A row that already has an id keeps it; otherwise, with nextRowId 5, the row gets 5 and
        // the counter becomes 6.
        if (row.getRowID() == null)
            row.setRowID(Long.valueOf(nextRowId++));
        rows.put(key, row);
        dirty = true;
    }

    public void update(Row row) throws IOException
    {
        // The row must already carry its key, as insert sets it; an unknown key throws instead of
        // adding a row.
        if (!rows.containsKey(row.getKey()))
            throw new KeyNotFoundException("[DiskTableStorage.update] No row for key " + row.getKey());
        rows.put(row.getKey(), row);
        dirty = true;
    }

    public void delete(Row row) throws IOException
    {
        if (rows.remove(row.getKey()) == null)
            throw new KeyNotFoundException("[DiskTableStorage.delete] No row for key " + row.getKey());
        dirty = true;
    }

    public synchronized void commit() throws IOException
    {
        if (readOnly || !dirty)
            return;
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(tmp);
        try
        {
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            write(bos, true);
            bos.flush();
            // The new bytes are forced to disk before the old file is removed.
            fos.getFD().sync();
        }
        finally
        {
            fos.close();
        }
        if (fileManager != null)
            fileManager.deleteFile(file.getPath());
        else
            file.delete();
        // If the rename fails, dirty stays true, so a later commit writes the rows again.
        if (!tmp.renameTo(file))
            throw new IOException("Cannot rename " + tmp + " to " + file);
        dirty = false;
        touchLock();
    }

    /** Drops the changes since the last commit by reading the file again */
    public void rollback() throws IOException
    {
        // If the file is missing, the table is left empty.
        rows = new TreeMap(new KeyComparator());
        if (file.exists())
            read();
        dirty = false;
    }

    public void close(boolean commit) throws IOException
    {
        // With commit false nothing is written, but the lock file is still removed.
        if (commit)
            commit();
        LockFileHelper.getLockFile(file).delete();
    }

    /** Closes the storage and removes its file */
    public void dispose()
    {
        // Nothing is committed; the rows in memory and both files are discarded.
        rows = new TreeMap(new KeyComparator());
        file.delete();
        LockFileHelper.getLockFile(file).delete();
    }

    public InputStream openStream(boolean includeHeader)
    {
        try
        {
            // The stream holds the rows now in memory, uncommitted changes included, and not the
            // file's contents.
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            write(b, includeHeader);
            return new ByteArrayInputStream(b.toByteArray());
        }
        catch (IOException e)
        {
            throw new BlockDBException("[DiskTableStorage.openStream] " + e.getMessage(), e);
        }
    }

    public void flush() throws IOException
    {
        commit();
    }

    /** Gives the rows new ids in key order */
    public void rebuild()
    {
        // Renumbers the rows in key order; three rows get ids 1, 2 and 3, and nextRowId ends at 4.
        nextRowId = 1;
        for (Iterator i = rows.values().iterator(); i.hasNext();)
            ((Row) i.next()).setRowID(Long.valueOf(nextRowId++));
        dirty = true;
    }

    public int size()
    {
        return rows.size();
    }

    /** Writes pending rows when the table has been idle for two minutes */
    public void releaseIfIdle(long lastAccessTime)
    {
        // 120000 ms is two minutes; commit itself returns early when nothing is dirty.
        if (lastAccessTime < System.currentTimeMillis() - 120000L)
        {
            try
            {
                commit();
            }
            catch (IOException e)
            {
                throw new BlockDBException("[DiskTableStorage.releaseIfIdle] " + e.getMessage(), e);
            }
        }
    }

    public boolean hasIndex()
    {
        return true;
    }

    public SortedMap getRows()
    {
        // The live map is returned, so changes made through it do not set dirty.
        return rows;
    }
}
