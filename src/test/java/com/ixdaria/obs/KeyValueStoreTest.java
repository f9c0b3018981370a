/*
 * Checks the disk-backed key-value store. Rows put under the same key replace earlier ones, and
 * rows survive a close and reopen with no lock file left behind. It also checks counting, lookup,
 * key listing, deletion, and that dispose removes the table's file. A second open of a table still
 * held by an open store throws BlockInUseException.
 */
package com.ixdaria.obs;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class KeyValueStoreTest
{
    @Test
    public void rowsArePutAndFoundAgainAfterReopen() throws Exception
    {
        File dir = Files.createTempDirectory("kvs").toFile();
        KeyValueStore store = KeyValueStore.openWithTypes(dir, "linfo", BdbKey.class, DefaultRowType.class, true);
        store.put(new BdbKey("b"), new DefaultRowType("two"));
        store.put(new BdbKey("a"), new DefaultRowType("one"));
        // A second put under "b" replaces the first row, so the reopened store counts 2 rows, not
        // 3, and "b" reads back as "TWO".
        store.put(new BdbKey("b"), new DefaultRowType("TWO"));
        store.close();
        assertTrue(new File(dir, "linfo.bdb").exists());
        assertFalse(new File(dir, "linfo.bdb.lck").exists());

        store = KeyValueStore.openWithTypes(dir, "linfo", BdbKey.class, DefaultRowType.class, false);
        assertEquals(2, store.getCount());
        assertEquals("one", store.get(new BdbKey("a")).toString());
        assertEquals("TWO", store.get(new BdbKey("b")).toString());
        assertNull(store.get(new BdbKey("c")));
        // "a" comes first although "b" was put first, so keys are not listed in insertion order.
        assertEquals("a", store.keys().next().toString());
        store.delete(new BdbKey("a"));
        store.close();

        // Reopened through open without the key and row types, the table still finds the rows
        // written with them.
        store = KeyValueStore.open(dir, "linfo", false);
        assertEquals(1, store.getCount());
        assertFalse(store.containsKey(new BdbKey("a")));
        store.dispose();
        assertFalse(new File(dir, "linfo.bdb").exists());
    }

    @Test(expected = BlockInUseException.class)
    public void aTableOpenElsewhereIsRefused() throws Exception
    {
        File dir = Files.createTempDirectory("kvs").toFile();
        KeyValueStore store = KeyValueStore.open(dir, "t", true);
        store.put(new DefaultKeyType("k"), new DefaultRowType("v"));
        store.commit();
        // The first store was committed but never closed, so its table is still held and this
        // second open must throw.
        KeyValueStore.open(dir, "t", false);
    }
}
