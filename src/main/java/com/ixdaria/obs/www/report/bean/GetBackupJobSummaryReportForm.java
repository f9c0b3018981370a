/*
 * Carries what the backup job summary mail shows: the user in UserInfoBean, the set's name, and
 * its selected and deselected sources as lists. The job's counts, sizes and times go in
 * BackupJobStatusBean. The form is filled through its setters, while both nested beans take all
 * their values in one constructor and offer only getters.
 */
package com.ixdaria.obs.www.report.bean;

import java.util.ArrayList;

/**
 * The summary of one backup job: the user, the backup set's sources and the job's counts.
 */
public class GetBackupJobSummaryReportForm extends ReportMailForm
{
    /**
     * Every field here stays null until its setter runs, since nothing gives a default.
     */
    private UserInfoBean userInfo;
    /**
     * This name and BackupJobStatusBean's backupSetName are separate values, and nothing keeps the
     * two in step.
     */
    private String backupSetName;
    /**
     * These are raw lists kept by reference as passed, and their element type is not checked here.
     */
    private ArrayList selectedSrcs;
    private ArrayList deselectedSrcs;
    private BackupJobStatusBean backupJobStatus;

    public UserInfoBean getUserInfo()
    {
        return userInfo;
    }

    /**
     * Replaces any earlier user, and null clears it.
     */
    public void setUserInfo(UserInfoBean userInfo)
    {
        this.userInfo = userInfo;
    }

    public String getBackupSetName()
    {
        return backupSetName;
    }

    public void setBackupSetName(String backupSetName)
    {
        this.backupSetName = backupSetName;
    }

    public ArrayList getSelectedSrcs()
    {
        return selectedSrcs;
    }

    public void setSelectedSrcs(ArrayList selectedSrcs)
    {
        this.selectedSrcs = selectedSrcs;
    }

    public ArrayList getDeselectedSrcs()
    {
        return deselectedSrcs;
    }

    public void setDeselectedSrcs(ArrayList deselectedSrcs)
    {
        this.deselectedSrcs = deselectedSrcs;
    }

    public BackupJobStatusBean getBackupJobStatus()
    {
        return backupJobStatus;
    }

    public void setBackupJobStatus(BackupJobStatusBean backupJobStatus)
    {
        this.backupJobStatus = backupJobStatus;
    }

    /**
     * Not related to the quota reminder form's UserInfoBean of the same simple name. It lacks
     * location but adds lastBackupTime and backupSetTime, so a page written for one bean does not
     * fit the other.
     */
    public static class UserInfoBean
    {
        private String name;
        private String email;
        private String alias;
        private String templatePath;
        private String organization;
        private long quota;
        private ArrayList contacts;
        private long usedSpace;
        /**
         * lastBackupTime and backupSetTime are raw longs, and their unit and zone are left to the
         * caller and the page.
         */
        private long lastBackupTime;
        private long maxSpace;
        private long reservedSpace;
        private long backupSetTime;
        private long freeSpace;
        private long spaceLimit;
        private long availSpace;
        /**
         * Two independent flags, and nothing stops both being set or neither.
         */
        private boolean obm;
        private boolean acb;

        /**
         * Takes seventeen positional arguments, including a run of longs from usedSpace through
         * availSpace. A swap among them compiles, so callers must follow this exact order.
         */
        public UserInfoBean(String name, String email, String alias, String templatePath, String organization, long quota, ArrayList contacts, long usedSpace, long lastBackupTime, long maxSpace, long reservedSpace, long backupSetTime, long freeSpace, long spaceLimit, long availSpace, boolean obm, boolean acb)
        {
            this.name = name;
            this.email = email;
            this.alias = alias;
            this.templatePath = templatePath;
            this.organization = organization;
            this.quota = quota;
            this.contacts = contacts;
            this.usedSpace = usedSpace;
            this.lastBackupTime = lastBackupTime;
            this.maxSpace = maxSpace;
            this.reservedSpace = reservedSpace;
            this.backupSetTime = backupSetTime;
            this.freeSpace = freeSpace;
            this.spaceLimit = spaceLimit;
            this.availSpace = availSpace;
            this.obm = obm;
            this.acb = acb;
        }

        public String getName()
        {
            return name;
        }

        public String getEmail()
        {
            return email;
        }

        public String getAlias()
        {
            return alias;
        }

        public String getTemplatePath()
        {
            return templatePath;
        }

        public String getOrganization()
        {
            return organization;
        }

        public long getQuota()
        {
            return quota;
        }

        public ArrayList getContacts()
        {
            return contacts;
        }

        public long getUsedSpace()
        {
            return usedSpace;
        }

        public long getLastBackupTime()
        {
            return lastBackupTime;
        }

        public long getMaxSpace()
        {
            return maxSpace;
        }

        public long getReservedSpace()
        {
            return reservedSpace;
        }

        public long getBackupSetTime()
        {
            return backupSetTime;
        }

        public long getFreeSpace()
        {
            return freeSpace;
        }

        public long getSpaceLimit()
        {
            return spaceLimit;
        }

        public long getAvailSpace()
        {
            return availSpace;
        }

        /**
         * The is prefix makes these read as the obm and acb properties under bean naming.
         */
        public boolean isObm()
        {
            return obm;
        }

        public boolean isAcb()
        {
            return acb;
        }
    }

    /**
     * Holds one job's result and has no setters. Values are stored as given, so no total is
     * derived from another here. fileCount is not the sum of the new, modified and deleted counts,
     * and uploadedSize is not newSize plus modifiedSize.
     */
    public static class BackupJobStatusBean
    {
        private String backupSetName;
        private String jobName;
        private long startTime;
        private long endTime;
        /**
         * status is free text, and no set of allowed values is enforced here.
         */
        private String status;
        private long fileCount;
        private long folderCount;
        private long newFileCount;
        private long modifiedFileCount;
        private long deletedFileCount;
        private long failedFileCount;
        private long totalSize;
        private long uploadedSize;
        private long newSize;
        private long modifiedSize;
        /**
         * duration is stored separately from startTime and endTime, and nothing checks that it
         * equals endTime minus startTime. A start of 1000, an end of 5000 and a duration of 0 are
         * all kept as given.
         */
        private long duration;
        private long skippedSize;
        private String location;
        /**
         * templatePath also appears in UserInfoBean. The two are separate fields and may differ.
         */
        private String templatePath;
        /**
         * instantSpan is a String, so any format the caller gives is stored unchanged.
         */
        private String instantSpan;

        /**
         * Takes twenty positional arguments, with twelve longs from fileCount through skippedSize
         * between status and location. Two swapped counts or sizes still compile, so callers must
         * match this order.
         */
        public BackupJobStatusBean(String backupSetName, String jobName, long startTime, long endTime, String status, long fileCount, long folderCount, long newFileCount, long modifiedFileCount, long deletedFileCount, long failedFileCount, long totalSize, long uploadedSize, long newSize, long modifiedSize, long duration, long skippedSize, String location, String templatePath, String instantSpan)
        {
            this.backupSetName = backupSetName;
            this.jobName = jobName;
            this.startTime = startTime;
            this.endTime = endTime;
            this.status = status;
            this.fileCount = fileCount;
            this.folderCount = folderCount;
            this.newFileCount = newFileCount;
            this.modifiedFileCount = modifiedFileCount;
            this.deletedFileCount = deletedFileCount;
            this.failedFileCount = failedFileCount;
            this.totalSize = totalSize;
            this.uploadedSize = uploadedSize;
            this.newSize = newSize;
            this.modifiedSize = modifiedSize;
            this.duration = duration;
            this.skippedSize = skippedSize;
            this.location = location;
            this.templatePath = templatePath;
            this.instantSpan = instantSpan;
        }

        public String getBackupSetName()
        {
            return backupSetName;
        }

        public String getJobName()
        {
            return jobName;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public String getStatus()
        {
            return status;
        }

        public long getFileCount()
        {
            return fileCount;
        }

        public long getFolderCount()
        {
            return folderCount;
        }

        public long getNewFileCount()
        {
            return newFileCount;
        }

        public long getModifiedFileCount()
        {
            return modifiedFileCount;
        }

        public long getDeletedFileCount()
        {
            return deletedFileCount;
        }

        public long getFailedFileCount()
        {
            return failedFileCount;
        }

        public long getTotalSize()
        {
            return totalSize;
        }

        public long getUploadedSize()
        {
            return uploadedSize;
        }

        public long getNewSize()
        {
            return newSize;
        }

        public long getModifiedSize()
        {
            return modifiedSize;
        }

        public long getDuration()
        {
            return duration;
        }

        public long getSkippedSize()
        {
            return skippedSize;
        }

        public String getLocation()
        {
            return location;
        }

        public String getTemplatePath()
        {
            return templatePath;
        }

        public String getInstantSpan()
        {
            return instantSpan;
        }
    }
}
