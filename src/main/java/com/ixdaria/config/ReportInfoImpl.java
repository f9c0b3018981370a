package com.ixdaria.config;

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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Default implementation of {@link ReportInfo}
 */
public class ReportInfoImpl implements ReportInfo {

	/**
	 * Endpoint cache shared by all callers. Once it is set, findRequest and buildReport never
	 * search again.
	 */
	private static EndpointInfo currentRequest = null;
	private static ReportInfoImpl instance = null;

	private String clientId = "";
	private String productName = "";
	private String reason = "";
	private String sourceName = "";
	private String sourceType = "";
	private String serverHost = "";
	private String serverPath = "";
	private String serverPort = "";
	private ArrayList macAddresses = new ArrayList(3);
	private ReportDetail info = new ReportDetail();

	/** a random number issued to the connector check process */
	private static Integer randomToken =
			new Integer(new SecureRandom().nextInt());

	/**
	 * Sets the source name
	 *
	 * @param sourceName -
	 *            The source name
	 */
	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public final void setSourceType(String type) {
		this.sourceType = type;
	}

	public final void setReason(String sVal) {
		reason = sVal;
	}

	public final void setClientId(String sId) {
		clientId = sId;
	}

	public final void setProductName(String sName) {
		productName = sName;
	}

	/**
	 * Sets the server host
	 *
	 * @param sHost -
	 *            The host
	 */
	public final void setServerHost(String sHost) {
		serverHost = sHost;
	}

	/**
	 * Sets the server path
	 *
	 * @param sURI -
	 *            The path
	 */
	public final void setServerPath(String sURI) {
		serverPath = sURI;
	}

	/**
	 * Sets the server port
	 *
	 * @param sPort -
	 *            The port
	 */
	public final void setServerPort(String sPort) {
		serverPort = sPort;
	}

	/**
	 * Sets the MAC addresses
	 *
	 * @param aMacAddrs -
	 *            an array of MAC addresses
	 */
	public final void setMacAddresses(ArrayList aMacAddrs) {
		macAddresses = aMacAddrs;
	}

	public final void setRemark(String sVal) {
		// TODO need to implement
	}

	public final void setNote(String sVal) {
		// TODO need to implement
	}

	public void setInfo(ReportDetail info) {
		this.info = info;
	}

	/**
	 * Gets the reason
	 *
	 * @return str
	 */
	public final String getReason() {
		return reason;
	}

	/**
	 * Gets the client id
	 *
	 * @return str
	 */
	public final String getClientId() {
		return clientId;
	}

	/**
	 * Gets the product name
	 *
	 * @return str
	 */
	public final String getProductName() {
		return productName;
	}

	/**
	 * Gets the server host
	 *
	 * @return str
	 */
	public final String getServerHost() {
		return serverHost;
	}

	/**
	 * Gets the server path
	 *
	 * @return str
	 */
	public final String getServerPath() {
		return serverPath;
	}

	/**
	 * Gets the server port
	 *
	 * @return str
	 */
	public final String getServerPort() {
		return serverPort;
	}

	/**
	 * Gets an array of MAC addresses
	 *
	 * @return array
	 */
	public final ArrayList getMacAddresses() {
		return macAddresses;
	}

	/**
	 * Spare fields always read as null, and setSpare3 discards its value.
	 */
	public final String getSpare1() {
		return null;
	}

	public final String getSpare2() {
		return null;
	}

	public ReportDetail getInfo() {
		return info;
	}

	public void setSpare3(String sSpare3) {
	}

	public String getSpare3() {
		return null;
	}

	/**
	 * Create request detail
	 *
	 * @return detail
	 */
	public static ReportDetail getReport() {

		// Always allows an endpoint search when none has been cached yet.
		return buildReport(true);
	}

	/**
	 * Generate the base info for reporting
	 *
	 * @param canSendReq -
	 *            Whether the endpoints may be checked when none has been found yet
	 * @return detail
	 */
	public static ReportDetail buildReport(boolean canSendReq) {
		// A. Setup IP address with the remote server
		String sHost = "";
		String sPort = "";

		// With canSendReq false and nothing cached, host and port are both left as empty strings
		// in the report.
		if (currentRequest == null && canSendReq) {
			findRequest(true);
		}

		try {
			if (currentRequest != null) {
				// Resolves the host to a literal address. If resolution throws, the catch keeps
				// the raw host name, and the port is still the endpoint's port.
				sPort = currentRequest.getPort();
				sHost = InetAddress.getByName(currentRequest.getHost()).getHostAddress();
			}
		} catch (UnknownHostException e) {
			sHost = currentRequest.getHost();
		}

		// B. Get the options
		AppContext ctx = AppContext.loadOptionFiles();
		// The option files are loaded again on every call.
		JobSettings job = ctx.getJobSettings();
		ServerConfig conf = ctx.getServerConfig();

		// Apply with the report detail
		return new ReportDetail(sHost, sPort, job.getDomainName(), job.getDomainUser(), job.getServerUrl(),
				Locale.getDefault(), job.getAdmins(), conf.getCompanyName(), conf.getContactName(),
				conf.getContactEmail(), conf.getContactPhone(), false,
				Platform.OS_FULL_NAME + (Platform.IS_AWT_HEADLESS ? " (NAS)" : ""));
	}

	/**
	 * Check if the given server has the RPS install in it
	 *
	 * @param endpoint -
	 *          The endpoint to check
	 */
	private static boolean checkRequest(EndpointInfo endpoint) {
		// Returns false without connecting when an accepted protocol is set and is not "HTTP" in
		// any casing. For example, "HTTP" and "http" pass, while "TP" and
		// "HTTPS" fail. Any exception from the connection counts as false.
		boolean b = false;

		String s = endpoint.getProtocol();
		String p = endpoint.getPort();
		String a = endpoint.getAcceptedProtocol(); // accepted protocol for reporting
		// The "http" default is used only in the log message.
		s = ("".equals(s)) ? "http" : s;

		if (!"".equals(a) && !"HTTP".equalsIgnoreCase(a)) {
			AppContext ctx = AppContext.loadOptionFiles();
			EventLog log = ctx.getEventLog();
			log.logError("[Report.getReport] Cannot get report from using Protocol [" + a + "] " +
					"" + "HTTP" + " should be used instead.");
			return b;
		}

		try {
			b = canConnect(endpoint.getHost(), p);
		} catch (Exception e) {
			System.out.println("[ReqInfo] Cannot connect to " + s + " " +
					endpoint.getHost() + ":" + p + ", " + e.getMessage());
		}

		return b;
	}

	/**
	 * Read the HTTP header of input response
	 *
	 * @param is -
	 *           The input response
	 * @return str -
	 *         The HTTP header
	 */
	private static String[] readResponseHeader(InputStream is) throws IOException {
		// Reads one byte at a time so nothing past the blank line is consumed. The caller can then
		// read the body from the same stream. Returns the header lines, or null if the stream ends
		// before CR LF CR LF. Each byte is cast straight to char.
		StringBuffer buf = new StringBuffer(256);
		int c;
		char CR = '\r';
		char LF = '\n';
		char ca = 0, cb = 0, cc = 0;

		while ((c = is.read()) != -1) {
			char ch = (char) c;
			buf.append(ch);
			// ca, cb and cc hold the three characters before ch.
			if (ca == CR && cb == LF &&
					cc == CR && ch == LF) {
				return StringUtil.split(buf.toString(), "" + CR + LF);
			}
			ca = cb;
			cb = cc;
			cc = ch;
		}
		return null;
	}

	/**
	 * Sends an HTTP POST to the connector check page of the given server
	 *
	 * @param sHost -
	 *              The host address
	 * @param sPort -
	 *              The port no
	 * @return b -
	 *         A boolean indicates whether the client can connect
	 */
	private static boolean canConnect(String sHost, String sPort) throws IOException {

		Socket s = new Socket();
		InputStream is = null;
		BufferedReader br = null;
		OutputStream os = null;

		try {
			// connect within 500 milliseconds
			int nAllowedTime = 500;

			// Binds to an ephemeral local port before connecting.
			s.bind(null);
			int nPort = new Integer(sPort);
			s.connect(new InetSocketAddress(InetAddress.getByName(sHost), nPort), nAllowedTime);
			is = s.getInputStream();
			os = s.getOutputStream();
			// Connecting may take at most 500 ms. Each read after that may block for at most 1 s.
			s.setSoTimeout(1000);
			// A bare HTTP/1.0 POST with no headers and no body.
			String request = "POST /rps/system/ConnectorCheck.do HTTP/1.0\r\n\r\n";
			os = new BufferedOutput(s.getOutputStream(), 1024);
			os.write(request.getBytes());
			os.flush();
			// The header is read only to skip it.
			readResponseHeader(is);
			br = new BufferedReader(new InputStreamReader(is));
			// The first body line must be a decimal integer equal to this JVM's randomToken. Any
			// other number returns false, and non-numeric text throws NumberFormatException to the
			// caller.
			String sLine = br.readLine(); // read a line of the response
			if (sLine.length() > 0) {
				// convert the input to integer for checking
				Integer sVal = new Integer(sLine);
				if (Flags.licErrDebug) System.out.println("Read number " + sVal);

				if (sVal.intValue() == randomToken.intValue()) {
					return true;
				}
			}
		} finally {
			if (is != null) {
				is.close();
			}

			if (br != null) {
				br.close();
			}

			if (s != null) {
				s.close();
			}

			if (os != null) {
				os.close();
			}
		}
		return false;
	}

	/**
	 * Find the request object
	 *
	 * @param search -
	 *          A boolean indicates whether the endpoints should be searched when none is found yet
	 */
	public static EndpointInfo findRequest(boolean search) {
		// Without search, this returns null until an endpoint has been cached.
		if (currentRequest != null) {
			return currentRequest;
		}
		if (!search) {
			return currentRequest;
		}
		Object[] endpoints = new EndpointList().getEndpoints().toArray();

		for (int i = 0; i < endpoints.length; i++) {
			EndpointInfo endpoint = (EndpointInfo) endpoints[i];
			// Default to the first endpoint
			if (i == 0) {
				currentRequest = endpoint;
			}

			// Only accept if the protocol is not filled in or filled as HTTP
			if (!endpoint.getProtocol().equalsIgnoreCase("http") &&
					endpoint.getProtocol().length() != 0) {
				continue; // accepted protocol
			}

			String sHost = endpoint.getHost();

			// If the IP address found in xml is valid
			if (!sHost.equals("0.0.0.0")) {
				if (checkRequest(endpoint)) {
					// An RPS server was found
					currentRequest = endpoint;
					break;
				}
			} else {
				// Replace current IP by the IP of the current host machine

				// Loop through all IPs of the host currently
				StringSet ipSet = new StringSet(StringSet.DEFAULT_TYPE);

				try {
					InetAddress[] inetAddresses = Inet4Address.getAllByName(Inet4Address.getLocalHost().getHostName());
					for (int j = 0; j < inetAddresses.length; j++) {
						ipSet.add(inetAddresses[j].getHostAddress());
					}
				} catch (UnknownHostException e) {
					AppContext.loadOptionFiles().getEventLog().logError("[ReqInfo]", e);

					// Use the platform's list of IPs instead
					try {
						String[] ips = Platform.getIpAddresses();
						// Starts a fresh set so entries from the failed lookup are not mixed in.
						ipSet = new StringSet(StringSet.DEFAULT_TYPE);
						for (int j = 0; j < ips.length; j++) {
							String ip = ips[j].split("/")[0];
							if (!"127.0.0.1".equals(ip)) {
								ipSet.add(ip);
							}
						}
					} catch (IOException e1) {
						AppContext ctx = AppContext.loadOptionFiles();
						ctx.getEventLog().logError("[ReqInfo]", e1);
					}
				}

				for (String sIP : (Iterable<String>) ipSet) {
					// Overwrites the endpoint's own host. If no address passes, the endpoint keeps
					// the last address tried.
					endpoint.setHost(sIP);
					if (checkRequest(endpoint)) {
						// An RPS server was found
						currentRequest = endpoint;
						return currentRequest;
					}
				}
			}
		}
		return currentRequest;
	}

    /**
     * @return the randomToken
     */
    public static Integer getRandomToken() {
        return randomToken;
     }
}
