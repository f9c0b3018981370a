/*
 * Creates the retention, CRC-check and CRC-dispatch tasks and runs each on its own named thread.
 * The dispatcher reaches the CRC task through queueCrcCheck, which adds receivers to that task's
 * queue. stop asks all three tasks to stop.
 */
package com.ixdaria.config;

import com.ixdaria.afc.net.rps.ReplicationReceiver;

public class TaskScheduler
{
    private RetentionTask retentionTask;
    private CrcCheckTask  crcTask;
    private DayOfWeekTask dispatchTask;

    public TaskScheduler()
    {
        retentionTask = new RetentionTask();
        crcTask = new CrcCheckTask();
        dispatchTask = new DayOfWeekTask();
    }

    public void start()
    {
        // Each call starts three new threads over the same three task objects.
        Thread thread;
        thread = new Thread(retentionTask, "[Thread][Job][RetentionPolicy]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
        
        thread = new Thread(crcTask, "[Thread][Job][CRC_Check]");
        // The CRC worker runs at minimum priority; the other two run at normal priority.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        
        thread = new Thread(dispatchTask, "[Thread][Job][CRC_Check_Dispatcher]");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    public void stop()
    {
        retentionTask.stop();
        dispatchTask.stop();
        crcTask.stop();
    }


    public void queueCrcCheck(ReplicationReceiver rep)
    {
        crcTask.addTarget(rep);
    }
}
