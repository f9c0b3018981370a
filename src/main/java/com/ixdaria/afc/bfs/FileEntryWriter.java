package com.ixdaria.afc.bfs;

import java.io.IOException;
import java.io.Writer;
import java.util.Base64;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Writes a backed-up entry as the restore client reads it: an F element whose N (full path) and
 * EDN (name) are Base64 of their UTF-8 bytes (ENCRYPT="Y"), S the size (the original size the client sent), AOSIZE the same size
 * (the restore client reads the entry's original size from it), O the offset, T the time
 * modified in milliseconds, C "D" for a folder and "F" for a file, J the job of the version, Y/DJOB
 * the folder it is kept under ("Current" or the job that replaced or removed it), B the backup set, and ETYPE
 * and FPMIT the entry type and metadata the client sent with the version, MID its id.
 */
public class FileEntryWriter
{
    public static void writeEntry(Writer writer, String backupSetId, BackupFileInfo info) throws IOException
    {
        writeEntry(writer, backupSetId, info, false, false, false, false, false, "", null, null, "", true, true, true);
    }

    /** The older listings' form */
    public static void write(Writer writer, String backupSetId, BackupFileInfo info, boolean encodeName, boolean isJobFiles) throws IOException
    {
        writeEntry(writer, backupSetId, info, false, false, false, false, false, "", null, null, "", encodeName, true, true);
    }

    public static void write(Writer writer, String backupSetId, BackupFileInfo info, boolean encodeName, boolean isJobFiles, String folderPath)
        throws IOException
    {
        write(writer, backupSetId, info, encodeName, isJobFiles);
    }

    /**
     * The listings' form. This store keeps plain files: no mail, delta or link data, so the flags
     * for those write nothing more; encodeName chooses Base64 names.
     */
    public static void writeEntry(Writer writer, String backupSetId, BackupFileInfo info, boolean isMail, boolean isDelta, boolean isLink,
        boolean isAllJob, boolean isVersion, String folderPath, String alias, List versions, String trailer, boolean encodeName,
        boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        StringBuffer sb = new StringBuffer("<F");
        attribute(sb, "ENCRYPT", encodeName ? "Y" : "N");
        attribute(sb, "N", encodeName ? encode(info.getFullPath()) : info.getFullPath());
        attribute(sb, "EDN", encodeName ? encode(info.getName()) : info.getName());
        attribute(sb, "S", Long.toString(info.isDirectory() ? 0L : info.getSize()));
        attribute(sb, "AOSIZE", Long.toString(info.isDirectory() ? 0L : info.getSize()));
        attribute(sb, "O", "0");
        attribute(sb, "T", Long.toString(info.getLastModified()));
        attribute(sb, "C", info.isDirectory() ? "D" : "F");
        attribute(sb, "Y", info.getVersionTime());
        attribute(sb, "J", info.getJobId());
        attribute(sb, "DJOB", info.getVersionTime());
        attribute(sb, "B", backupSetId);
        attribute(sb, "FT", info.getItemType());
        attribute(sb, "ETYPE", info.getEntryType());
        attribute(sb, "FPMIT", info.getMetadata());
        attribute(sb, "MID", info.getMessageId());
        sb.append("/>");
        writer.write(sb.toString());
    }

    private static String encode(String text) throws IOException
    {
        return Base64.getEncoder().encodeToString(text.getBytes("UTF8"));
    }

    private static void attribute(StringBuffer sb, String name, String value)
    {
        sb.append(' ').append(name).append("=\"");
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        sb.append('"');
    }

    // ---- the forms of the older restore routes (restore/obm51, obm55 startRestore). New-format
    // clients (ver 0.5 and up) read Base64 names. A version entry names the version after it in
    // its chain; every version here is a whole file, so it is written by itself.

    public static void writeEntry(Writer writer, String backupSetId, BackupFileInfo info, boolean useNewFormat, boolean sendFileType)
        throws IOException
    {
        writeEntry(writer, backupSetId, info, false, false, false, false, false, "", null, null, "", useNewFormat, true, true);
    }

    public static void writeFileEntry(Writer writer, String backupSetId, BackupFileInfo info, boolean useNewFormat, boolean sendFileType,
        boolean isJobFiles, boolean isAllJob) throws IOException
    {
        writeEntry(writer, backupSetId, info, useNewFormat, sendFileType);
    }

    @SneakyThrows
    public static void writeVersionEntry(Writer writer, String backupSetId, BackupFileInfo info, BackupFileInfo next, boolean useNewFormat,
        boolean sendFileType, String folderPath)
    {
        writeEntry(writer, backupSetId, info, useNewFormat, sendFileType);
    }

    public static void writeChainEntry(Writer writer, String backupSetId, BackupFileInfo info, BackupFileInfo next, boolean useNewFormat)
    {
        writeVersionEntry(writer, backupSetId, info, next, useNewFormat, true, "");
    }
}
