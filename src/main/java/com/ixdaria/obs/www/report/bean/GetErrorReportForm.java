/*
 * A Struts form for the error report mail: two raw lists of error entries, two flags and an extra
 * link, plus the inherited logo link and home page. The setters store the list references as given
 * and the getters return them as stored, so later changes the caller makes to a list show through.
 * The nested SystemErrorBean fixes its message, description, source and count at construction, and
 * BackupErrorBean reuses it unchanged.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The error report: the system and backup errors of a period.
 */
public class GetErrorReportForm extends ReportMailForm
{
    /**
     * These are raw ArrayLists, so element types are not checked and each reader must cast what it
     * takes out; both stay null until their setters are called.
     */
    private ArrayList systemErrList;
    private ArrayList backupErrList;
    /**
     * Both flags are plain booleans that stay false until set, and nothing here derives them from
     * the lists.
     */
    private boolean overlimitSys;
    private boolean overlimitErr;
    private String embedStubLink;

    public ArrayList getSystemErrList()
    {
        return systemErrList;
    }

    public void setSystemErrList(ArrayList systemErrList)
    {
        this.systemErrList = systemErrList;
    }

    public ArrayList getBackupErrList()
    {
        return backupErrList;
    }

    public void setBackupErrList(ArrayList backupErrList)
    {
        this.backupErrList = backupErrList;
    }

    public boolean isOverlimitSys()
    {
        return overlimitSys;
    }

    public void setOverlimitSys(boolean overlimitSys)
    {
        this.overlimitSys = overlimitSys;
    }

    public boolean isOverlimitErr()
    {
        return overlimitErr;
    }

    public void setOverlimitErr(boolean overlimitErr)
    {
        this.overlimitErr = overlimitErr;
    }

    public String getEmbedStubLink()
    {
        return embedStubLink;
    }

    public void setEmbedStubLink(String embedStubLink)
    {
        this.embedStubLink = embedStubLink;
    }

    public static class SystemErrorBean
    {
        private String message;
        private String description;
        private String source;
        /**
         * The count is a long with no range check, so a negative value is kept as given.
         */
        private long count;

        public SystemErrorBean(String message, String description, String source, long count)
        {
            this.message = message;
            this.description = description;
            this.source = source;
            this.count = count;
        }

        public String getMessage()
        {
            return message;
        }

        public String getDescription()
        {
            return description;
        }

        public String getSource()
        {
            return source;
        }

        public long getCount()
        {
            return count;
        }
    }

    /** A backup error, shown as a system error is */
    public static class BackupErrorBean extends SystemErrorBean
    {
        public BackupErrorBean(String message, String description, String source, long count)
        {
            super(message, description, source, count);
        }
    }
}
