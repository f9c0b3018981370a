/*
 * Log viewer variant titled Delete Log that reads its entries from a DeleteJobLogger. listLogs
 * needs a non-empty backup set name and a current server session; openLogReader also needs a
 * non-empty log name. Without these, they yield null. fetchLogs and getLogReader hand the
 * inherited viewer whatever logDeleter openLogReader last stored.
 */
package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import com.ixdaria.obc.core.ObcSession;

public class DeleteLogDialog extends LogViewerDialog {
    protected DeleteJobLogger logDeleter = null;

    protected DeleteLogDialog(Dialog dialog) {
        super(dialog);
        this.initialize();
    }

    protected DeleteLogDialog(Frame frame) {
        super(frame);
        this.initialize();
    }

    /**
     * Builds the dialog first, then asks the base viewer to select the given set and log.
     */
    public DeleteLogDialog(Dialog dialog, String backupSetName, String sourcePath, String logName) {
        this(dialog);
        this.restoreSelection(backupSetName, sourcePath, logName);
    }

    private void initialize() {
        try {
            this.initPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPanels() {
        this.setTitle(UiResources.resources.getString("DELETE_LOG"));
    }

    @Override
    protected BackupJobLogger getLogReader() {
        return this.logDeleter;
    }

    @Override
    protected int fetchLogs(Vector entries, int offset, int limit, String filter) throws IOException {
        // Pages entries through logDeleter, so openLogReader must have set it first.
        return this.logDeleter.readEntries(entries, offset, limit, filter);
    }

    @Override
    protected List listLogs(String backupSetName) {
        ObcSession session = ServerContext.getServerInfo();
        return backupSetName != null && !"".equals(backupSetName) && session != null?DeleteJobLogger.listBackupLogs(backupSetName, session):null;
    }

    @Override
    protected void openLogReader(String backupSetName, String logName) {
        ObcSession session = ServerContext.getServerInfo();
        if(backupSetName != null && !"".equals(backupSetName) && logName != null && !"".equals(logName) && session != null) {
            this.logDeleter = new DeleteJobLogger(backupSetName, logName, session);
        } else {
            this.logDeleter = null;
        }

    }
}
