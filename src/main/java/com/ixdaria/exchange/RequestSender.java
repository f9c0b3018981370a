/*
 * Sends one request's parameter map to its path, retrying any failure for up to six hours with
 * growing waits, and lets the session interrupt the wait. For the length of the call,
 * sendWithRetry registers a RetryInterruptListener on the session's broadcaster. That listener's
 * onInterrupt wakes the sleeper and sets the interrupted flag the loop checks. Each failure is
 * reported as two messages: the error, then the wait. totalRetryWait is static and adds up the
 * waits of all senders until resetTotalRetryWait.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RequestSender
{
	/**
	 * Read once, when the class loads. When true, the retry period shrinks to one minute.
	 */
	public static final boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.rpc.SendRequestHandler.debug"));

	private ObcRes resources = ObcSession.getObcResources();


    /**
     * Starts at 5 s and grows after each failure. It is not reset between calls on the same
     * sender.
     */
    private long retryDelay = 5000L;
    /**
     * Set by RetryInterruptListener; once true, it stays true for this sender.
     */
    boolean interrupted;

    private BaseRequest request;
    Sleeper sleeper = new Sleeper();
    
    private String requestPath;
    private HashMap headers;

    private static long totalRetryWait = 0L;
    
    public RequestSender(BaseRequest request)
    {
    	this.request = request;
    }
    
    public RequestSender(BaseRequest request, String requestPath, HashMap headers)
    {
    	this(request);
    	this.requestPath = requestPath;
    	this.headers = headers;
    }

    public InputStream sendWithRetry(RestoreSession session)
    throws ObrException2, IOException
    {
        RetryInterruptListener listener = new RetryInterruptListener(this);
        session.broadcaster.addListener(listener);
        
        try
        {
            // 86400000 / 4 = 21600000 ms.
            long maxRetryPeriod = 86400000/4; // 6 hours
            
            if (debugEnabled)
                maxRetryPeriod = 60000;
            
            for(long time1 = debugEnabled ? System.currentTimeMillis() + maxRetryPeriod :  System.currentTimeMillis() + maxRetryPeriod;
                System.currentTimeMillis() <= time1; )
            {
                if (interrupted)
                    throw new ObrException2(resources.getMessage("USER_INTERRUPTED"));
                
                try
                {
                    return request.sendRequest(requestPath, headers);
                }
                catch (Exception e)
                {
                    // After an interrupt, the failure is rethrown as it is rather than retried.
                    if (interrupted)
                        throw e;
                    
                    session.broadcaster.fireMessage(resources.getMessage(e.getMessage()), "", -1);
                    String message = resources.getMessage("BS_RETRY_BLOCK", new Long(retryDelay / 1000L));
                    session.broadcaster.fireMessage(message, "", -1);
                    sleeper.sleep(retryDelay);
                    totalRetryWait += retryDelay;
                    // Trace: 5000, 10000, 20000, 40000, 80000, 160000, then 320000 capped to
                    // 300000; at 300000 the doubling stops.
                    if (retryDelay != 300000) // 5 minute
                    {
                        retryDelay = retryDelay * 2L;
                        if (retryDelay > 300000)
                            retryDelay = 300000L;
                    }
                }
            }
            
            // Time has run out: returns null if an interrupt arrived during the last wait,
            // otherwise throws.
            if (interrupted)
                return null;
            else
                throw new IOException("Send request Fail");
        }
        finally
        {
            // The listener is removed on every exit, so a finished send no longer reacts to
            // interrupts.
            session.broadcaster.removeListener(listener);
        }
    }
    
    public InputStream openStream() throws IOException
    {
        // Opens the stream once, with no retry.
        return request.openStream();
    }
    
    public static void resetTotalRetryWait() { totalRetryWait = 0L; }
}
