/*
 * Task that marks its file item as an update, asks the context to generate a delta and then queues
 * the item again. Progress gets the old and new timestamps only when generateDelta returns true.
 * If any step fails, the finally block marks progress through the two-argument updateStatus
 * instead.
 */
package com.ixdaria.exchange;

public class GenerateDeltaFileTask
        extends AbstractTask
{

    private TaskLogger logger = null;

    protected GenerateDeltaFileTask(RequestGenerator context, FileItem fileInfo, TaskLogger logger) {
        super(context, fileInfo, null, null);
        this.logger = logger;
    }


    @Override
    public boolean shouldSkip(BackupItem other) {
        return false;
    }

    @Override
    public void cancel() {

        logger.logError("");
    }

    @Override
    public String getFilePath() {
        return fileInfo.getPath();
    }

    @Override
    public void run() {
        boolean success = false;
        long timestamp = 0L;
        try {
            fileInfo.setFileType(DeltaType.UPDATE_FILE);
            // Read before generateDelta, which may change the item's timestamp, so progress
            // receives the before and after values.
            timestamp = fileInfo.getTimestamp();
            if(context.generateDelta(fileInfo)) {
                progress.updateStatus(fileInfo, false, timestamp, fileInfo.getTimestamp());
            }
            context.enqueueTask(fileInfo);
            success = true;
        } catch (BackupFileException bfe) {
            String status;
            status = messages.getMessage( "BACKUP_FILE_ERROR", fileInfo.getLocalPath(), fileInfo.getPath(), fileInfo.getVersion());
            reporter.logError( status);
            reporter.logWarning( status);
        } catch (Exception e) {
            reporter.logError("[GenerateDeltaFileTask.run][" + Thread.currentThread().getName() + "]" + " Unknown error " + e.getMessage());
            // The return still runs the finally block, so progress is updated there too.
            return;
        } finally {
            if (!success) {
                progress.updateStatus(fileInfo, false);
            }
        }
    }

}
