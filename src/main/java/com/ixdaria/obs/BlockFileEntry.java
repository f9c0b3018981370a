/*
 * Gives typed reads over the field map of one backup block file entry, keeping the map it is
 * given. Every accessor goes through getBytes, so a missing field reads as empty bytes, "" as text
 * and 0 as a number. getLong tries decimal text first, then an 8-byte big-endian value, and
 * otherwise gives 0. The delete flag starts as the TYPE field and can then be changed apart from
 * it.
 */
package com.ixdaria.obs;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * One file entry of a backup block (a FILEn field), as the backup client writes it: FILE_NAME,
 * LAST_MODIFIED, OSIZE, TYPE, FPMIT, SEQ, CHECKSUM, DATA, EDN, ETYPE, and FROM_FILE/TO_FILE for
 * copies and moves. Numbers come as decimal text or as 8-byte big-endian values.
 */
public class BlockFileEntry
{
    private final Map fields;
    private String deleteFlag;

    public BlockFileEntry(Map fields)
    {
        this.fields = fields;
        // Taken from TYPE once; setDeleteFlag later changes only this field, so getFileType still
        // returns the TYPE in the map.
        this.deleteFlag = getString("TYPE");
    }

    public byte[] getBytes(String name)
    {
        byte[] b = (byte[]) fields.get(name);
        // A missing field gives a new empty array rather than null.
        return b == null ? new byte[0] : b;
    }

    public String getString(String name)
    {
        try
        {
            // "UTF8" is Java's name for UTF-8; the fallback decodes with the platform default
            // charset.
            return new String(getBytes(name), "UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(getBytes(name));
        }
    }

    public long getLong(String name)
    {
        byte[] b = getBytes(name);
        String s = getString(name).trim();
        // Decimal text wins: the bytes "1024" give 1024, and "-5" gives -5. An 8-byte value whose
        // bytes are all ASCII digits is also read as text here, and digits too large for a long
        // make parseLong throw NumberFormatException.
        if (s.matches("-?\\d+"))
            return Long.parseLong(s);
        if (b.length == 8)
        {
            // Big-endian: bytes 00 00 00 00 00 00 01 00 give 256; masking with 0xff stops a
            // negative byte from filling the upper bits with ones.
            long v = 0;
            for (int i = 0; i < 8; i++)
                v = (v << 8) | (b[i] & 0xff);
            return v;
        }
        // Any other length that is not decimal text, including an absent field, reads as 0.
        return 0;
    }

    private String getPathOr(String name)
    {
        String s = getString(name);
        // An empty FROM_FILE or TO_FILE falls back to FILE_NAME, so an entry that is not a copy or
        // move reports its own path as both old and new path.
        return "".equals(s) ? getPath() : s;
    }

    public String getPath() { return getString("FILE_NAME"); }
    public String getFilePath() { return getPath(); }
    public String getFilename() { return getPath(); }
    public String getName() { return getPath(); }
    public String getOldPath() { return getPathOr("FROM_FILE"); }
    public String getSourcePath() { return getOldPath(); }
    public String getNewPath() { return getPathOr("TO_FILE"); }
    public String getDestPath() { return getNewPath(); }

    public String getFileType() { return getString("TYPE"); }
    public String getType() { return getFileType(); }
    public String getPathType() { return getString("ETYPE"); }
    public String getSourceType() { return getPathType(); }
    /**
     * Source and destination share the one ETYPE field.
     */
    public String getDestType() { return getPathType(); }
    public String getDeltaName() { return getString("EDN"); }
    public String getChecksum() { return getString("CHECKSUM"); }
    public String getBackupJob() { return getString("BACKUP_JOB"); }
    public byte[] getData() { return getBytes("DATA"); }

    public String getDeleteFlag() { return deleteFlag; }
    public void setDeleteFlag(String flag) { deleteFlag = flag; }

    public long getSize() { return getLong("OSIZE"); }
    public long getBlockLength() { return getLong("DBSIZE"); }
    public long getLastModified() { return getLong("LAST_MODIFIED"); }
    public long getModifyTime() { return getLastModified(); }
    public long getCreateTime() { return getLong("CREATE_TIME"); }
    public long getAccessTime() { return getLong("ACCESS_TIME"); }
    public long getPermission() { return getLong("FPMIT"); }
    public long getSequence() { return getLong("SEQ"); }
    /**
     * The block number is the SEQ field.
     */
    public long getBlockNumber() { return getSequence(); }
    public long getBlockOffset() { return getLong("OFFSET"); }
    public long getFileId() { return getLong("FILE_ID"); }
    public long getVersion() { return getLong("VERSION"); }
    public long getHashOption() { return getLong("HASH_OPTION"); }
    public long getOpenFileOffset() { return getLong("OPEN_FILE_OFFSET"); }
    public long getOpenFileLength() { return getLong("OPEN_FILE_LENGTH"); }
    public long getOpenDeltaOffset() { return getLong("OPEN_DELTA_OFFSET"); }
    public long getOpenDeltaLength() { return getLong("OPEN_DELTA_LENGTH"); }
}
