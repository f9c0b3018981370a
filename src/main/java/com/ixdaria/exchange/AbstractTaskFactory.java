package com.ixdaria.exchange;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Hands out commands (createTask) and takes them back. A pooled factory keeps a released command
 * open until it is closed, and hands it out again for the same request.
 */
public abstract class AbstractTaskFactory
{
    protected String name;
    protected boolean pooled;
    private HashMap released = new HashMap();
    private HashMap requests = new HashMap();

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
        Object request = Arrays.asList(new String[] { fileRequest, tabDelimitedPath, localPath, encodedCredential });
        AbstractCmd cmd = (AbstractCmd) released.remove(request);
        if (cmd == null)
            cmd = createTask(fileRequest, tabDelimitedPath, localPath, encodedCredential, source);
        requests.put(cmd, request);
        return cmd;
    }

    public synchronized void release(AbstractCmd cmd)
    {
        if (cmd == null)
            return;
        Object request = requests.remove(cmd);
        if (pooled && !released.containsKey(request))
            released.put(request, cmd);
        else
            cmd.close();
    }

    /**
     * Closes every command the factory still keeps.
     */
    public synchronized void closeAll()
    {
        for (Iterator i = released.values().iterator(); i.hasNext();)
            ((AbstractCmd) i.next()).close();
        released.clear();
    }
}
