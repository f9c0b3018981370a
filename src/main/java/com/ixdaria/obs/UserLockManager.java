/*
 * Keeps one reentrant lock per lower-cased user key in a map that is also the monitor every method
 * synchronizes and waits on. lock waits until no other thread holds the entry, tryLock refuses
 * instead of waiting, and unlock counts down, then wakes waiters at zero. Each successful lock
 * needs one unlock from the same thread.
 */
package com.ixdaria.obs;

import java.util.HashMap;

/**
 * One lock per backup user, held by a thread while it changes the user's files. A thread may take
 * its own lock again; the lock is free when every lock() has its unlock(). The callers name the
 * calls lock/unlock, lockUser/unlockUser, acquire/release and tryLock.
 */
public class UserLockManager
{
    /**
     * Lower-cased user key to its Holder; an entry exists only while some thread holds that user.
     */
    private final HashMap locks = new HashMap();

    private static class Holder
    {
        Thread thread;
        int count;
    }

    public boolean lock(String user, String threadName, String tag, String owner)
    {
        String key = key(user);
        synchronized (locks)
        {
            // Re-reads the entry after every wake-up, since notifyAll wakes all waiters and only
            // one can take the freed lock.
            while (true)
            {
                Holder h = (Holder) locks.get(key);
                if (h == null)
                {
                    // A new holder starts at count 0; the branch below raises it to 1.
                    h = new Holder();
                    h.thread = Thread.currentThread();
                    locks.put(key, h);
                }
                if (h.thread == Thread.currentThread())
                {
                    h.count++;
                    if (DebugFlags.USER_LOCK)
                        AppContext.getLogger().logDebug(tag + " lock " + user + " by " + owner, user, "");
                    return true;
                }
                try
                {
                    // wait releases the monitor so unlock can run; an interrupt returns false
                    // without taking the lock.
                    locks.wait();
                }
                catch (InterruptedException e)
                {
                    return false;
                }
            }
        }
    }

    public boolean tryLock(String user, String threadName, String tag, String owner)
    {
        synchronized (locks)
        {
            Holder h = (Holder) locks.get(key(user));
            // If no other thread holds the lock, the nested lock call cannot wait, so it returns
            // true at once.
            if (h != null && h.thread != Thread.currentThread())
                return false;
            return lock(user, threadName, tag, owner);
        }
    }

    public boolean unlock(String user, String threadName, String tag, String owner)
    {
        String key = key(user);
        synchronized (locks)
        {
            Holder h = (Holder) locks.get(key);
            // Only the owning thread can unlock; any other gets false and the count stays as it
            // is.
            if (h == null || h.thread != Thread.currentThread())
                return false;
            // Example: two lock calls then one unlock take count 2 to 1, so the user stays locked
            // until the second unlock.
            if (--h.count <= 0)
            {
                locks.remove(key);
                locks.notifyAll();
            }
            if (DebugFlags.USER_LOCK)
                AppContext.getLogger().logDebug(tag + " unlock " + user + " by " + owner, user, "");
            return true;
        }
    }

    public boolean isLocked(String user)
    {
        synchronized (locks)
        {
            return locks.containsKey(key(user));
        }
    }

    public boolean lockUser(String user, String threadName, String tag, String owner)
    {
        return lock(user, threadName, tag, owner);
    }

    public boolean unlockUser(String user, String threadName, String tag, String owner)
    {
        return unlock(user, threadName, tag, owner);
    }

    public boolean acquire(String user, String threadName, String tag, String owner)
    {
        return lock(user, threadName, tag, owner);
    }

    public boolean release(String user, String threadName, String tag, String owner)
    {
        return unlock(user, threadName, tag, owner);
    }

    private static String key(String user)
    {
        // A null user maps to the empty key, so all null users share one lock; "Ann" and "ann"
        // also share one.
        return user == null ? "" : user.toLowerCase();
    }
}
