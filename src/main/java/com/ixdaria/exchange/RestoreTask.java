package com.ixdaria.exchange;

/**
 * A restore task in the task queue. The path names the restored entry; a task matches another
 * when it has to wait for it.
 */
public interface RestoreTask extends BackupItem
{
    default String getPath()
    {
        return "";
    }

    default String getName()
    {
        return getPath();
    }

    default String getSymlinkPath()
    {
        return "";
    }

    default boolean matches(BackupItem item)
    {
        return false;
    }

    /**
     * Stops the task; the tasks of a restore stop through the job's interrupted flag.
     */
    default void cancel()
    {
    }

    /**
     * Called once the task has run.
     */
    default void onFinish()
    {
    }

    /**
     * Called once the whole restore is complete.
     */
    default void onComplete()
    {
    }
}
