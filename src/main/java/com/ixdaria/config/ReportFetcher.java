package com.ixdaria.config;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * <p> Base class that facilitates common resource fetching operations
 * required by reports. These operations include loading of contacts
 * from the account configuration store, HTTP download to
 * file and alert email operations.
 *
 */
abstract class ReportFetcher
{
    /**
     * Store the status of local report fetching
     */
    private static boolean localFailed = false;

    /**
     * Store the status of report fetching through the host name
     */
    private static boolean hostFailed = false;

    /**
     * Store the status of report fetching from the configured servers
     */
    private static boolean serverFailed = false;

    /**
     * Store a list of failed addresses
     */
    private static ArrayList failedAddresses = new ArrayList(10);

    /**
     * Store report server list
     */
    private static ArrayList serverList;

    /** 
     * Whether alert emails are sent
     */
    private boolean alertEnabled = false;

    /**
     * Runs once when the class is loaded. The registry is initialized before the server list is
     * read, and serverList is assigned only here, so it is never refreshed afterwards.
     */
    static
    {
        ServiceRegistry.initialize();
        
        // Get the server list
        serverList = MailSender2.getServerList();
    }

    public void setAlertEnabled(boolean sendAlert)
    {
        alertEnabled = sendAlert;
    }

    /**
     * Loads contacts for the given login name
     * @param loginName login name for which contacts will be loaded.
     * @return Vector containing info on the alert recipients.
     */
    protected final static Vector loadContacts(String loginName)
    {
        // The configuration is looked up with an empty host name.
        ArrayList contactList = (ServiceRegistry.getAccountConfigStore().getConfig(loginName, "")).getContacts();
        Vector contacts = new Vector(5);

        // A null contact list gives an empty vector rather than an exception.
        for(int i=0; contactList != null && i < contactList.size(); i++)
        {
            ContactEntry contact = (ContactEntry)contactList.get(i);
            
            String cName = contact.getName();
            String cMail = contact.getEmail();
            
            // Contacts with an empty email are skipped. A null email does not match "" and is
            // kept.
            if("".equals(cMail)) continue;
            
            contacts.add(new ConfigTable(cName, cMail));
        }
        return contacts;
    }

    /**
     * Creates a temporary file
     * @return Created temporary file.
     */
    protected final static File createTempFile() throws IOException
    {
        File file = File.createTempFile("Obs-Rpt-", ".tmp");
        
        File parentDir = file.getParentFile();
        if(parentDir != null && !(parentDir.exists()))
            parentDir.mkdirs();
                
        // The file is removed when the JVM exits if nothing deletes it earlier. Each call
        // registers one more path for the life of the JVM.
        file.deleteOnExit();
        return file;
    }
    
    /**
     * Gets the report text of the account configuration and decodes it
     * (for presentation purpose).
     * @param loginName login name of the account configuration.
     * @param hostName host name of the account configuration.
     * @return String containing the decoded report text.
     */
    protected static String getReportText(String loginName, String hostName)
    {
        // Any failure is logged and the method falls back to decodeText(null), so callers never
        // see an exception from here.
        try
        {
            AccountConfig config = ServiceRegistry.getAccountConfigStore().getConfig(loginName, hostName);
            String reportText = config.getReportText();
            
            return decodeText(reportText);
        }
        catch(Exception ex)
        {
            ServiceRegistry.getUserManager();
            
            String gName = SysUserManager.qualifyName(loginName, hostName);
            ServiceRegistry.getLogger().logError(ex, gName, "");
        }
        return decodeText(null);
    }

    /**
     * Decodes the given <code>report</code> text.
     * @return Decoded <code>String</code> representation of the text.
     */
    protected static String decodeText(String report)
    {
        return BaseUtil.decode(report);
    }

    /**
     * Fetches the report from a report server.
     * @param protocol Protocol used in fetching the report.
     * @param hostName Host name of the host to contact.
     * @param portNo Port number to connect to.
     * @param parMap Name value pairs sent with the URL request.
     * @param baseURL URL of the service that will create and return the report.
     * @return The File object pointing to the generated report.
     */
    private static File getReportFromHost(String protocol, String hostName, String portNo, HashMap parMap, String baseURL)
        throws IOException
    {
        String fullURL = protocol + "://" + hostName + ":" + portNo + baseURL;

        File report = downloadToFile(fullURL, parMap);

        // A missing or zero-length download counts as a failure.
        if(report.exists() && report.length() != 0)
        {
            return report;
        }

		// The empty file is deleted before throwing, so the caller can go on to the next source
		// without leaving it behind.
		if(report.exists()) report.delete();
		
        throw new IOException("Empty report generated");
    }
    
    /**
     * Fetches the report, trying the configured servers, the local host,
     * the configured host name and all local addresses in turn.
     * @param baseURL URL of the service that will create and return the report.
     * @param parMap Name value pairs sent with the URL request.
     * @param loginName login name used when logging failures.
     * @return The File object pointing to the generated report.
     */
    protected static File getReport(String baseURL, HashMap parMap, String loginName)
        throws IOException
    {
    	// get report from the configured servers
        if(!serverFailed)
        {
	        for(Iterator i = serverList.iterator(); i.hasNext(); )
	        {
	            ServerEntry entry = (ServerEntry)i.next();
	            String protocol = entry.getProtocol(), servAdd = entry.getAddress(), servPort = entry.getPort(), expectedProtocol = entry.getRequiredProtocol();
	            // An empty protocol defaults to "http".
	            protocol = "".equals(protocol) ? "http" : protocol;
	            
	            // Only HTTP is supported for fetching reports
	            if("".equals(expectedProtocol) == false && "HTTP".indexOf(expectedProtocol) < 0)
	            {
	            	serverFailed = true;
		            ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from using Protocol [" + expectedProtocol + "] " + 
	    						"HTTP" + " should be used instead.", loginName, "");
	            }
	            
	            try
	            {
	                if(!("".equals(servAdd)) && !("0.0.0.0".equals(servAdd)))
	                {
	                    // The first successful download ends the whole search. Any failure marks
	                    // the server stage as failed and moves on to the next entry.
	                    return getReportFromHost(protocol, servAdd, servPort, parMap, baseURL);
	                }
	                else
	                {
	                    try
	                    {
	                        return getReportFromHost(protocol, "127.0.0.1", servPort, parMap, baseURL);
	                    }
	                    catch(Exception ex)
	                    {
	                    	serverFailed = true;
	                        ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + protocol + " 127.0.0.1" + ":" + servPort, loginName, "");
	                        
	                        try
	                        {
	                            return getReportFromHost(protocol, "localhost", servPort, parMap, baseURL);
	                        }
	                        catch(Exception bex)
	                        {
	                        	serverFailed = true;
	                            ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + protocol + " localhost" + ":" + servPort, loginName, "");
	                        }
	                    }
	                }
	            }
	            catch(Exception ex)
	            {
	            	serverFailed = true;
	                ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + protocol + " " + servAdd + ":" + servPort, loginName, "");
	            }
	        }
        }
        if(!localFailed)
        {
            // Generate local URL 
            String baseLoc = "http://" + "127.0.0.1" + getPortSuffix() + baseURL;
               
            try
            {
                File report = downloadToFile(baseLoc, parMap);
                
                if(report.exists() && report.length() != 0)
                {
                    return report;
                }
                throw new IOException("Empty report generated");
            }
            catch(Exception ex)
            {        
                // Set the flag to indicate failure
                localFailed = true;
                
                ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + "127.0.0.1" + getPortSuffix(), loginName, "");
            }
        }

        if(!hostFailed)
        {        
            // Get the host name
            String hostName = ServiceRegistry.getServerConfig().getHostName();
            // The host name is used exactly as configured, including any ":port". No default port
            // is added here.
            String baseLoc = "http://" + hostName + baseURL;

            try
            {   
                File report = downloadToFile(baseLoc, parMap);
                
                if(report.exists() && report.length() != 0)
                {
                    return report;
                }
                throw new IOException("Empty report generated");
            }
            catch(Exception ex)
            {        
                hostFailed = true;
                ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + hostName, loginName, "");
            }
        }
                
        // Try out all IP's available for this machine.
        InetAddress [] addresses = getLocalAddresses();

        // If resolving the local host fails, UnknownHostException leaves getReport before the
        // flags below are reset.
        for(int i=0; addresses != null && i < addresses.length; i++)
        {
            try
            {
                // Addresses that failed in an earlier call are skipped until a complete failure
                // clears the list.
                if(failedAddresses.contains(addresses[i].getHostAddress()))
                    continue;
                
                // Generate the location for this IP
                String baseLoc = "http://" + addresses[i].getHostAddress() + getPortSuffix() + baseURL;
                
                File report = downloadToFile(baseLoc, parMap);
                        
                if(report.exists() && report.length() != 0)
                    return report;
                throw new IOException("Empty report generated");
            }
            catch(Exception ex)
            {
                // The textual host address is recorded, which is the same key checked above.
                failedAddresses.add(addresses[i].getHostAddress());
                ServiceRegistry.getLogger().log("[Report.getReport] Cannot get report from " + addresses[i].getHostAddress() + getPortSuffix(), loginName, "");
            }
        }
        
        // All has failed, something is wrong
        // Reset the local and host name flags so that it is possible
        // to try out these connect methods again. Clear the 
        // addresses list too.
        hostFailed = localFailed = false;
        // serverFailed is not cleared here, so once it is set the configured servers stay skipped.
        failedAddresses.clear();
        
        // Reached only when every stage failed or was skipped in this call.
        throw new IOException("[Report.getReport] Error getting report from all available IP addresses !!");
    }

    /**
     * Downloads the contents of the given <code>baseLoc</code> to a temporary file.
     * @param baseLoc URL address for which the contents will be downloaded.
     * @param parMap Name value pairs sent with the URL request.
     * @return The <code>File</code> object of the downloaded content.
     */
    private static File downloadToFile(String baseLoc, HashMap parMap) 
        throws IOException
    {
        // The temp file exists before the connection is opened, so every failure path below must
        // delete it.
        File outputFile = createTempFile();
        
        HttpDownloader downloader = new HttpDownloader();
        
        InputStream in = null;
        OutputStream out = null;
        
        try
        {
            in = new BufferedInputStream(downloader.openStream(baseLoc, parMap), 2048);
            
			int DLBUFSZ = 2048;
                        
            try
            {
            	out = new BufferedOutput(new FileOutputStream(outputFile), DLBUFSZ);
                
                byte [] buffer = new byte[DLBUFSZ];
                int bytesRead = -1;
                // Copies until end of stream. A response with no body leaves a zero-length file.
                while((bytesRead = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, bytesRead);
                }
            }
            finally
            {
                // The output is closed in the inner finally so its data is flushed before the
                // length check below.
                if(out != null)
                    out.close();
            }
        }
        catch(IOException ioex)
        {
            // On an IO error the partial file is deleted and the error is rethrown.
            if(outputFile.exists())
                outputFile.delete();
                
            throw ioex;
        }
        finally
        {
            if(in != null)
                in.close();
            
            if(outputFile != null && outputFile.exists())
            {
                // An empty download is deleted, so the returned File may not exist. Callers check
                // exists() and length().
                if(outputFile.length() == 0)
                {
                    outputFile.delete();
                }
            }
        }
        
        return outputFile;
    }
    
    /**
     * Alert mail goes to the server alert recipients, unless the account owner is found and
     * enabled. In that case it goes to the owner's permissions, or to the server recipients when
     * the permissions are empty, through the owner's host SMTP. Errors are logged, never thrown.
     */
    protected static void sendAlertEmail(String message, String loginName, String hostName)
    {
        String senderName = Thread.currentThread().getName();
        
        try
        {
            String date = (new Date()).toString();
            // The subject is the thread name followed by Date.toString().
            String subject = senderName + " " + date;
            
            new ArrayList();
            Object recipients = null; 
            Collection replyTo = new ArrayList();
            
            if("".equals(loginName))
            {
                sendMail(ServiceRegistry.getServerConfig().getAlertRecipients(), ServiceRegistry.getServerConfig().getSmtpServer(),
                        ServiceRegistry.getServerConfig().getAlertSenders(), subject, message);
            }
            else
            {
                AccountConfig config = ServiceRegistry.getAccountConfigStore().getConfig(loginName, hostName);
                
                if("".equals(config.getOwnerName()))
                {
                    sendMail(ServiceRegistry.getServerConfig().getAlertRecipients(), ServiceRegistry.getServerConfig().getSmtpServer(),
                            ServiceRegistry.getServerConfig().getAlertSenders(), subject, message);
                }
                else
                {
                    Account user = ServiceRegistry.getUserManager().findUser(config.getOwnerName(), false);
                
                	if(user == null)
                	{
                    	sendMail(ServiceRegistry.getServerConfig().getAlertRecipients(), ServiceRegistry.getServerConfig().getSmtpServer(),
                    	        ServiceRegistry.getServerConfig().getAlertSenders(), subject, message);
                	}
                	else
                	{
	                	if(user.isEnabled())
	                	{
	                	    Collection userRecipients;
		                    // A non-empty permission collection overrides the server alert
		                    // recipients.
		                    if(user.getPermissions() != null && user.getPermissions().size() > 0)
		                    {
		                        userRecipients = user.getPermissions();
		                    }
		                    else
		                    {
		                        userRecipients = ServiceRegistry.getServerConfig().getAlertRecipients();
		                    }
		                    
		                    ConfigTable smtp = ServiceRegistry.getUserManager().getHost(
		                            	config.getOwnerName(), config.getHostName());
		                            
		                    // The only reply-to entry is built from the owner's email and phone.
		                    replyTo.add(new ConfigTable(user.getEmail(), user.getPhone()));
		                    
		                    sendMail(userRecipients, smtp, replyTo, subject, message);
	                	}
	                	else
	                	{
		                    sendMail(ServiceRegistry.getServerConfig().getAlertRecipients(), ServiceRegistry.getServerConfig().getSmtpServer(),
		                            ServiceRegistry.getServerConfig().getAlertSenders(), subject, message);
	                	}
                	}
                          
                }
            }
        }
        catch(Exception exc)
        {        
            ServiceRegistry.getLogger().logError("Error sending alert email !! ", exc, loginName, "");
        }
    }

    /**
     * Generates an alert email containing error information.
     * @param bodyText Main body text of the alert.
     * @param ex The <code>Throwable</code> that caused the error.
     * @param loginName Login name of the account concerned.
     * @param hostName Host name of the account concerned.
     */
    protected static void sendErrorEmail(String bodyText, Throwable ex, String loginName, String hostName)
    {
        // ex must not be null. A null message appears as the text "null".
        String text = bodyText + "\n\n" + ex.getMessage();
        
        sendAlertEmail(text, loginName, hostName);
    }

    /**
     * Sends error notification.
     * @param recipients Collection containing
     * information for the recipients of the message.
     * @param smtpServer SMTP server of the message.
     * @param from Reply to addresses of the message.
     * @param subject Subject of the message.
     * @param body Message body.
     */
    private static void sendMail(Collection recipients, ConfigTable smtpServer, Collection from,
                                String subject, String body) throws IOException
    {
        // IOException from sending reaches the caller, which logs it.
        Mailer.send(recipients, smtpServer, from, null, null, subject, body, null, null, new String("utf8"));
    }

    /**
     * Returns addresses from the local host
     * @return array of addresses of this 
     * host.
     * @exception UnknownHostException if any one of the method calls 
     * used throws an <code>UnknownHostException.</code>
     */
    private static InetAddress [] getLocalAddresses()
        throws UnknownHostException
    {
        InetAddress localHost = InetAddress.getLocalHost();
        
        // Returns every address the local host name resolves to, not only the one returned by
        // getLocalHost.
        return InetAddress.getAllByName(localHost.getHostName());
    }

    /**
     * Returns the port suffix of the configured host name.
     * @return String containing the port suffix, ":80" if none is configured.
     */
    private static String getPortSuffix()
    {
        String backupHost = ServiceRegistry.getServerConfig().getHostName();
        String suffix = ":80";
        
        // The suffix starts at the first colon. "myhost:8080" gives ":8080".
        int p = backupHost.indexOf(":");
        if(p == -1) return suffix;
        
        suffix = backupHost.substring(p);
        return suffix;
    }
}
