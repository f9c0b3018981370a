package com.ixdaria.obs;

import com.ixdaria.obs.www.report.bean.GetErrorReportForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Builds the error summary mail from system errors and backup errors in a date range, filtered by
 * a source id and an error code.
 */
public class ErrorReport extends DbsUserManager {

    /**
     * sourceId filters system errors and is also used as the login name for backup errors and for
     * the homepage URL. The template path comes from the system configuration, not from a user.
     */
    public static String generateReport(GetErrorReportForm form, Date startDate, Date endDate, String sourceId, String errorCode) {

        // system errors
        setSystemErrors(form, startDate, endDate, sourceId, errorCode);

        // backup errors
        setBackupErrors(form, startDate, endDate, sourceId, errorCode);

        // set the embed link
        String embedLogoLink = getEmbedLogoLink();
        form.setEmbedLogoLink(embedLogoLink);


        // set the embed stub link
        String embedStubLink = getEmbedStubLink();
        form.setEmbedStubLink(embedStubLink);

        // set the home page link
        String homepage = ServerContext.getSettings().getUrl("SystemUser", sourceId, true);
        form.setHomepage(homepage);

        return ServerContext.getSystemConfig().getTemplatePath();
    }

    /**
     * Build the SystemErrorForm
     * @param form GetErrorReportForm
     * @param startDate start date
     * @param endDate end data
     * @param sourceId sourceId
     * @param errorCode errorCode
     */
    private static void setSystemErrors(GetErrorReportForm form, Date startDate, Date endDate, String sourceId, String errorCode) {
        // load the system error result
        SystemErrorQuery ssq = ServerContext.getUserManager().getSystemErrorQuery();
        SystemErrorResult generalResult = new SystemErrorResult();

        // An IOException from the query is rethrown unchecked, so no report is built from a
        // partial result.
        try {
            ssq.query(startDate, endDate, generalResult, sourceId, errorCode);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // check has records or not
        if (generalResult.entries == null || generalResult.entries.size() == 0) {
            // With no entries, an empty list is set and setOverlimitSys is not called, so the flag
            // keeps whatever value the form already had.
            form.setSystemErrList(new ArrayList(1));
        } else {

        ArrayList systemErrorList = new ArrayList(generalResult.entries.size());


        // loop through the system error records
        for (int i = 0; generalResult.entries != null && i < generalResult.entries.size(); i++) {
            SystemErrorEntry entry = (SystemErrorEntry) generalResult.entries.elementAt(i);
            // Both the source name and the error description are looked up by the entry's source
            // id.
            String source = ServerContext.getSettings().getSourceName(entry.getSourceId());
            String desc = ServerContext.getSettings().getErrorDescription(entry.getSourceId());
            // set the SystemErrorBean
            GetErrorReportForm.SystemErrorBean seb = new GetErrorReportForm.SystemErrorBean(
                    entry.getMessage(), desc, source, entry.getCount());
            systemErrorList.add(seb);
        } // loop each system error records

        // set the overlimit flag
        form.setOverlimitSys(generalResult.overlimit);

        // set system error array
        form.setSystemErrList(systemErrorList);
        }
    }

    /**
     * Build the GetErrorReportForm
     *
     * @param form GetErrorReportForm
     * @param startDate start date
     * @param endDate end data
     * @param loginName loginName
     * @param errorCode errorCode
     */
    private static void setBackupErrors(GetErrorReportForm form, Date startDate, Date endDate, String loginName, String errorCode) {
        // load the backup error result
        BackupErrorQuery ssq = ServerContext.getUserManager().getBackupErrorQuery();
        BackupErrorResult generalResult = new BackupErrorResult();

        // A failure here is rethrown unchecked, so no backup list is built from a partial
        // result.
        try {
            ssq.query(startDate, endDate, generalResult, loginName, errorCode);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // check is there any records
        if (generalResult.entries == null || generalResult.entries.size() == 0) {
            // As for system errors, the overlimit flag is left unchanged when there are no
            // entries.
            form.setBackupErrList(new ArrayList(1));

        } else {

        ArrayList backupErrorList = new ArrayList(generalResult.entries.size());

        // loop through generalResult
        for (int i = 0; generalResult.entries != null && i < generalResult.entries.size(); i++) {
            BackupErrorEntry entry = (BackupErrorEntry) generalResult.entries.elementAt(i);
            String source = ServerContext.getSettings().getSourceName(entry.getSourceId());
            String desc = ServerContext.getSettings().getErrorDescription(entry.getSourceId());
            // set the BackupErrorBean
            GetErrorReportForm.BackupErrorBean seb = new GetErrorReportForm.BackupErrorBean(
                    entry.getMessage(), desc, source, entry.getCount());
            backupErrorList.add(seb);
        } // loop each backup error records

        // set the overlimit flag
        form.setOverlimitErr(generalResult.overlimit);

        // set backup error array
        form.setBackupErrList(backupErrorList);
        }
    }

    /**
     * Get the logo embed link
     * @return logo link, cid:default.large.gif
     */
    private static String getEmbedLogoLink() {
        return "cid:default.large.gif";
    }

    /**
     * Get the stub embed link
     * @return stub link, stub.gif
     */
    private static String getEmbedStubLink() {
        // The stub is a plain file name, not a cid: reference like the logo.
        return "stub.gif";
    }
}
