/*
 * One-way flag with timed waiting: signal sets the flag and wakes waiters, and reset clears it.
 */
package com.ixdaria.exchange;

public class SignalLatch
{

    public SignalLatch()
    {
        signaled = false;
    }

    public synchronized void signal()
    {
        signaled = true;
        notifyAll();
    }

    public synchronized void waitSignal(long timeout)
    {
        // Waits at most once and returns early on a signal, a spurious wakeup or an interrupt,
        // which is swallowed.
        if(timeout > 0L && !signaled)
            try
            {
                wait(timeout);
            }
            catch(InterruptedException ex) { }
    }

    public synchronized void reset()
    {
        signaled = false;
        notifyAll();
    }

    private boolean signaled;
}
