/*
 * Shows the progress of a running backup inside an OkCancelDialog: a status line, the current file
 * path, a colored progress bar and rows for estimated time left, amount uploaded, elapsed time and
 * transfer rate, with an ad banner below. The methods are protected, so subclasses or package code
 * drive the display through updateProgress, setProgressValue and the set…Info methods, and start
 * and stop the elapsed-time thread. The OK button becomes a disabled View Log button and the
 * Cancel button a disabled Cancel. enableClose lets the user cancel, and finishBackup turns Cancel
 * into an enabled Close and enables View Log. close acts on the cancel button's current action
 * string.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class BackupProgressDialog extends OkCancelDialog {
    private static final Icon logIcon = new ImageIcon(BackupProgressDialog.class.getResource("/images/ico-b_log.png"));
    /**
     * Counts from this dialog's construction, because the timer records its start time when it is
     * created, not when it is started.
     */
    ElapsedTimer timer = new ElapsedTimer(this);
    protected boolean cancelRequested = false;
    protected boolean completed = false;
    protected String sourcePath = "";
    /**
     * Job that cancelBackup interrupts; when it is null, cancelling just finishes the dialog.
     */
    protected ProgressListener backupJob = new ProgressListener();
    /**
     * Backup set whose logs View Log shows; while it is null, showLogFile does nothing.
     */
    protected BackupSetInfo reportSource = null;
    protected HeaderPanel progressPanelHolder = new HeaderPanel();
    JPanel contentPanel = new JPanel();
    BorderLayout contentLayout = new BorderLayout();
    JPanel topPanel = new JPanel();
    BorderLayout topLayout = new BorderLayout(0, 5);
    JPanel middlePanel = new JPanel();
    ColoredProgressBar progressBar = new ColoredProgressBar(this);
    JPanel bottomPanel = new JPanel();
    GridLayout middleLayout = new GridLayout(0, 1, 0, 2);
    StyledLabel statusLabel = new StyledLabel();
    JPanel filePanel = new JPanel();
    BorderLayout filePanelLayout = new BorderLayout();
    StyledLabel pathLabel = new StyledLabel();
    StyledComponent fileNameField = new StyledComponent(4);
    BorderLayout bottomLayout = new BorderLayout(8, 0);
    JPanel labelPanel = new JPanel();
    JPanel valuePanel = new JPanel();
    GridLayout labelLayout = new GridLayout(0, 1, 0, 2);
    GridLayout valueLayout = new GridLayout(0, 1, 0, 2);
    StyledLabel timeLeftLabel = new StyledLabel(UiResources.resources.getString("ESTIMATED_TIME_LEFT") + " :");
    protected StyledLabel uploadedLabel = new StyledLabel(UiResources.resources.getString("UPLOADED") + " :");
    StyledLabel elapsedLabel = new StyledLabel(UiResources.resources.getString("ELAPSED_TIME") + " :");
    StyledLabel rateLabel = new StyledLabel(UiResources.resources.getString("TRANSFER_RATE") + " :");
    StyledLabel timeLeftValueLabel = new StyledLabel();
    StyledLabel elapsedValueLabel = new StyledLabel();
    StyledLabel uploadedValueLabel = new StyledLabel();
    StyledLabel rateValueLabel = new StyledLabel();
    AdBannerPanel adBanner = new AdBannerPanel();

    protected BackupProgressDialog() {
        this.initialize();
    }

    protected BackupProgressDialog(Frame frame) {
        super(frame);
        this.initialize();
    }

    protected BackupProgressDialog(Dialog dialog) {
        super(dialog);
        this.initialize();
    }

    /**
     * Builds the widget tree and then embeds it in the dialog; any exception is printed, and
     * construction continues with a partly built dialog.
     */
    private void initialize() {
        try {
            this.initPanels();
            this.initContent();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Nesting: content holds top. Top's north is the status line plus the file row (path prefix at
     * west, file name filling the rest), its center is the progress bar, and its south is the
     * label column beside the value column. Labels and values are added in matching order, so each
     * GridLayout row pairs a caption with its value.
     */
    private void initPanels() {
        this.contentPanel.setLayout(this.contentLayout);
        this.topPanel.setLayout(this.topLayout);
        this.middlePanel.setLayout(this.middleLayout);
        this.filePanel.setLayout(this.filePanelLayout);
        this.bottomPanel.setLayout(this.bottomLayout);
        this.labelPanel.setLayout(this.labelLayout);
        this.valuePanel.setLayout(this.valueLayout);
        this.topPanel.setBorder(BorderFactory.createEmptyBorder(36, 36, 36, 36));
        this.topPanel.setOpaque(false);
        this.contentPanel.setOpaque(false);
        this.bottomPanel.setOpaque(false);
        this.middlePanel.setOpaque(false);
        this.filePanel.setOpaque(false);
        this.labelPanel.setOpaque(false);
        this.valuePanel.setOpaque(false);
        this.setTitle(UiResources.resources.getString("BACKUP"));
        this.contentPanel.add(this.topPanel, "North");
        this.topPanel.add(this.progressBar, "Center");
        this.topPanel.add(this.bottomPanel, "South");
        this.bottomPanel.add(this.labelPanel, "West");
        this.labelPanel.add(this.timeLeftLabel);
        this.labelPanel.add(this.uploadedLabel);
        this.labelPanel.add(this.elapsedLabel);
        this.topPanel.add(this.middlePanel, "North");
        this.middlePanel.add(this.statusLabel);
        this.middlePanel.add(this.filePanel);
        this.filePanel.add(this.fileNameField, "Center");
        this.bottomPanel.add(this.valuePanel, "Center");
        this.valuePanel.add(this.timeLeftValueLabel);
        this.valuePanel.add(this.uploadedValueLabel);
        this.valuePanel.add(this.elapsedValueLabel);
        this.labelPanel.add(this.rateLabel);
        this.valuePanel.add(this.rateValueLabel);
        this.filePanel.add(this.pathLabel, "West");
    }

    /**
     * Places the content under a titled header in the dialog's inner panel, sets up both buttons
     * and primes the value labels with zero readings.
     */
    private void initContent() {
        this.progressPanelHolder.setTitle(UiResources.resources.getString("BACKUP_PROGRESS"));
        this.progressPanelHolder.getContentPanel().add(this.contentPanel, "Center");
        this.progressPanelHolder.getTitleLabel().setBorder(BorderFactory.createEmptyBorder(0, 34, 0, 10));
        this.getInnerPanel().setBorder(null);
        this.getInnerPanel().setOpaque(false);
        this.getInnerPanel().add(this.progressPanelHolder, "Center");
        this.getContentPane().add(this.adBanner, "South");
        this.okButton.setText(UiResources.resources.getString("VIEW_LOG"));
        this.okButton.setIcon(logIcon);
        // View Log and Cancel stay disabled until enableClose or finishBackup turns them on.
        this.okButton.setEnabled(false);
        this.cancelButton.setAction("CANCEL");
        this.cancelButton.setEnabled(false);
        // With zero bytes, the time-left row shows only the formatted zero duration, since the
        // size suffix needs a positive count.
        this.setSizeInfo(0L, 0L);
        this.setUploadedInfo(0L, 0L);
        this.setRateInfo(0L);
        this.preferredSize = new Dimension(468, 0);
        this.applyFunctionAreas();
    }

    /**
     * Tags the View Log button with a function-area code; subclasses may override this to tag
     * other buttons.
     */
    protected void applyFunctionAreas() {
        FunctionAreaUtil.applyFunctionArea(this.okButton, "OBM-MF-10015");
    }

    /**
     * Opens a log viewer for reportSource and sourcePath with its backup-set and log-type
     * selectors hidden.
     */
    protected void showLogFile(String logName) {
        if(this.reportSource == null) {
            return;
        }

        LogViewerDialog viewer = new LogViewerDialog(this, this.reportSource.getBackupSetName(), this.sourcePath, logName);
        viewer.setBackupSetVisible(false);
        viewer.setLogTypeVisible(false);
        viewer.setVisible(true);
    }

    /**
     * Enter and the View Log button both open the log viewer with an empty log name instead of
     * submitting.
     */
    @Override
    protected void onEnter() {
        this.showLogFile("");
    }

    protected void startTimer() {
        this.timer.start();
    }

    protected void stopTimer() {
        this.timer.requestStop();
    }

    /**
     * Asks for confirmation and goes on only for Yes (result 2); No, or closing the prompt, leaves
     * the backup running.
     */
    protected void cancelBackup() {
        int answer = ConfirmDialog.confirm(this, UiResources.resources.getString("CONFIRM_BACKUP_CANCEL"), UiResources.resources.getString("CONFIRM_BACKUP_CANCEL_QUESTION"));
        if(answer != 2) {
            return;
        }
        if(this.backupJob != null) {
            this.cancelRequested = true;
            this.backupJob.interrupt(UiResources.resources.getString("USER_INTERRUPTED"));
            // Once the button has become Close, it stays enabled so the dialog can still be
            // dismissed; otherwise it is disabled so a second cancel is blocked while the job
            // stops.
            if(!"CLOSE".equals(this.cancelButton.getAction())) {
                this.cancelButton.setEnabled(false);
            }
        } else {
            this.finishBackup();
        }
    }

    /**
     * Shows the status text and splits path into its leading separator part, shown in pathLabel,
     * and the rest, shown with an optional percentage in the file field. A null or empty path
     * clears both.
     */
    protected void updateProgress(String status, String path, int percent) {
        this.statusLabel.setText(status);
        String prefix = "";
        String name = "";
        if(path != null && !"".equals(path)) {
            // Split off the leading separator (or a doubled one) for the path label
            int first = path.indexOf(File.separator);
            int second;
            if(first != -1) {
                second = path.indexOf(File.separator, first + 1);
                // With separator "/", "//host/dir/f" gives prefix "//" and name "host/dir/f",
                // while "/home/f" gives prefix "/" and "home/f". A path with no separator gets an
                // empty prefix.
                if(second != -1 && second == first + 1) {
                    prefix = path.substring(0, second + 1);
                    name = path.substring(second + 1);
                } else {
                    prefix = path.substring(0, first + 1);
                    name = path.substring(first + 1);
                }
            } else {
                name = path;
            }

            // A percent of -1 means no figure; 40 turns "host/dir/f" into "host/dir/f (40%)".
            if(percent != -1) {
                name = name + " (" + percent + "%)";
            }
        }

        this.pathLabel.setText(prefix);
        // The prefix label sits at the file row's west side, so the row is revalidated after its
        // text changes; this resizes it before the name is set.
        this.filePanel.validate();
        this.fileNameField.setText(name);
    }

    protected void setProgressValue(int percent) {
        this.progressBar.setValue(percent);
        this.progressBar.setString(percent + "%");
    }

    /**
     * A negative seconds value shows "-". Otherwise it shows the duration, followed by the
     * formatted remaining size in parentheses when bytes is positive.
     */
    protected void setSizeInfo(long seconds, long bytes) {
        String text = "-";
        if(seconds >= 0L) {
            text = DisplayFormat.formatDuration(seconds);
            if(bytes > 0L) {
                text = text + " (" + NumberIo.formatSize(bytes, 2, 2) + ")";
            }
        }

        this.timeLeftValueLabel.setText(text);
    }

    protected void setUploadedInfo(long bytes, long fileCount) {
        this.uploadedValueLabel.setText(NumberIo.formatSize(bytes, 2, 2) + " (" + DisplayFormat.formatFileCount(fileCount) + ")");
    }

    /**
     * The rate is formatted with the same precision arguments as sizes and gets a bit/s suffix.
     */
    protected void setRateInfo(long rate) {
        this.rateValueLabel.setText(NumberIo.formatRate(rate, 2, 2) + "bit/s");
    }

    /**
     * Submitting does nothing here; the OK button is routed to showLogFile by onEnter.
     */
    @Override
    protected void submit() {
    }

    /**
     * Acts only while the cancel button is enabled. As Close, it reloads the profile, stops the
     * banner and closes the dialog; as Cancel, it goes through the confirmation in cancelBackup.
     */
    @Override
    protected void close() {
        if(this.cancelButton.isEnabled()) {
            if("CLOSE".equals(this.cancelButton.getAction())) {
                this.reloadProfileQuietly();
                this.stopAdBanner();
                super.close();
            } else if("CANCEL".equals(this.cancelButton.getAction())) {
                this.cancelBackup();
            }

        }
    }

    /**
     * Any Exception from the reload is ignored, so it does not stop the dialog from closing.
     */
    protected void reloadProfileQuietly() {
        try {
            ProfileHandler.reloadProfile();
        } catch (Exception e) {
        }

    }

    /**
     * Stops the banner's ad and pauses its animation.
     */
    public void stopAdBanner() {
        this.adBanner.stopAd();
        this.adBanner.pauseFlash();
    }

    protected void enableClose() {
        this.cancelButton.setEnabled(true);
    }

    /**
     * Stops the timer and turns Cancel into an enabled Close, after which close() shuts the
     * dialog; View Log also becomes available.
     */
    protected void finishBackup() {
        this.stopTimer();
        this.cancelButton.setAction("CLOSE");
        this.cancelButton.setText(UiResources.resources.getString("CLOSE"));
        this.cancelButton.setEnabled(true);
        this.okButton.setEnabled(true);
    }
}
