/*
 * Fills a backup-job summary form with the user's profile, the backup set's name and sources, and
 * the figures of one job result, and returns the user's template path. generateReport loads the
 * user by login name, then runs setUserInfo, setBackupSetInfo and setBackupJobStatus in that
 * order. A missing backup set therefore throws IOException after user info is set but before the
 * job result is fetched. getJobResultCode reduces the same job result, fetched with the same root
 * path, date and force flag, to a severity number.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetBackupJobSummaryReportForm;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class BackupJobSummaryReport extends DbsUserManager {

    public static String generateReport(GetBackupJobSummaryReportForm form, String loginName, String bsRootPath, String date, boolean isForce, HttpServletRequest request, String status, String instantSpan) throws IOException {

        // load the UserProfile
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(loginName, "");

        // set the UserProfile info
        setUserInfo(form, u);

        // set the backup set info
        setBackupSetInfo(form, u, bsRootPath);

        // set the backup job summary info
        setBackupJobStatus(form, u, bsRootPath, date, isForce, request, status, instantSpan);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);

        // set the home page link
        String homepage = ServerContext.getSettings().getUrl("BackupUser", loginName, true);
        form.setHomepage(homepage);

        // return the template path
        return u.getTemplatePath();
    }

    /**
     * Returns 2 for any error message, 1 for any warning message or a skipped or cancelled status,
     * 0 for success or success with warning, and 2 otherwise. Messages are checked before the
     * status code, so a SUCCESS job with one warn message gives 1. A SUCCESS_WITH_WARNING status
     * with no warn messages gives 0.
     */
    public static int getJobResultCode(String loginName, String bsRootPath, String date, boolean isForce) throws IOException {
        // load UserRecord
        UserManager um = ServerContext.getUserManager();
        UserRecord u = um.loadUser(loginName, "");

        boolean hasError = false;
        boolean hasWarning = false;
        String errorMessage = null;
        String warningMessage = null;
        // load the job result and update status
        BackupJobResult generalResult = ServerContext.getUserManager().getBackupJobResult(u, bsRootPath, date, isForce);
        String message = "";
        // The null check sits in the loop condition, so a null message vector adds no flags and
        // the outcome depends only on the status code.
        for (int i = 0; (generalResult.jobMessages != null) && (i < generalResult.jobMessages.size()); i++) {
            JobMessage jm = (JobMessage) generalResult.jobMessages.elementAt(i);
            String level = jm.getLevel();

            // Levels are matched exactly and case-sensitively; any level other than err or warn
            // has no effect.
            if ("err".equals(level)) {
                hasError = true;
            } else if ("warn".equals(level)) {
                hasWarning = true;
            }
        }

        if (hasError) {
            return 2;
        } else if (hasWarning) {
            return 1;
        } else if (JobStatusCode.SKIPPED.equals(generalResult.statusCode)) {
            return 1;
        } else if (JobStatusCode.CANCELLED.equals(generalResult.statusCode)) {
            return 1;
        } else if (JobStatusCode.SUCCESS.equals(generalResult.statusCode) || JobStatusCode.SUCCESS_WITH_WARNING.equals(generalResult.statusCode)) {
            return 0;
        }

        // Any status code not matched above, including null, is treated as an error.
        return 2;
    }

    /**
     * Set user info
     * @param form GetBackupJobSummaryReportForm
     * @param u UserProfile
     */
    private static void setUserInfo(GetBackupJobSummaryReportForm form, UserProfile u) {
        // build UserInfo bean

        String loginName = u.getLoginName();
        // The display name comes from the settings keyed by login name, not from the profile
        // itself.
        String userName = ServerContext.getSettings().getDisplayName(loginName);
        String email = u.getEmail();
        String alias = u.getAlias();
        String org = u.getOrganization();
        String templatePath = u.getTemplatePath();
        long quota = u.getQuota(QuotaKey.LIMIT);
        long usedQuota = u.getUsedSpace();
        long maxQuota = u.getMaxSpace();
        long reservedQuota = u.getReservedSpace();
        long freeQuota = u.getFreeSpace();
        long spaceLimit = u.getSpaceLimit();
        // Same formula as the other reports: limit 10000, used 7000 and reserved 1000 give 2000.
        // The value can be negative.
        long availSpace = quota - usedQuota - reservedQuota;
        ArrayList contacts = u.getContacts();
        boolean isOBM = "OBM".equals(u.getClientType());
        boolean isACB = "ACB".equals(u.getClientType());
        long lastBackupTime = u.getLastBackupTime();
        long backupSetTime = u.getBackupSetTime();


        // Arguments are positional; lastBackupTime and backupSetTime are placed between the quota
        // figures, not at the end.
        GetBackupJobSummaryReportForm.UserInfoBean ui = new GetBackupJobSummaryReportForm.UserInfoBean(
                userName,
                email,
                alias,
                templatePath,
                org,
                quota,
                contacts,
                usedQuota,
                lastBackupTime,
                maxQuota,
                reservedQuota,
                backupSetTime,
                freeQuota,
                spaceLimit,
                availSpace,
                isOBM,
                isACB
                );

        form.setUserInfo(ui);
    }

    /**
     * Set the backup set info
     * @param form
     * @param u
     * @param bsRootPath
     * @throws IOException
     */
    private static void setBackupSetInfo(GetBackupJobSummaryReportForm form, UserProfile u, String bsRootPath) throws IOException {
        // load the backup set
        BackupSet bs = u.findBackupSet(bsRootPath);
        // load the backup set
        if (bs == null) {
            throw new IOException("Backup Set [" + bsRootPath + "] not found for user '" + u.getLoginName() + "'");
        }

        form.setBackupSetName(bs.getName());
        // The source lists are passed as the backup set returns them, without being wrapped in
        // beans or replaced when null.
        form.setSelectedSrcs(bs.getSelectedSources());
        form.setDeselectedSrcs(bs.getDeselectedSources());
    }

    /**
     * Set the job backup job status form
     * @param form GetBackupJobSummaryReportForm
     * @param bsRootPath bsRootPath
     * @throws IOException
     */
    private static void setBackupJobStatus(GetBackupJobSummaryReportForm form, UserRecord u, String bsRootPath, String date, boolean isForce, HttpServletRequest request, String status, String instantSpan) throws IOException {

        // load the job result and update status
        BackupJobResult generalResult = ServerContext.getUserManager().getBackupJobResult(u, bsRootPath, date, isForce);

        // get job summary info
        String bsName = bsRootPath;
        // The bean's set name field gets the root path, not the set's name, and its job name field
        // gets the date string used to find the job.
        String jobName = date;
        // These counts and sizes are copied straight from the job result. The status and
        // instantSpan come from the caller instead.
        long startTime = generalResult.startTime;
        long endTime = generalResult.endTime;
        long fileCount = generalResult.fileCount;
        long folderCount = generalResult.folderCount;
        long newFileCount = generalResult.newFileCount;
        long modifiedFileCount = generalResult.modifiedFileCount;
        long deletedFileCount = generalResult.deletedFileCount;
        long failedFileCount = generalResult.failedFileCount;
        long totalSize = generalResult.totalSize;
        long uploadedSize = generalResult.uploadedSize;
        long newSize = generalResult.newSize;
        long modifiedSize = generalResult.modifiedSize;
        long duration = generalResult.duration;
        long skippedSize = generalResult.skippedSize;

        String location = u.getLocation();
        String templatePath = u.getTemplatePath();

        GetBackupJobSummaryReportForm.BackupJobStatusBean bjs = new GetBackupJobSummaryReportForm.BackupJobStatusBean(
                bsName,
                jobName,
                startTime,
                endTime,
                status,
                fileCount,
                folderCount,
                newFileCount,
                modifiedFileCount,
                deletedFileCount,
                failedFileCount,
                totalSize,
                uploadedSize,
                newSize,
                modifiedSize,
                duration,
                skippedSize,
                location,
                templatePath,
                instantSpan);
        form.setBackupJobStatus(bjs);
    }

    /**
     * Get the logo embed link
     * @return logo link, cid:default.large.gif
     */
    private static String getEmbedLogoLink() {
        // The cid scheme points to an inline mail part with this Content-ID, so the logo must be
        // attached under that id.
        return "cid:default.large.gif";
    }
}
