/*
 * Builds a backup upload request that carries named request parameters plus an ordered list of
 * per-file parameter blocks. The constructors chain, and each one adds its parameters (BACKUP_SET,
 * BACKUP_JOB, OTHERS, FILE_TYPE, PATH) on top of the shorter one it calls. Callers add files,
 * subclasses form their endpoint URL from buildQueryString, and write streams the header, the
 * fields, numbered FILE tags and the trailer. getLength must count the same bytes that write
 * emits.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

public abstract class BackupBlock extends BaseRequest {

    /**
     * True only when the system property equals "true" in any letter case; it is read once at
     * class load.
     */
    public static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.bset.rpc.BackupBlock.debug"));
    /**
     * Holds the FieldLengthParamList entries in insertion order, which write and getLength use to
     * number the tags; capacity starts at 64 and grows by 64.
     */
    private Vector files = new Vector(64, 64);
    /**
     * Starts at 1, is raised by each accepted addFile and goes back to 1 in clearFiles, so it
     * always equals the file count plus one.
     */
    private int sequence = 1;
    private String backupSetId = "";
    private String jobId;

    public BackupBlock(String url, String loginName, ObcSession context) {
        super(url, loginName, context);
    }

    public BackupBlock(String url, String loginName, String backupSetId, long logTimeDelta, ObcSession context) {
        super(url, loginName, logTimeDelta, context);
        setParameter("BACKUP_SET", backupSetId);
        this.backupSetId = backupSetId;
    }

    public BackupBlock(String url, String loginName, String backupSetId, String jobId, long logTimeDelta, ObcSession context) {
        this(url, loginName, backupSetId, logTimeDelta, context);
        setParameter("BACKUP_JOB", jobId);
        this.jobId = jobId;
    }

    public BackupBlock(String url, String loginName, String backupSetId, String jobId, long logTimeDelta, String others, ObcSession context) {
        this(url, loginName, backupSetId, jobId, logTimeDelta, context);
        setParameter("OTHERS", others);
    }

    /**
     * Passes a log time delta of 0 through the chain, so this form sets BACKUP_SET, BACKUP_JOB,
     * FILE_TYPE and PATH but no OTHERS.
     */
    public BackupBlock(String url, String loginName, String backupSetId, String jobId, String fileType, ObcSession context, String path) {
        this(url, loginName, backupSetId, jobId, 0, context);
        setParameter("FILE_TYPE", fileType);
        setParameter("PATH", path);
    }

    /**
     * Returns null on an empty list rather than letting firstElement throw NoSuchElementException.
     */
    public FieldLengthParamList getFirstFile() {
        if (files.isEmpty()) {
            return null;
        }

        return (FieldLengthParamList) files.firstElement();
    }

    /**
     * A null file is ignored and does not advance sequence, which keeps the file count and
     * sequence in step.
     */
    public void addFile(FieldLengthParamList file) {
        if (file == null) {
            return;
        }
        files.add(file);
        ++sequence;
    }

    public void clearFiles() {
        files.clear();
        sequence = 1;
    }

    protected String getBackupSetId() {
        return backupSetId;
    }

    protected String buildQueryString() {
        // The seq value comes from the SEQ request parameter, not the sequence field; it is left
        // out when SEQ is null or "0".
        String sequence = getParameter("SEQ");
        String sseq = sequence != null && !"0".equals(sequence) ? "&seq=" + UrlEncoding.encode(sequence) : "";

        String path = FileUtil.getName(getParameter("PATH"));
        String sname = "";
        if (path != null && !"".equals(path)) {
            // Long names are shortened to their first four and last four characters joined by "+",
            // each part encoded separately; for example "report.doc" (10 characters) gives "repo"
            // + "+" + ".doc", while a name of 8 characters or fewer is sent whole.
            if (path.length() > 8) {
                sname = UrlEncoding.encode(path.substring(0, 4)) + "+" + UrlEncoding.encode(path.substring(path.length() - 4));
            } else {
                sname = UrlEncoding.encode(path);
            }

            sname = "&name=" + sname;
        }

        // The version string is fixed at "29.0.0"; the name and seq parts are appended only when
        // they are non-empty.
        return "?u=" + UrlEncoding.encode(loginName) + "&ver=" + UrlEncoding.encode("29.0.0") + "&os=" + UrlEncoding.encode(AppConfig.osName) + "&ip=" + UrlEncoding.encode(getClientIp()) + "&host=" + UrlEncoding.encode(AppConfig.getHostName()) + "&bset=" + UrlEncoding.encode(getBackupSetId()) + sname + sseq;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public int write(OutputStream out) throws IOException {
        out.write(header);
        int totalLen = header.length;
        ParamField e = null;
        for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
            e = (ParamField) iterator.next();
            if (e != null) {
                totalLen += e.write(out);
            }
        }
        FieldLengthParamList p = null;
        int i = 1;
        for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            p = (FieldLengthParamList) iterator.next();
            // Tags are numbered from FILE1 upward in list order; getLength uses the same
            // numbering, so the two lengths agree.
            totalLen += p.writeWithTag("FILE" + Integer.toString(i++), out);
        }

        out.write(trailer);
        totalLen += trailer.length;
        return totalLen;
    }

    @Override
    public int getLength() {
        FieldLengthParamList p = null;
        int totalLen = 0;
        int i = 1;
        for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            p = (FieldLengthParamList) iterator.next();
            totalLen += p.getTagLength("FILE" + Integer.toString(i++));
        }
        return super.getLength() + totalLen;
    }

    @Override
    public String toString() {
        return "BackupBlock File='" + getParameter("PATH") + "' SEQ='" + getParameter("SEQ") + "'";
    }
}
