package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * One web request of a restore job, sent through the request object that holds the connection.
 */
public class RestoreRequest
{
    private BaseRequest sender;
    private String url;
    private HashMap params;

    public RestoreRequest(BaseRequest sender, String url, HashMap params)
    {
        this.sender = sender;
        this.url = url;
        this.params = params;
    }

    /**
     * Sends the request for the job and returns the reply.
     */
    public InputStream execute(RestoreJob job) throws IOException
    {
        if (job != null && job.restoreJobId != null)
            params.put("RJOB", job.restoreJobId);
        InputStream in = sender.sendRequest(url, params);
        if (in == null)
            throw new IOException("[RestoreRequest.execute] No server address");
        return in;
    }
}
