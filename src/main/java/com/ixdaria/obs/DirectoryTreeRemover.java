package com.ixdaria.obs;

/**
 * Removes a deleted folder's tree from a backup set's Current folder on its own thread; the
 * client's session keeps it (attribute "directoryTreeRemover") and is told its status until it
 * has finished.
 */
public class DirectoryTreeRemover extends Thread
{
    private final Runnable work;
    private volatile String status = "removing";

    public DirectoryTreeRemover(Runnable work)
    {
        super("DirectoryTreeRemover");
        this.work = work;
    }

    public void run()
    {
        try
        {
            work.run();
        }
        finally
        {
            status = "finished";
        }
    }

    /** "removing" while the tree is being removed, then "finished" */
    public String getStatus()
    {
        return status;
    }
}
