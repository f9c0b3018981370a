/*
 * Holds the values of one usage report, and through static helpers finds a report server and
 * gathers the server facts that go into a report. Instance fields are plain values read and
 * written through the setters and getters. The static side keeps one cached default server.
 * getDefaultServer walks the configured server list, tryServer turns a host into candidate
 * addresses, and tryAddress accepts one by format and, if asked, by pingReportServer; each success
 * is copied into the cached server. buildSystemInfo and getBasicSystemInfo read host and port from
 * that cache, and buildModuleUsage turns a usage snapshot into module counts.
 */
package com.ixdaria.obs;

import com.ixdaria.afc.util.DateFormatter;
import com.ixdaria.afc.util.StringCodec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;

public class DefaultReportInfo
    implements ReportInfo
{
    private String productName = "";
    private String productVersion = "";
    private String reason = "";
    private String clientId = "";
    private String serverUrl = "";
    private String serverName = "";
    private ArrayList macAddresses = new ArrayList(3);
    /**
     * Null until set; XmlReportWriter.writeXml iterates this list, so it has to be set before a
     * report is written.
     */
    private LinkedList licensePeriods = null;
    private String licenseKey = "";
    private SystemInfo systemInfo = new SystemInfo();
    private ModuleUsage moduleUsage = new ModuleUsage();
    private boolean freeLicenseRequested = false;

    /**
     * Random value drawn once per class load, seeded with the clock; pingServer counts a server as
     * reached only when its reply equals this number.
     */
    private static Integer handshakeNumber = new Integer(new Random(System.currentTimeMillis()).nextInt());
    /**
     * Static, so every instance shares one list; the full constructor and setLocalIps both replace
     * it for all instances at once.
     */
    private static ArrayList localIps = new ArrayList();
    private static DefaultReportInfo instance = null;
    /**
     * Cache filled by getDefaultServer; once it is non-null, later calls return it without any
     * lookup.
     */
    private static ReportServer defaultServer = null;

    public DefaultReportInfo()
    {
    }

    /**
     * Stores each argument as given; moduleUsage and freeLicenseRequested keep their defaults.
     */
    public DefaultReportInfo(String productName, String productVersion, String reason, String clientId,
                             String serverUrl, String serverName, ArrayList macAddresses, LinkedList licensePeriods,
                             String licenseKey, SystemInfo systemInfo, ArrayList localIps)
    {
        this.productName = productName;
        this.productVersion = productVersion;
        this.reason = reason;
        this.clientId = clientId;
        this.serverUrl = serverUrl;
        this.serverName = serverName;
        this.macAddresses = macAddresses;
        this.licensePeriods = licensePeriods;
        this.licenseKey = licenseKey;
        this.systemInfo = systemInfo;
        this.localIps = localIps;
    }

    @Override
    public final void setReason(String value) {
        this.reason = value;
    }

    @Override
    public final void setProductName(String value) {
        this.productName = value;
    }

    @Override
    public final void setProductVersion(String value) {
        this.productVersion = value;
    }

    @Override
    public final void setClientId(String value) {
        this.clientId = value;
    }

    @Override
    public final void setServerUrl(String value) {
        this.serverUrl = value;
    }

    @Override
    public final void setServerName(String value) {
        this.serverName = value;
    }

    /**
     * Admin name and email are not stored here, and their getters return null; writeXml takes
     * admin details from getSystemInfo() instead.
     */
    @Override
    public final void setAdminName(String value) {
        // Do nothing.
    }

    @Override
    public final void setAdminEmail(String value) {
        // Do nothing.
    }

    @Override
    public final void setLicenseKey(String value) {
        this.licenseKey = value;
    }

    @Override
    public final void setMacAddresses(ArrayList value) {
        this.macAddresses = value;
    }

    @Override
    public final void setLicensePeriods(LinkedList value) {
        this.licensePeriods = value;
    }

    @Override
    public void setSystemInfo(SystemInfo systemInfo) {
        this.systemInfo = systemInfo;
    }
    
    public final void setLocalIps(ArrayList value)
    {
    	DefaultReportInfo.localIps = value;
    }

    @Override
    public final String getReason() {
        return this.reason;
    }

    @Override
    public final String getProductName() {
        return this.productName;
    }

    @Override
    public final String getProductVersion() {
        return this.productVersion;
    }

    @Override
    public final String getClientId() {
        return this.clientId;
    }

    @Override
    public final String getServerUrl() {
        return this.serverUrl;
    }

    @Override
    public final String getServerName() {
        return this.serverName;
    }

    @Override
    public final String getAdminName() {
        return null;
    }

    @Override
    public final String getAdminEmail() {
        return null;
    }

    @Override
    public final String getLicenseKey() {
        return this.licenseKey;
    }

    @Override
    public final ArrayList getMacAddresses() {
        return this.macAddresses;
    }

    @Override
    public final LinkedList getLicensePeriods() {
        return this.licensePeriods;
    }

    @Override
    public SystemInfo getSystemInfo() {
        return systemInfo;
    }
    
    public static SystemInfo getDefaultSystemInfo() {
    	return buildSystemInfo(true);
    }
    
    public final ArrayList getLocalIps()
    {
    	return localIps;
    }

    /**
     * Builds a SystemInfo holding only host, port and product key. If no server is found, host and
     * port stay empty strings; if reading the product key throws, the error is logged and the key
     * stays empty.
     */
    public static SystemInfo getBasicSystemInfo() {
    	String serverHost = "", serverPort = "";
        if(defaultServer == null)
        	getDefaultServer(true);
        if(defaultServer != null) {
        	serverHost = defaultServer.getHost();
        	serverPort = defaultServer.getPort();
        }
        String productKey = "";
        try {
        	productKey = ServerContext.getLicenseContext().getLicenseInfo().getProductKey();
        }
        catch(Exception e) {
        	ServerContext.getLogger().logError("[ReqInfo]", e, "", "");
        }
        SystemInfo rslt = new SystemInfo(serverHost, serverPort, productKey);
        return rslt;
    }
    
    /**
     * Host and port are read from the cached default server even when getServerInfo is false, so
     * in that case the cache must already be filled. Counts that cannot be computed are sent as
     * the string "-1".
     */
    public static SystemInfo buildSystemInfo(boolean getServerInfo) {
    	String serverHost = "", serverPort = "";
        if(defaultServer == null && getServerInfo)
        	getDefaultServer(true);
        serverHost = defaultServer.getHost();
        serverPort = defaultServer.getPort();    
        String serverCtx = ServerContext.getServerConfig().getServerContext();
        String serverHome = ServerContext.getServerConfig().getServerHome();
        String serverUrl = ServerContext.getServerConfig().getServerUrl();
        Locale locale = Locale.getDefault();
        Collection titles = ServerContext.getServerConfig().getTitles();
        String adminName = ServerContext.getUsageCounters().getAdminName();
        String adminEmail = ServerContext.getUsageCounters().getAdminEmail();
        String obmCount = ServerContext.getUsageCounters().getObmCount();
        String acbCount = ServerContext.getUsageCounters().getAcbCount();
        String osName = Platform.OS_FULL_NAME;
        // Each platform flag that is set adds its own suffix, so both suffixes can appear
        // together.
        if (Platform.IS_AWT_HEADLESS)
        	osName += " (NAS)";
        if (Platform.IS_AHSAYUBS)
        	osName += " (UBS)";
        String userCount = "-1", backupCount = "-1", recentCount = "-1";
        int recentCountInt = 0;
        Calendar calendar = Calendar.getInstance();
        try
        {
        	// Sums the daily counts for the seven days before today; the calendar steps back
        	// before each read, so today is never counted. Run on the 10th, it reads the 9th down
        	// to the 3rd as yyyy-MM-dd keys. Any exception leaves recentCount at "-1" and drops
        	// the partial sum.
        	for (int i=0; i<7; i++)
        	{
	        	calendar.add(Calendar.DATE, -1);
	        	String date = DateFormatter.format(calendar.getTime(), "yyyy-MM-dd");
	        	int no = ServerContext.getStatistics().getDailyCount(date);
	        	recentCountInt += no;
        	}
        	recentCount = Integer.toString(recentCountInt);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
        // Backups left are the limit minus the backup and shared offsets; users left are the limit
        // minus the user offset plus the shared offset. With limits 100 and 50, offsets 10 and 5
        // and a shared offset of 5, that gives 85 and 50. If the user line throws, backupCount
        // keeps its value and userCount stays "-1".
        if(ServerContext.getLicenseContext() != null) {
        	try {
	            backupCount = Long.toString(ServerContext.getLicenseContext().getLicenseInfo().getBackupLimit() - ServerContext.getUsageCounters().getBackupOffset() - ServerContext.getUsageCounters().getSharedOffset());
	            userCount = Long.toString(ServerContext.getLicenseContext().getLicenseInfo().getUserLimit() - ServerContext.getUsageCounters().getUserOffset() + ServerContext.getUsageCounters().getSharedOffset());
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        	}
        }
        SystemInfo rslt = new SystemInfo(serverHost, serverPort, serverCtx, serverHome, serverUrl, locale,
        								 titles, adminName, adminEmail, obmCount, acbCount, false, osName,
        								 backupCount, userCount, recentCount);
        return rslt;
    }

	/**
	 * Returns true only when the report protocol is accepted and pingServer gets the expected
	 * reply. Any exception from connecting, writing or parsing, including a non-numeric reply, is
	 * printed and becomes false.
	 */
	private static boolean pingReportServer(ReportServer server)
	{
		boolean rslt = false;
    	String port = server.getPort(), serverAddr;
    	String protocol = server.getProtocol();
    	String reportProtocol = server.getReportProtocol();
    	if("".equals(protocol))
    		protocol = "http";
    	// An empty report protocol passes; otherwise it must be a case-sensitive substring of
    	// "HTTP", so "HTTP" passes while "http" and "HTTPS" are rejected with a warning.
    	if("".equals(reportProtocol) == false && "HTTP".indexOf(reportProtocol) < 0) {
    		ServerContext.getLogger().logWarning(
    			"[Report.getReport] Cannot get report from using Protocol [" +
    			reportProtocol + "] " + "HTTP" + " should be used instead.", "", "");
    		return false;
    	}
    	try {
    		serverAddr = server.getHost();
    		rslt = pingServer(serverAddr, port);
    	}
		catch(Exception e) {
			System.out.println("[ReqInfo] Cannot connect to " + protocol + " " +
					server.getHost() + ":" + port + ", " + e.getMessage());
		}
    	return rslt;
	}

    // Reads the response header up to the first blank line and splits it into lines.
    private static String[] readResponseHeader(InputStream stream) throws IOException
    {
    	StringBuffer buffer = new StringBuffer(256);
    	char prev3 = '\0', prev2 = '\0', prev1 = '\0';
    	int read;
    	// Reads one byte at a time so nothing past the header leaves the stream; pingServer then
    	// reads the body from that same stream.
    	while((read = stream.read()) != -1) {
    		char ch = (char)read;
    		buffer.append(ch);
    		// Matches once the current character and the three before it form CR LF CR LF, the
    		// blank line that ends the header.
    		if(prev3 == '\r' && prev2 == '\n' && prev1 == '\r' && ch == '\n')
    			return StringCodec.split(buffer.toString(), "\r\n");
    		prev3 = prev2;
    		prev2 = prev1;
    		prev1 = ch;
    	}
    	return null;
    }

    // Posts a connector check to the address and compares the reply with the handshake number.
    private static boolean pingServer(String serverAddr, String port) throws IOException
    {
    	Socket socket = new Socket();
    	InputStream iStream = null;
    	BufferedReader iReader = null;
    	OutputStream oStream = null;
		int socketTimeOut = 1000;
		int socketConn = 500;
    	try
    	{
    		socket.bind(null);
    		int portNum = new Integer(port).intValue();
    		// The host is parsed as dotted decimal octets and built from bytes, so no DNS lookup
    		// happens; a name makes Integer.parseInt throw.
    		String [] octets = serverAddr.split("\\.");
    		byte [] localAddress = new byte[octets.length];
    		for(int i = 0; i < octets.length; ++i)
    			localAddress[i] = (byte)Integer.parseInt(octets[i]);
    		socket.connect(new InetSocketAddress(InetAddress.getByAddress(localAddress), portNum), socketConn);
    		iStream = socket.getInputStream();
    		oStream = socket.getOutputStream();
    		socket.setSoTimeout(socketTimeOut);
    		String sampleRequest = "POST /obs/system/ConnectorCheck.do HTTP/1.0\r\n\r\n";
    		ProtocolOutputStream po = null;
    		try{
    		po = new ProtocolOutputStream(socket.getOutputStream(), 1024);
    		po.write(sampleRequest.getBytes());
    		po.flush();
    		// The return value is ignored; this call only consumes the status line and headers so
    		// the reader starts at the body.
    		readResponseHeader(iStream);
    		iReader = new BufferedReader(new InputStreamReader(iStream));
    		String output = iReader.readLine();
    		// The first body line must be a decimal integer, or new Integer throws
    		// NumberFormatException out of this method; an empty line falls through to return
    		// false.
    		if(output.length() > 0) {
    			Integer reqnum = new Integer(output);
    			if(DebugConfig.DEBUG)
    				System.out.println("Read number " + reqnum);
    			return reqnum.intValue() == handshakeNumber.intValue();
    		}
    		}
    		finally {
    			// Streams are closed first, and the outer finally closes the socket on every path.
    			if(iStream != null)
    				iStream.close();
        		if(iReader != null)
        			iReader.close();
        		if(po != null)
        			po.close();
    		}
    	}
    	finally {
    		if(socket != null)
    			socket.close();
    	}
    	return false;
    }
 
    /**
     * With connOnly false and nothing cached, returns null without searching. With connOnly true,
     * the first listed server becomes the default at once, then each server whose protocol is http
     * in any case or empty is tried with a ping; the first that answers is merged into the default
     * and returned.
     */
    public static ReportServer getDefaultServer(boolean connOnly) {
    	if (defaultServer != null) { //default server exists
    		return defaultServer;
    	}
    	if(connOnly) {
	    	ServerList list = new ServerList();
	    	Object [] servers = list.getServers().toArray();	    	
	    	for(int i = 0; i < servers.length; ++i) {
	    		ReportServer server = (ReportServer)servers[i];
	    		// This same object is passed to every later tryServer call, so a success on any
	    		// listed server overwrites its fields.
	    		if(i == 0)
	    			defaultServer = server;//set the first item in the list as default
	    		if(server.getProtocol().equalsIgnoreCase("http") || server.getProtocol().length() == 0)
	    		{
		    		if(tryServer(connOnly, server, i, defaultServer))
		    			return defaultServer;
	    		}
	    	}
	    	//try first server once more without connection check
	    	if(defaultServer.getHost().matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b") == false || defaultServer.getHost().equals("0.0.0.0")) {
	    		list = new ServerList();
	    		ReportServer server = (ReportServer)list.getServers().get(0);
	    		tryServer(false, server, 0, defaultServer);
	    	}
    	}
    	return defaultServer;
    }
    
    /*
     * checks if connection is OK if ping = true
     * or checks if the server has at least one IPv4 address.
     * */
    public static boolean tryServer(boolean ping, ReportServer server, int idx, ReportServer defaultServer) 
    {
    	// defaultServer here is the parameter, not the static cache. A dotted-quad host is tried
    	// directly first; then resolved addresses go into this list and are tried in its iteration
    	// order.
    	AddressList list = new AddressList(AddressList.DEFAULT_MODE);
    	try
    	{
    		String host;
    		if(server.getHost().equals("0.0.0.0"))
    			host = Inet4Address.getLocalHost().getHostName();
    		else {
    			host = server.getHost();
	    		if(tryAddress(ping, host, server, defaultServer)) 
					{
    					resolveServerAddresses(defaultServer, host);
					return true;
					}
    		}
    		// Inet4Address.getAllByName is the static method inherited from InetAddress, so IPv6
    		// results can enter the list; tryAddress rejects them by format.
    		InetAddress [] serverAddrs = Inet4Address.getAllByName(host);
    		for(int i = 0; i < serverAddrs.length; ++i)
    			list.add(serverAddrs[i].getHostAddress());
    		resolveServerAddresses(defaultServer, host);
    	}
    	catch (UnknownHostException e) {
    		ServerContext.getLogger().logError("[ReqInfo]", e, "", "");
    		try
    		{
    			String [] ips = Platform.getLocalAddresses();
    			list = new AddressList(AddressList.DEFAULT_MODE);
    			for(int i = 0; i < ips.length; ++i) {
    				String ip = ips[i].split("/")[0];
    				if("127.0.0.1".equals(ip) == false)
    					list.add(ip);
    			}
    		}
    		catch (IOException e2) {
    			ServerContext.getLogger().logError("[ReqInfo]", e2, "", "");
    		}
    	}
		// The first address that passes tryAddress ends the search; with ping false that is the
		// first dotted-quad entry.
		Iterator addressIt = list.iterator();
		while (addressIt.hasNext()) 
		{
    		String address = (String)addressIt.next();
    		if(tryAddress(ping, address, server, defaultServer))
	    		return true;
		}
    	return false;
    }

	/**
	 * Sets the server's addresses only when it has none, keeping only IPv4 results; an existing
	 * non-empty list is left as it is. A failed lookup propagates as UnknownHostException.
	 */
	private static void resolveServerAddresses(ReportServer server, String host) throws UnknownHostException
	{
		if(server != null && (server.getAddresses() == null || server.getAddresses().size() == 0)) {
			InetAddress [] serverAddrs = Inet4Address.getAllByName(host);
			if(serverAddrs == null) return;
			ArrayList lst = new ArrayList();
			for(InetAddress addrs : serverAddrs) {
				if(addrs instanceof Inet4Address)
					lst.add(addrs.getHostAddress());
			}
			server.setAddresses(lst);
		}
	}
    
	private static boolean tryAddress(boolean ping, String address, ReportServer server, ReportServer defaultServer)
	{
		boolean isAlive = true;
		if(address.matches("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b") == false)
			return false;
		server.setHost(address);
		// Gives server the default's address list, so after copyFrom the default keeps the same
		// addresses.
		server.setAddresses(defaultServer.getAddresses());
		if(ping) isAlive = pingReportServer(server);
		if(isAlive) {
			copyAddresses(defaultServer, server);
			if(defaultServer instanceof ReportServer)
				defaultServer.copyFrom(server);
			return true;
		}
		return false;
	}
	
   private static void copyAddresses(ReportServer source, ReportServer target)
   {
	   target.setAddresses(source.getAddresses());
   }
    
   @Override
   public void setFreeLicenseRequested(boolean isFreeLicenseRequested) {   
	   this.freeLicenseRequested = isFreeLicenseRequested;
   }
   
   @Override
   public boolean isFreeLicenseRequested() {
   	return this.freeLicenseRequested;
   }

	@Override
	public String getOsName()
	{
		return null;
	}

	@Override
	public void setOsName(String value)
	{
		// do nothing
	}
	
	public static Integer getHandshakeNumber() {
		return handshakeNumber;
	}

	@Override
	public void setModuleUsage(ModuleUsage moduleUsage)
	{
		this.moduleUsage = moduleUsage;
	}

	@Override
	public ModuleUsage getModuleUsage()
	{
		return moduleUsage;
	}

	/**
	 * Returns the cache without starting a search, so it is null until getDefaultServer has found
	 * a server.
	 */
	public static ReportServer getCachedServer() {
		return defaultServer;
	}
	
	/**
	 * Each count is the snapshot's value minus the matching offset from the usage counters; a
	 * count of 12 against an offset of 2 reports 10. Nothing clamps the result, so an offset above
	 * the count gives a negative number. The two platform flags and the snapshot's ha value pass
	 * through unchanged.
	 */
	public static ModuleUsage buildModuleUsage(UsageSnapshot lastPeriodModuleUsage)
    {
		UsageCounters counters = ServerContext.getUsageCounters();
		long numExchange = lastPeriodModuleUsage.getExchangeCount() - counters.getExchangeOffset();
		long numMapiMailbox = lastPeriodModuleUsage.getMapiMailboxCount() - counters.getMapiMailboxOffset();
		long numOracle = lastPeriodModuleUsage.getOracleCount() - counters.getOracleOffset();
    	long numMssql = lastPeriodModuleUsage.getMssqlCount() - counters.getMssqlOffset();
    	long numDominos = lastPeriodModuleUsage.getDominoCount() - counters.getDominoOffset();
    	long numNotes = lastPeriodModuleUsage.getNotesCount() - counters.getNotesOffset();
    	long numInfiledelta = lastPeriodModuleUsage.getInFileDeltaCount() - counters.getInFileDeltaOffset();
    	long numShadowCopy = lastPeriodModuleUsage.getShadowCopyCount() - counters.getShadowCopyOffset();
    	long numNasClient = lastPeriodModuleUsage.getNasClientCount() - counters.getNasClientOffset();
    	long numDeltaMerge = lastPeriodModuleUsage.getDeltaMergeCount() - counters.getDeltaMergeOffset();
    	long numMSVM = lastPeriodModuleUsage.getMsVmCount() - counters.getMsVmOffset();
    	long numVMware = lastPeriodModuleUsage.getVmwareCount() - counters.getVmwareOffset();
    	
    	ModuleUsage rslt = new ModuleUsage(numExchange, numMapiMailbox, numOracle, numMssql, numDominos,
    									   numNotes, numInfiledelta, numShadowCopy, numNasClient, numDeltaMerge,
    									   Platform.IS_AWT_HEADLESS, Platform.IS_AHSAYUBS, lastPeriodModuleUsage.getHa(), numMSVM, numVMware);
    	return rslt;
    }
    
}
