package com.ixdaria.exchange;

/**
 * A restore job started on the server; its id goes with every request of the job (RJOB).
 */
public class RestoreJob
{
    public String restoreJobId;

    public RestoreJob(String restoreJobId)
    {
        this.restoreJobId = restoreJobId;
    }
}
