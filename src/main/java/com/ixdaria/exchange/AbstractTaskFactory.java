package com.ixdaria.exchange;

import java.util.ArrayList;

/**
 * Hands out commands (createTask) and takes them back. A pooled factory keeps released commands
 * open until it is closed.
 */
public abstract class AbstractTaskFactory
{
    protected String name;
    protected boolean pooled;
    private ArrayList released = new ArrayList();

    protected AbstractTaskFactory(String name, boolean pooled)
    {
        this.name = name;
        this.pooled = pooled;
    }

    protected abstract AbstractCmd createTask(String fileRequest, String tabDelimitedPath, String localPath,
        String encodedCredential, AbstractEventSource source) throws CommandExpt, SessionExpt;

    public synchronized AbstractCmd acquire(String fileRequest, String tabDelimitedPath, String localPath,
        String encodedCredential, AbstractEventSource source) throws CommandExpt, SessionExpt
    {
        return createTask(fileRequest, tabDelimitedPath, localPath, encodedCredential, source);
    }

    public synchronized void release(AbstractCmd cmd)
    {
        if (cmd == null)
            return;
        if (pooled)
            released.add(cmd);
        else
            cmd.close();
    }

    /**
     * Closes every command the factory still keeps.
     */
    public synchronized void closeAll()
    {
        for (int i = 0; i < released.size(); i++)
            ((AbstractCmd) released.get(i)).close();
        released.clear();
    }
}
