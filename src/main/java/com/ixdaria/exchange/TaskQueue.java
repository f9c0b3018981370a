package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The worker threads of a restore: tasks are queued with a name and run in order by a fixed
 * number of threads. Queued tasks can be inspected (getTasks), so a task can find the one it
 * depends on; a stopped queue drops what is still waiting.
 */
public class TaskQueue
{
    private final String name;
    private final LinkedList pending = new LinkedList();
    private final ArrayList running = new ArrayList();
    private final Thread[] workers;
    private boolean stopped = false;

    public TaskQueue(String name, int threads)
    {
        this.name = name;
        workers = new Thread[Math.max(1, threads)];
        for (int i = 0; i < workers.length; i++)
        {
            workers[i] = new Thread(new Runnable()
            {
                public void run()
                {
                    work();
                }
            }, name + "-" + i);
            workers[i].setDaemon(true);
            workers[i].start();
        }
    }

    private static class Entry
    {
        final Runnable task;
        final String label;

        Entry(Runnable task, String label)
        {
            this.task = task;
            this.label = label;
        }
    }

    private void work()
    {
        while (true)
        {
            Entry e;
            synchronized (this)
            {
                while (pending.isEmpty())
                {
                    // a stopped queue's workers end once nothing is left
                    if (stopped)
                        return;
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ex)
                    {
                        return;
                    }
                }
                e = (Entry) pending.removeFirst();
                running.add(e.task);
            }
            try
            {
                e.task.run();
            }
            catch (Throwable t)
            {
                System.err.println("[" + name + "] " + e.label);
                t.printStackTrace();
            }
            finally
            {
                synchronized (this)
                {
                    running.remove(e.task);
                    notifyAll();
                }
            }
        }
    }

    /**
     * Queues the task; a stopped queue takes no more.
     */
    public synchronized void enqueue(Runnable task, String label)
    {
        if (stopped)
            return;
        pending.addLast(new Entry(task, label));
        notifyAll();
    }

    public void add(Runnable task, String label)
    {
        enqueue(task, label);
    }

    public void execute(Runnable task, String label)
    {
        enqueue(task, label);
    }

    public void addTask(Runnable task, String label)
    {
        enqueue(task, label);
    }

    public void run(Runnable task, String label)
    {
        enqueue(task, label);
    }

    /**
     * The tasks still waiting, in order.
     */
    public synchronized List getTasks()
    {
        ArrayList list = new ArrayList();
        for (int i = 0; i < pending.size(); i++)
            list.add(((Entry) pending.get(i)).task);
        return list;
    }

    public List getItems()
    {
        return getTasks();
    }

    public synchronized int size()
    {
        return pending.size();
    }

    /**
     * The tasks not done yet: a queued task is still active until it has run.
     */
    public synchronized int getActiveCount()
    {
        return pending.size() + running.size();
    }

    /**
     * Stops taking tasks and drops the waiting ones; running tasks finish, then the workers end.
     */
    public synchronized void setStopped(boolean stopped)
    {
        this.stopped = stopped;
        if (stopped)
        {
            pending.clear();
            notifyAll();
        }
    }

    /**
     * Waits until nothing is queued or running.
     */
    public synchronized void waitForIdle()
    {
        while (!pending.isEmpty() || !running.isEmpty())
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /**
     * The tasks waiting or running.
     */
    public synchronized int getPendingCount()
    {
        return pending.size() + running.size();
    }

    public int getTaskCount()
    {
        return getPendingCount();
    }
}
