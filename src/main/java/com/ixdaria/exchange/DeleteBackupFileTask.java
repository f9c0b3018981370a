package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Delete backup file.
 *
 */

public class DeleteBackupFileTask
    extends BaseRequest
    implements Runnable
{
    final static ObcRes res = ObcSession.getObcResources();

    final static boolean debugEnabled =
        "true".equalsIgnoreCase( System.getProperty( "com.ixdaria.obc.core.action.DeleteFileCmd.debug"));

    private static Comparator deleteOrder = new DeleteResultComparator();

    private EventListener listener = new DeleteEventListener( this);

    private BackupServer jobSpec = null;
    private String jSessionId = null;
    private boolean finished = false;

    EventBroadcaster output;

    private Sleeper sleeper = new Sleeper();
    private long deletedCount = 0;
    private long failedCount = 0;

    private CollectOptions matchFilter;
    private String bsetName = null;

    DeleteJobLogger statusReporter;
    String stopMessage;

    /**
     * Create an object to delete a backup set.
     *
     * @param session session of all setting information.
     * @param bsetName Name of the backupset to delete.
     * @param jobName Job name passed to the status logger.
     * @param output Event broadcaster to output log when event is received.
     */
    public DeleteBackupFileTask( ObcSession session, String bsetName,
                             String jobName, EventBroadcaster output)
    {
        super( session);

        stopMessage = res.getString( "RS_DELETE_STOP_SUCCESS");
        ServerInfo serverInfo  = session.getServerInfo();
        loginName = serverInfo.getLoginName();
        password  = serverInfo.getPassword();
        this.bsetName = bsetName;
        this.output = output;

        statusReporter =  new DeleteJobLogger( bsetName, jobName, session);
    }


    /**
     * Create an object to delete files of a job.
     *
     * @param session session of all setting information.
     * @param jobSpec Specification of the backup job to delete from.
     * @param matchFilter Optional matching filter of the files to delete.
     * @param jobName Job name passed to the status logger.
     * @param output Event broadcaster to output log when event is received.
     */
    public DeleteBackupFileTask( ObcSession session, BackupServer jobSpec,
                             CollectOptions matchFilter, String jobName, EventBroadcaster output)
    {
        super( session);

        stopMessage = res.getString( "RS_DELETE_STOP_SUCCESS");
        ServerInfo serverInfo  = session.getServerInfo();
        loginName = serverInfo.getLoginName();
        password  = serverInfo.getPassword();
        this.jobSpec = jobSpec;
        this.matchFilter = matchFilter;
        this.output = output;

        // For a job delete, the status logger is keyed by the backup set id. The other constructor
        // keys it by the backup set name.
        statusReporter =  new DeleteJobLogger( jobSpec.getBackupSetId(), jobName, session);
    }


    @Override
    public void run()
    {
        runDelete();
    }


    /**
     * Stop the delete request.
     */
    public void stop()
        throws IOException
    {
        // Setting finished and waking the sleeper lets the refresh loop end without waiting out
        // its current sleep. The stop-by-user message is set first, so the loop's end logs it,
        // and it replaces any error message set earlier.
        stopMessage = res.getString( "RS_DELETE_STOP_BY_USER");
        finished = true;
        sleeper.wake();
        sendStopRequest();
    }


    /**
     * Running the delete request.
     */
    public void runDelete()
    {

        // The listener must be registered before the delete starts, so no result event is lost.
        statusReporter.startLogThread();

        output.addListener( listener);
        try
        {
            resetCounters();
            // Polling happens only when the server returned a session id. Otherwise the job ends
            // with the default success message.
            if( sendDeleteRequest())
            {
                // Start a refresh loop run until the server return an
                // indication that it's no longer running
                // Waits 5 s before the first refresh, then 2 s between refreshes. The loop ends
                // when the server reports finishedDeleting, a stop succeeds, or getHost is called.
                sleeper.sleep( 5000);

                while( !finished)
                {
                    try
                    {
                        refreshDeleteStatus();
                    }
                    catch( Exception ex)
                    {
                        // Ignore the exception and try again on the next refresh.
                        ex.printStackTrace();
                    }
                    sleeper.sleep( 2000);
                }
            }
        }
        catch( Exception ex)
        {
            ex.printStackTrace();
            stopMessage = res.getString( "RS_DELETE_STOP_SUCCESS_WITH_ERROR");
        }
        finally
        {
        	// The final status is logged before the reporter is finished, because recordFinalStatus writes
        	// through the reporter.
        	recordFinalStatus( stopMessage);
            statusReporter.stop();
            output.removeListener( listener);
            // reset the status text
            output.setStatusText( "");
            // the job's end: the progress dialog's listener moves it to its finished state
            output.fireWarning( "");
        }
    }


    /**
     * Send the delete request to the server.
     *
     * @return true - a session id was returned.
     *         false - no session id in the reply.
     */
    private boolean sendDeleteRequest()
        throws XmlParseException, IOException
    {
        String request = res.getString( "RS_DELETE_CMD_START_MSG");
        output.fireFinish( request);
        output.showStatus( request, "");

        // Construct request string for request.
        StringBuilder deleteUrl = new StringBuilder();
        deleteUrl.append( context.getCurrentBackupSet().getBaseUrl()).append( "deleteBackupFile.do");

        HashMap values = new HashMap();
        values.put( "LOGIN", loginName);
        values.put( "PWD",   password);
        // Without a job spec, the whole backup set is deleted by name. With one, the job's source
        // and destination items are sent as S1..Sn and D1..Dn. Each value is the path, file name,
        // job name and item type joined together.
        if( jobSpec == null)
        {
            // Delete BackupSet
            values.put( "BSET", bsetName);
        }
        else
        {

            String jobName = jobSpec.getJobName();
            ArrayList sFiles = jobSpec.getSourceItems();
            ArrayList dFiles = jobSpec.getDestinationItems();

            values.put( "BSET",  jobSpec.getBackupSetId());
            values.put( "BJOB",  jobName);
            FileItem item;
            for (int i = 0; i < sFiles.size(); i++)
            {
                item = (FileItem)sFiles.get( i);
                values.put( "S"  + (i+1),
                  item.getPath()
                    + item.getFileName()
                    + item.getJobName()
                    + item.getItemType());
            }
            for (int i = 0; i < dFiles.size(); i++)
            {
                item = (FileItem)dFiles.get( i);
                values.put( "D"  + (i+1),
                  item.getPath()
                    + item.getFileName()
                    + item.getJobName()
                    + item.getItemType());
            }
            // The matching fields are sent only when a filter was given.
            if( matchFilter != null)
            {
                values.put( "useMatching", "F");
                values.put( "matchPattern", matchFilter.getMatchPattern());
                values.put( "matchType",    matchFilter.getMatchType());
                values.put( "matchTarget",  matchFilter.getMatchTarget());
            }
        }
        values.put( "ver", "29.0.0");

        // get connection
        InputStream in = sendRequest( deleteUrl.toString(), values);

        try
        {
            in = new ResponseStream( in);
            return parseDeleteReply( in);
        }
        finally
        {
            in.close();
        }
    }


    /**
     * Parse reply from request.
     *
     * @param in InputStream of the reply.
     */
    private boolean parseDeleteReply( InputStream in)
        throws XmlParseException
    {
        // get JSESSIONID from reply
        String jSessionID = parseSessionId( in, "ROOT", "Err");

        // A null or empty session id fails the request and leaves jSessionId unchanged.
        if( jSessionID == null || "".equals( jSessionID))
            return false;
        jSessionId = jSessionID;
        return true;
    }


    /**
     * Send the stop request to the server
     */
    private boolean sendStopRequest() throws IOException
    {
        // Construct request string for request.
        StringBuilder sb = new StringBuilder();
        sb.append( context.getCurrentBackupSet().getBaseUrl()).append( "stopDeleteBackupFile.do");

        HashMap values = new HashMap();
        values.put( "LOGIN", loginName);
        values.put( "PWD",   password);

        // Set Cookies
        Hashtable cookies = new Hashtable();
        // The session cookie is sent only after the delete request returned an id.
        if( jSessionId != null)
            cookies.put( "JSESSIONID", jSessionId);

        InputStream in = sendRequest( sb.toString(), values, cookies);
        try
        {
            in = new ResponseStream( in);
            BufferedReader rd = new BufferedReader( new InputStreamReader( in));
            try
            {
                String line = rd.readLine();
                // Only this exact first line counts as a successful stop. Any other reply is
                // printed and false is returned.
                if( "<Reply><OK/></Reply>".equals( line))
                {
                    finished = true;
                    return true;
                }
                else
                {
                    System.out.println( line);
                }
            }
            finally
            {
                rd.close();
            }
        }
        finally
        {
            in.close();
        }
        return false;
    }


    /**
     * Refresh the delete request to check its progress
     *
     */
    private void refreshDeleteStatus()
        throws XmlParseException, IOException
    {
        // Construct request string for request.
        StringBuilder sb = new StringBuilder();
        sb.append( context.getCurrentBackupSet().getBaseUrl())
            .append( "refreshDeleteBackupFile.do");

        HashMap values = new HashMap();
        values.put( "LOGIN", loginName);
        values.put( "PWD",   password);
        // Each refresh sends the running totals of deleted and failed entries counted from earlier
        // replies.
        values.put( "DELETED", new Long( deletedCount));
        values.put( "FAILED", new Long( failedCount));

        // Set Cookies
        Hashtable cookies = new Hashtable();
        if( jSessionId != null)
            cookies.put( "JSESSIONID", jSessionId);

        InputStream in = sendRequest( sb.toString(), values, cookies);
        try
        {
            in = new ResponseStream( in);

            parseRefreshReply( in);
        }
        finally
        {
            in.close();
        }
    }


    /**
     * Parse reply from progress checking request.
     * 
     * @param in InputStream of the reply.
     */
    private void parseRefreshReply( InputStream in)
        throws XmlParseException, IOException
    {
        ArrayList resultList = new ArrayList();
        XmlParser parser = new XmlParser();
        // The first child must be ROOT, or checkName rejects the reply.
        XmlElement root = (XmlElement)parser.parse( in).getChildren().nextElement();
        
        XmlParser.checkName( root, "ROOT");
        Enumeration enuRoot = root.getChildren();

        String status = "deleting";
        while( enuRoot.hasMoreElements())
        {
            XmlElement child = (XmlElement)enuRoot.nextElement();
            String tagName = child.getName();
            // An Err element throws and drops the rest of this reply. Entries already counted from
            // it are never fired.
            if( tagName.equals( "Err"))
            {
                String errMsg = child.getText();
                throw new IOException( errMsg);
            }
            else if( tagName.equals( "STATUS"))
            {
                status = XmlParser.getChildText( child, "STATUS");
                // A missing or empty status counts as still deleting. Only finishedDeleting ends
                // the loop.
                if( "".equals( status) || status == null)
                    status = "deleting";
                if( "finishedDeleting".equals( status))
                    finished = true;
            }
            else if( tagName.equals( "DELETED_FILES"))
            {
                Enumeration files = child.getChildren();
                while( files.hasMoreElements())
                {
                    XmlElement file = (XmlElement)files.nextElement();
                    if( !"PATH".equals( file.getName()))
                        continue;
                    String f_name = file.getAttribute( "N");
                    String f_num = file.getAttribute( "NUM");
                    String f_type = file.getAttribute( "T");
                    String f_ibj = file.getAttribute( "IBJ");
                    String f_bbj = file.getAttribute( "BBJ");
                    long number = -1;
                    // A missing NUM gives the order -1, which sorts first. A non-numeric NUM
                    // throws, and the refresh loop prints the error and tries again.
                    if( f_num != null && !"".equals( f_num))
                        number = Long.parseLong( f_num);

                    // Entries without a name are skipped and not counted.
                    if( "".equals( f_name) || f_name == null)
                        continue;
                    resultList.add( new DeleteResultEntry(
                        number, f_name, f_type, f_ibj, f_bbj, "", false));
                    deletedCount++;
                }
            }
            else if( tagName.equals( "FAILED_FILES"))
            {
                Enumeration files = child.getChildren();
                while( files.hasMoreElements())
                {
                    XmlElement file = (XmlElement)files.nextElement();
                    if( !"PATH".equals( file.getName()))
                        continue;
                    String f_name = file.getAttribute( "N");
                    String f_num = file.getAttribute( "NUM");
                    String f_type = file.getAttribute( "T");
                    String f_ibj = file.getAttribute( "IBJ");
                    String f_bbj = file.getAttribute( "BBJ");
                    String f_reason = file.getAttribute( "REASON");
                    long number = -1;
                    if( f_num != null && !"".equals( f_num))
                        number = Long.parseLong( f_num);

                    if( "".equals( f_name) || f_name == null)
                        continue;
                    resultList.add( new DeleteResultEntry(
                        number, f_name, f_type, f_ibj, f_bbj, f_reason, true));
                    failedCount++;
                }
            }
        }

        // Deleted and failed entries are reported together in ascending order. For equal orders
        // the sort is stable, so parse order is kept.
        Collections.sort( resultList, deleteOrder);
        for( int i = 0; i < resultList.size(); i++)
        {
            DeleteResultEntry drEntry = (DeleteResultEntry)resultList.get( i);
            // Failed entries go out as abort events. The listener logs them as errors and switches
            // the final message to success-with-error.
            if( drEntry.isFailed())
                output.fireAbort( drEntry);
            else
                output.fireFinish( drEntry);
        }
    }




    private void resetCounters()
    {
        deletedCount = 0;
        failedCount  = 0;
    }


    @Override
    public String buildUrl()
    {
        return null;
    }


    /**
     * Records the final status of the delete job according to the message.
     *
     * @param message delete job cmd final message
     *
     */
    private void recordFinalStatus( String message)
    {
        // The message is matched against the resource strings, so stopMessage must come from these
        // same keys to get the error or stopped level.
        String success_with_error = res.getString( "RS_DELETE_STOP_SUCCESS_WITH_ERROR");
        String stop_by_user = res.getString( "RS_DELETE_STOP_BY_USER");
        if( success_with_error.equals( message))
        {
            statusReporter.writeError( message);
        }
        else if( stop_by_user.equals( message))
        {
            statusReporter.writeWarning( message);
        }
        else
        {
            statusReporter.writeInfo( message);
        }
        output.showStatus( message, "");
    }

}
