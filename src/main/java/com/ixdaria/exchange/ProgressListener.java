/*
 * Gives a job many method names for a few dispatcher events. Every plain message method goes to
 * fireLogInfo, the warning names go to fireLogWarn, the error names go to fireLogError, and the
 * profile and record names go to fireLogBackup. interrupt and stop fire the user-interrupt and
 * job-interrupt events. The setters forward the current item, percentages, remaining time, rate
 * and statistics to the matching set events. The three onFile callbacks used by a stream reader do
 * nothing here, so a subclass has to override them to react to file progress.
 */
package com.ixdaria.exchange;

/**
 * The event dispatcher a job reports through, with the names the job code uses: messages go out
 * as info, warning or error log events, progress values as the matching set events.
 */
public class ProgressListener extends BackupSetEventDispatcher
{
    public void log(String message)
    {
        fireLogInfo(message);
    }

    public void logInfo(String message)
    {
        fireLogInfo(message);
    }

    public void logMessage(String message)
    {
        fireLogInfo(message);
    }

    /**
     * A finish is reported as an ordinary info message, and no separate finish event is fired.
     */
    public void logFinish(String message)
    {
        fireLogInfo(message);
    }

    public void printMessage(String message)
    {
        fireLogInfo(message);
    }

    public void reportMessage(String message)
    {
        fireLogInfo(message);
    }

    public void showMessage(String message)
    {
        fireLogInfo(message);
    }

    public void fireLogInfoEvent(Object event)
    {
        fireLogInfo(event);
    }

    public void logWarning(String message)
    {
        fireLogWarn(message);
    }

    public void reportWarning(String message)
    {
        fireLogWarn(message);
    }

    public void printAlert(String message)
    {
        fireLogWarn(message);
    }

    public void logError(Object error)
    {
        fireLogError(error);
    }

    public void logFailure(String message)
    {
        fireLogError(message);
    }

    public void printError(Object error)
    {
        fireLogError(error);
    }

    public void logProfile(Object settings)
    {
        fireLogBackup(settings);
    }

    public void printProfile(Object settings)
    {
        fireLogBackup(settings);
    }

    public void addRecord(Object settings)
    {
        fireLogBackup(settings);
    }

    public void interrupt(String message)
    {
        fireInterruptedByUser(message);
    }

    public void stop(String message)
    {
        fireStopByJobInterrupted(message);
    }

    public void setCurrentItem(String name)
    {
        fireSetCurrentFilename(name);
    }

    /**
     * Uses the same event as setCurrentItem, so listeners cannot tell status text from a file
     * name.
     */
    public void setStatusText(String text)
    {
        fireSetCurrentFilename(text);
    }

    public void setProgress(Integer percent)
    {
        fireSetTotalPercent(percent);
    }

    /**
     * Both overloads fire the delta-percent event, not the total percent that setProgress fires.
     * The int form boxes the value first.
     */
    public void setFileProgress(Integer percent)
    {
        fireSetTotalDeltaPercent(percent);
    }

    public void setFileProgress(int percent)
    {
        fireSetTotalDeltaPercent(Integer.valueOf(percent));
    }

    public void setRemaining(ProgressInfo remaining)
    {
        fireSetEstimatedTimeLeftInfo(remaining);
    }

    /**
     * The value is passed on unchanged, and no unit conversion happens here.
     */
    public void setSpeed(Long bitsPerSecond)
    {
        fireSetTransferRate(bitsPerSecond);
    }

    public void setStatistics(Object statistics)
    {
        fireSetUploadedInfo(statistics);
    }

    /**
     * A stream reader (TrackedInputStream) starts a file; the event names it and gives its size.
     */
    public void onFileStart(ProgressEvent event)
    {
    }

    /**
     * The event gives the position reached in the current file.
     */
    public void onProgress(ProgressEvent event)
    {
    }

    public void onFileEnd(ProgressEvent event)
    {
    }
}
