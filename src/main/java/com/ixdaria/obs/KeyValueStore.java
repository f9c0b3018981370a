package com.ixdaria.obs;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The name the index, restore and usage code give a BlockDB table: get/put by key, the keys and
 * values in key order. The table is written to &lt;dir&gt;/&lt;name&gt;.bdb at close.
 */
public class KeyValueStore extends BlockDB
{
    public KeyValueStore(File envDir, File dirPath, String name, Class keyType, Class rowType, boolean replace, boolean enableRowID,
        String accessMode, int nodeSize, int indexNodeSize, short rowSize, int maxKeySize, byte nodeCapacity, int rowsPerPage,
        int minRowsPerPage)
    {
        super(envDir == null ? null : new FileManager(envDir), dirPath, name, keyType, rowType, replace, enableRowID, accessMode, nodeSize,
            indexNodeSize, rowSize, maxKeySize, nodeCapacity, rowsPerPage, minRowsPerPage);
    }

    /** Opens a table of text keys and text rows; replace starts it empty */
    public static KeyValueStore open(File dirPath, String name, boolean replace)
    {
        return openWithTypes(dirPath, name, DefaultKeyType.class, DefaultRowType.class, replace);
    }

    public static KeyValueStore openWithTypes(File dirPath, String name, Class keyType, Class rowType, boolean replace)
    {
        return openWithOptions(dirPath, name, keyType, rowType, replace, true);
    }

    public static KeyValueStore openWithOptions(File dirPath, String name, Class keyType, Class rowType, boolean replace, boolean enableRowID)
    {
        dirPath.mkdirs();
        return new KeyValueStore(null, dirPath, name, keyType, rowType, replace, enableRowID, "rw", 268435584, 128, (short) 64, 18,
            (byte) 7, 8, 8);
    }

    /** The row of the key, or null */
    public Row get(Key key)
    {
        return containsKey(key) ? getRow(key) : null;
    }

    /** Stores the row under the key, replacing the row the key had */
    public void put(Key key, Row row)
    {
        insert(key, row);
    }

    /** The keys in key order */
    public Iterator keys()
    {
        ArrayList l = new ArrayList();
        for (Iterator i = iterateAll(); i.hasNext();)
            l.add(((Row) i.next()).getKey());
        return l.iterator();
    }

    /** The rows in key order */
    public Iterator iterateValues()
    {
        return iterateAll();
    }

    public Iterator iterator()
    {
        return iterateAll();
    }

    public Iterator getIterator()
    {
        return iterateAll();
    }

    public long getCount()
    {
        return size();
    }

    /** Closes the table and removes its file (for temporary tables) */
    public void dispose()
    {
        deleteTable();
    }
}
