/*
 * Declares one callback for each kind of backup set job event, and each callback takes a
 * BackupSetEvent. Because it extends EventListener, an implementation can be passed to
 * BackupSetEventSource.addListener. An interface method here has no default body, so a listener
 * that handles only a few kinds must still give every other method a body, even an empty one.
 */
package com.ixdaria.exchange;

import java.util.EventListener;

/**
 * Receives the events of a backup set job, one method per kind of event.
 */
public interface BackupSetEventListener extends EventListener
{
    /**
     * All these methods share one signature, so the method called is what tells the listener the
     * kind of event. The event itself holds only a source and a data object.
     */
    public void onEvent(BackupSetEvent e);

    public void onInterruptedByQuota(BackupSetEvent e);

    public void onInterruptedByScheduler(BackupSetEvent e);

    public void onInterruptedByUser(BackupSetEvent e);

    public void onLogBackup(BackupSetEvent e);

    public void onLogDelta(BackupSetEvent e);

    public void onLogError(BackupSetEvent e);

    public void onLogInfo(BackupSetEvent e);

    public void onLogLocalError(BackupSetEvent e);

    public void onLogLocalInfo(BackupSetEvent e);

    public void onLogServerError(BackupSetEvent e);

    public void onLogServerInfo(BackupSetEvent e);

    public void onLogUpload(BackupSetEvent e);

    public void onLogWarn(BackupSetEvent e);

    public void onNoMoreRequest(BackupSetEvent e);

    public void onQuotaExceeded(BackupSetEvent e);

    public void onSetCurrentFilename(BackupSetEvent e);

    public void onSetEstimatedTimeLeftInfo(BackupSetEvent e);

    public void onSetTotalDeltaPercent(BackupSetEvent e);

    public void onSetTotalPercent(BackupSetEvent e);

    public void onSetTransferRate(BackupSetEvent e);

    public void onSetUploadedInfo(BackupSetEvent e);

    public void onStartSnapShot(BackupSetEvent e);

    public void onStopByDeleteUser(BackupSetEvent e);

    public void onStopByJobInterrupted(BackupSetEvent e);

    public void onStopByLockUser(BackupSetEvent e);

    public void onStopByServerStopped(BackupSetEvent e);

    public void onStopByUserSuspended(BackupSetEvent e);
}
