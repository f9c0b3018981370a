/*
 * Fetches a report page over HTTP into a temporary file, either as is or zipped, and provides the
 * recipient, charset, file naming and alert email helpers that the report jobs share. getReport
 * and getZipReport try endpoints in a fixed order: the configured report servers, the loopback
 * address, the configured host name, then each address of the local host. Each returns the first
 * non-empty download. Failures are remembered in static flags and a static address list that both
 * methods and every subclass share, so later calls skip stages that already failed. The flags and
 * the list are cleared only when a call runs out of stages and throws. Downloads go through
 * downloadToFile or downloadZipFile, which delete the temporary file on error or when it is empty.
 */
package com.ixdaria.obs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Declares no abstract methods; subclasses use its static helpers and the instance enabled flag.
 */
abstract class ReportBase
{
	// Flags set once a way of fetching the report has failed
	private static boolean loopbackFailed = false;

	/**
	 * While true, both fetch methods skip the stage that uses the configured host name as given,
	 * port included.
	 */
	private static boolean hostFailed = false;

	/**
	 * Set when any configured server fails. It is cleared only after every stage in one call has
	 * failed.
	 */
	private static boolean configFailed = false;

	/**
	 * Entries are the text from InetAddress.getHostAddress, so addresses are matched as strings; a
	 * listed address is skipped by both fetch methods until the list is cleared.
	 */
	private static ArrayList failedAddresses = new ArrayList(10);  // Local addresses that failed,
							// cleared once all addresses have failed

	static 
	{
		// AppContext.init is called first, so the server list below is read only after it.
		AppContext.init();
		servers = ReportThreadLauncher.getCachedReports();
	}
	/**
	 * Declared after the static block but with no initializer, so the list assigned above is kept;
	 * an initializer here would run later and replace it. Both fetch methods call servers.size()
	 * without a null check, so getCachedReports must return a list.
	 */
	private static ArrayList servers;  // List of report servers to consult

        /**
         * Subclasses set this to true after a completed send or a handled missing-user case; the
         * shown code never sets it back to false.
         */
        private boolean enabled = false;
        public boolean getEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }

	/**
	 * Builds recipients from the user's contacts, keeping only contacts whose name is not empty;
	 * the email address itself is not checked. A null contact list gives an empty Vector, which
	 * callers treat as nobody to send to.
	 */
	protected final static Vector getRecipients(String userName)
	{
		ArrayList contacts = AppContext.getUserManager().getUser(userName, "").getContacts();
		Vector result = new Vector(5);
		for (int i=0; contacts != null && i<contacts.size(); i++)
		{
			ContactInfo contact = (ContactInfo) contacts.get(i);
			String email = contact.getEmail();
			String name = contact.getName();
			if (!"".equals(name))
			{
				result.add(new EmailRecipient(email,name));
			}
		}
		return result;
	}

	/**
	 * Returns an existing empty file named Obs-Rpt-*.tmp in the default temp directory, which the
	 * download helpers then overwrite.
	 */
	protected final static File createTempReportFile()
		throws IOException
	{
		File report = File.createTempFile("Obs-Rpt-", ".tmp");

		File reportDir = report.getParentFile();
		if ((reportDir != null) && !reportDir.exists())
		{
			reportDir.mkdirs();
		}

		// Remove the temp file when the JVM exits
		report.deleteOnExit();
		return report;
	}

	/**
	 * Maps the user's language to a native charset name; if the user lookup or the mapping throws,
	 * the exception is logged with the user context and the mapping for a null language is
	 * returned instead.
	 */
	protected static String getCharset(String userName, String uid)
	{
		try
		{
			return toNativeCharset(AppContext.getUserManager().getUser(userName, uid).getLanguage());
		} catch (Exception e)
		{
			AppContext.getAccountManager();
			String msg = LogContextUtil.getUserContext(userName, uid);
			AppContext.getLogger().logException(e, msg, "");
			return toNativeCharset(null);
		}
	}

	/**
	 * Lets callers map a language that does not come from a user, such as the server language in
	 * UsageReport.
	 */
	protected static String toNativeCharset(String language)
	{
		return CharsetUtil.getNativeCharSet(language);
	}

	//----------------------------------------------------------

	/**
	 * Fetch the html report from a specified host and return as a file in local temp folder
	 */
	private static File fetchReportFromHost(String scheme, String hostName, String port,
						HashMap values, String reportURI)
		throws IOException
	{
		File htmlReport;
		htmlReport = downloadToFile(scheme + "://" + hostName + ":" + port + reportURI, values);

		// downloadToFile deletes a zero-length file itself, so an empty response arrives here as a
		// file that no longer exists and falls through to the exception.
		if (htmlReport.exists() && htmlReport.length() != 0)
		{
			return htmlReport;
		}

		if (htmlReport.exists())
		{
			htmlReport.delete();
		}

		throw new IOException("Empty report generated");
	}

	/**
	 * Fetch the html report to local temp folder
	 */
	protected static File getReport(String reportURI, HashMap values, String userName)
		throws IOException
	{
		// Stage one: each configured server in list order, skipped entirely once any server has
		// failed in an earlier call. The first non-empty file ends the whole method.
		if (!configFailed)
		{
			for (int i=0; i<servers.size(); i++)
			{
				ReportServer server = (ReportServer) servers.get(i);

				String scheme = server.getScheme();
				String hostName = server.getHost();
				String port = server.getPort();
				String protocol = server.getProtocol();

				// An empty scheme defaults to http; the port is used exactly as the server entry
				// gives it.
				if ("".equals(scheme))
				{
					scheme = "http";
				}

				// "HTTP".indexOf(protocol) accepts any substring of HTTP, so HTTP passes and HTTPS
				// fails. A rejected protocol only sets the flag and logs; this server is still
				// tried below in the same call.
				if (!"".equals(protocol) && "HTTP".indexOf(protocol) < 0)
				{
					configFailed = true;
					AppContext.getLogger().logMessage("[Report.getReport] " +
						"Cannot get report from" + " using Protocol [" + protocol + "] " +
						"HTTP" + " should be used instead.",
						userName, "");
				}


				if ("".equals(hostName) || "0.0.0.0".equals(hostName))
				{
					try
					{
						return fetchReportFromHost(scheme, "127.0.0.1", port, values, reportURI);
					} catch (Exception e)
					{
						// Any failure, including an empty report, sets configFailed. Within this
						// call the loop moves on to the next server; later calls go straight to
						// the loopback stage.
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getReport] " +
							"Cannot get report from " + scheme + " 127.0.0.1:" + port,
							userName, "");
					}
					try
					{
						return fetchReportFromHost(scheme, "localhost", port, values, reportURI);
					} catch (Exception e)
					{
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getReport] " +
							"Cannot get report from " + scheme + " localhost:" + port,
							userName, "");
					}
				}
				else
				{
					try
					{
						return fetchReportFromHost(scheme, hostName, port, values, reportURI);
					} catch (Exception e)
					{
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getReport] " +
							"Cannot get report from " + scheme + " " + hostName + ":" + port,
							userName, "");
					}
				}
			}
		}

		if (!loopbackFailed)
		{
			// Try the loopback address
			try
			{
				File htmlReport = downloadToFile("http://127.0.0.1" + getPortSuffix() + reportURI, values);
				if (htmlReport.exists() && htmlReport.length() != 0)
				{
					return htmlReport;
				}
				// Throwing here sends an empty download into the catch, so it is recorded like any
				// other failure.
				throw new IOException("Empty report generated");

			} catch (Exception e)
			{
				loopbackFailed = true;

				AppContext.getLogger().logMessage("[Report.getReport] " +
					"Cannot get report from 127.0.0.1" + getPortSuffix(),
					userName, "");
			}
		}

		if (!hostFailed)
		{
			// Well now try using the configured host name
			//
			String host = AppContext.getServerConfig().getHostName();

			try {
				File htmlReport = downloadToFile("http://" + host + reportURI, values);
				if (htmlReport.exists() && htmlReport.length() != 0)
				{
					return htmlReport;
				}
				throw new IOException("Empty report generated");
			} catch (Exception e)
			{
				hostFailed = true;

				AppContext.getLogger().logMessage("[Report.getReport] " +
					"Cannot get report from " + host,
					userName, "");
			}
		}

		// If the local host name cannot be resolved, no local addresses are tried.
		InetAddress addresses[] = null;
		try
		{
			addresses = getLocalAddresses();
		} catch (UnknownHostException e)
		{
			AppContext.getLogger().logMessage("[Report.getReport] " +
				"Cannot resolve local host name", userName, "");
		}

		// Stage four: every address the local host name resolves to, in resolver order. Addresses
		// that failed in earlier calls are skipped, and each new failure is added to the list.
		for (int i=0; addresses != null && i<addresses.length; i++)
		{
			try
			{
				if (failedAddresses.contains(addresses[i].getHostAddress()))
				{
					continue;
				}

				File htmlReport = downloadToFile("http://" +
					addresses[i].getHostAddress() + getPortSuffix() + reportURI, values);
				if (htmlReport.exists() && htmlReport.length() != 0)
				{
					return htmlReport;
				}
				throw new IOException("Empty report generated");
			} catch (Exception e)
			{
				failedAddresses.add(addresses[i].getHostAddress());

				AppContext.getLogger().logMessage("[Report.getReport] " +
					"Cannot get report from " +
					addresses[i].getHostAddress() + getPortSuffix(),
					userName, "");
			}
		}

		// Reaches this point means all configured addresses and loopback address has been
		// probed but fail to get the html report.
		//

		hostFailed = false;
		// The flags are cleared only after every stage has failed, so the next call retries them
		// all.
		loopbackFailed = false;
		configFailed = false;
		failedAddresses.clear();
		throw new IOException("[Report.getReport] Error getting report from all available IP addresses !!");
	} // End of getReport


	/**
	 * Streams the response for the full URL into a new temp file in 2048-byte blocks. On an
	 * IOException the file is deleted and the exception rethrown. A file left at zero length is
	 * deleted in finally, so after an empty response the returned File no longer exists.
	 */
	private static File downloadToFile(String reportURI, HashMap parameters)
		throws IOException
	{
		File zipFile = createTempReportFile();

		ReportHttpClient http = new ReportHttpClient();

		// Download file from HTTP server

		InputStream in = null;
		try
		{
			in = new BufferedInputStream(http.openStream(reportURI, parameters), 2048);
			// The output stream is opened only after the request stream is open, and its own
			// finally closes it, so the data is flushed before the length check below.
			OutputStream out = new BufferedOutputStream(new FileOutputStream(zipFile), 2048);
			try
			{
				byte[] bytes = new byte[2048];
				int i;
				while ((i = in.read(bytes)) != -1)
				{
					out.write(bytes, 0, i);
				}
			} finally
			{
				out.close();
			}
		} catch (IOException e)
		{
			if (zipFile.exists())
			{
				zipFile.delete();
			}
			throw e;
		} finally
		{
			// in is still null when openStream threw, hence the check.
			if (in != null)
			{
				in.close();
			}
			if (zipFile != null && zipFile.exists() && zipFile.length() == 0)
			{
				zipFile.delete();
			}
		}
		return zipFile;
	}

	//----------------------------------------------------------

	/**
	 * Fetch the report from a specified host and return it zipped as a file in local temp folder
	 */
	private static File downloadZipFromHost(String scheme, String hostName, String port,
						HashMap values, String reportURI,
						String entry)
		throws IOException
	{
		// No length check is done here; downloadZipFile throws itself when no bytes arrive.
		return downloadZipFile(scheme + "://" + hostName + ":" + port + reportURI, values, entry);
	}

	/**
	 * Fetch the report zipped to local temp folder
	 */
	protected static File getZipReport(String reportURI, HashMap values, String entry, String userName)
		throws IOException
	{
		// Uses the same endpoint order, flags and failed-address list as getReport, so a failure
		// in either method makes both skip that stage on later calls. The result is a zip holding
		// one entry named entry.
		if (!configFailed)
		{
			for (int i=0; i<servers.size(); i++)
			{
				ReportServer server = (ReportServer) servers.get(i);

				String scheme = server.getScheme();
				String hostName = server.getHost();
				String port = server.getPort();
				String protocol = server.getProtocol();

				if ("".equals(scheme))
				{
					scheme = "http";
				}

				if (!"".equals(protocol) && "HTTP".indexOf(protocol) < 0)
				{
					configFailed = true;
					AppContext.getLogger().logMessage("[Report.getReport] " +
						"Cannot get report from" + " using Protocol [" + protocol + "] " +
						"HTTP" + " should be used instead.",
						userName, "");
				}

				if ("".equals(hostName) || "0.0.0.0".equals(hostName))
				{
					try
					{
						return downloadZipFromHost(scheme, "127.0.0.1", port, values, reportURI, entry);
					} catch (Exception e)
					{
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getZipReport] " +
							"Cannot get report from " + scheme + " 127.0.0.1 " + port,
							userName, "");
					}

					try
					{
						return downloadZipFromHost(scheme, "localhost", port, values, reportURI, entry);
					} catch (Exception e)
					{
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getZipReport] " +
							"Cannot get report from " + scheme + " localhost " + port,
							userName, "");
					}
				}
				else
				{

					try
					{
						return downloadZipFromHost(scheme, hostName, port, values, reportURI, entry);
					} catch (Exception e)
					{
						configFailed = true;
						AppContext.getLogger().logMessage("[Report.getZipReport] " +
							"Cannot get report from " + scheme + " " + hostName + "" + port,
							userName, "");
					}
				}
			}
		}

		if (!loopbackFailed)
		{
			// Try the loopback address
			try
			{
				File htmlReport = downloadZipFile("http://" + "127.0.0.1" + getPortSuffix() + reportURI, values, entry);
				if (htmlReport.exists() && htmlReport.length() != 0)
				{
					return htmlReport;
				}
				throw new IOException("Empty report generated");

			} catch (Exception e)
			{
				loopbackFailed = true;

				AppContext.getLogger().logMessage("[Report.getZipReport] " +
					"Cannot get report from 127.0.0.1" + getPortSuffix(),
					userName, "");
			}
		}

		if (!hostFailed)
		{
			// Well now try using the configured host name
			//
			String host = AppContext.getServerConfig().getHostName();

			try {
				File htmlReport = downloadZipFile("http://" + host + reportURI, values, entry);
				if (htmlReport.exists() && htmlReport.length() != 0)
				{
					return htmlReport;
				}
				throw new IOException("Empty report generated");
			} catch (Exception e)
			{
				hostFailed = true;

				AppContext.getLogger().logMessage("[Report.getZipReport] " +
					"Cannot get report from " + host,
					userName, "");
			}
		}

		InetAddress addresses[] = null;
		try
		{
			addresses = getLocalAddresses();
		} catch (UnknownHostException e)
		{
			AppContext.getLogger().logMessage("[Report.getZipReport] " +
				"Cannot resolve local host name", userName, "");
		}

		for (int i=0; addresses != null && i<addresses.length; i++)
		{
			try
			{
				if (failedAddresses.contains(addresses[i].getHostAddress()))
				{
					continue;
				}

				File file = downloadZipFile("http://" +
						addresses[i].getHostAddress() +
						getPortSuffix() + reportURI, values, entry);
				if (file.exists() && file.length() != 0)
				{
					return file;
				}
				throw new IOException("Empty report generated");
			} catch (Exception e)
			{
				failedAddresses.add(addresses[i].getHostAddress());

				AppContext.getLogger().logMessage("[Report.getZipReport] " +
					"Cannot get report from " +
					addresses[i].getHostAddress() + getPortSuffix(),
					userName, "");
			}
		}

		// Reaches this point means all configured addresses and loopback address has been
		// probed but fail to get the html report.
		//

		hostFailed = false;
		loopbackFailed = false;
		configFailed = false;
		failedAddresses.clear();
		throw new IOException("[Report.getZipReport] Error getting report from all available IP addresses !!");
	} // End of getZipReport


	/**
	 * Writes the response bytes into a new zip at best compression, as one entry named entry. The
	 * entry's size and time are set and the stream closed in finally even if the copy fails. A
	 * zero-byte response then throws, and the catch deletes the file.
	 */
	private static File downloadZipFile(String reportURI, HashMap parameters, String entry)
		throws IOException
	{
		File zipFile = createTempReportFile();

		ReportHttpClient http = new ReportHttpClient();

		// Download file from HTTP server
		InputStream in = null;

		try {
			in = new BufferedInputStream(http.openStream(reportURI, parameters), 2048);
			ZipOutputStream zOut =
				new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 2048));
			zOut.setLevel(Deflater.BEST_COMPRESSION);
			ZipEntry zipEntry = new ZipEntry(entry);
			zOut.putNextEntry(zipEntry);
			// Counts the bytes copied from the response; zero means the server sent nothing.
			long total = 0;

			try
			{
				byte[] bytes = new byte[2048];
				int i;
				while ((i = in.read(bytes)) != -1)
				{
					total += i;
					zOut.write(bytes, 0, i);
				}
			} finally
			{
				zipEntry.setSize(total);
				zipEntry.setTime(System.currentTimeMillis());
				zOut.flush();
				zOut.closeEntry();
				zOut.close();
			}
			if (total == 0)
			{
				throw new IOException("Empty report generated");
			}
		}
		catch (Exception e)
		{
			if (zipFile.exists())
			{
				zipFile.delete();
			}
			throw e;
		} finally
		{
			if (in != null)
			{
				in.close();
			}
			// A zip holding one entry is never zero bytes, so an empty download is rejected by
			// the byte count above.
			if (zipFile != null && zipFile.exists() && zipFile.length() == 0)
			{
				zipFile.delete();
			}
		}
		return zipFile;
	}

	//----------------------------------------------------------

	protected static void sendAlertEmail(String debugInfo, String userName, String uid)
	{
		// debugInfo becomes the body, and the subject is the current thread name followed by the
		// current date and time. Any exception is logged rather than thrown.
		String callerID = Thread.currentThread().getName();

		//
		// Alerts go to the contact of the user's folder when that folder has alerts enabled,
		// otherwise to the admin
		//
		try
		{
			String subject = callerID + " " + new Date().toString();

			ArrayList results = new ArrayList();


			Object content = null;

			Collection recipients = new ArrayList();

			// With no user name, the alert goes to the admin.
			if ("".equals(userName))  // If no user
			{
				// Send to admin
				sendEmail(AppContext.getServerConfig().getSmtpServers(),
					AppContext.getServerConfig().getSender(),
					AppContext.getServerConfig().getAdminRecipients(), subject, debugInfo);
			}
			else
			{
				// getUser may throw for an unknown user; the catch below logs it and no alert is
				// sent.
				UserAccount user = AppContext.getUserManager().getUser(userName, uid);

				if ("".equals(user.getOwner()))
				{
					// Send to admin
					sendEmail(AppContext.getServerConfig().getSmtpServers(),
						AppContext.getServerConfig().getSender(),
						AppContext.getServerConfig().getAdminRecipients(), subject, debugInfo);
				}
				else
				{
					UserFolder folder = AppContext.getAccountManager().getFolder(user.getOwner());
					if (folder == null)
					{
						// Send to admin
						sendEmail(AppContext.getServerConfig().getSmtpServers(),
							AppContext.getServerConfig().getSender(),
							AppContext.getServerConfig().getAdminRecipients(), subject, debugInfo);
					}
					else
					{
						if (folder.isAlertEnabled())
						{
							Collection smtpServers;
							// A null or empty folder server list falls back to the server-wide
							// SMTP servers.
							if (folder.getSmtpServers() != null && folder.getSmtpServers().size() > 0 )
							{
								smtpServers = folder.getSmtpServers();
							}
							else
							{
								smtpServers = AppContext.getServerConfig().getSmtpServers();
							}

							// The sender is looked up for the owning folder and the user's type,
							// not taken from the server config.
							EmailRecipient from =
								AppContext.getAccountManager().getSender(user.getOwner(), user.getUserType());

							recipients.add(new EmailRecipient(folder.getEmail(), folder.getName()));

							sendEmail(smtpServers,
								from,
								recipients,
								subject, debugInfo);
						}
						else
						{
							// Send to admin
							sendEmail(AppContext.getServerConfig().getSmtpServers(),
								AppContext.getServerConfig().getSender(),
								AppContext.getServerConfig().getAdminRecipients(), subject, debugInfo);
						}
					}
				} // End of else
			}
		}
		catch (Exception e)
		{
			AppContext.getLogger().logError("Error sending alert email !! ", e, userName, "");
		}
	}

	/**
	 * cause must not be null, since its message is appended after a blank line. An empty userName
	 * sends the alert to the admin recipients.
	 */
	protected static void sendErrorEmail(String reason, Throwable cause, String userName, String uid)
	{
		sendAlertEmail(reason + "\n\n" + cause.getMessage(), userName, uid);
	}

	private static void sendEmail(Collection smtpServers, EmailRecipient sender, Collection recipients, String subject, String content)
	{
		// Sends plain text with the charset name "utf8" and nulls for the other ReportEmailSender
		// arguments.
		ReportEmailSender.sendEmail(smtpServers, sender, recipients, null, null, subject, content, null, null, "utf8");
	}

	//----------------------------------------------------------

	protected static String getReportFileName(String pattern)
	{
		// MessageFormat puts the date text in place of {0}, so RestoreReport{0}.zip becomes
		// RestoreReport_ plus year-month-day plus .zip. Single quotes in a pattern are
		// MessageFormat quote marks and would not appear in the result.
		String dateString = com.ixdaria.afc.util.DateUtil.format(new Date(), "_yyyy-MM-dd");

		return MessageFormat.format(pattern, dateString);
	}

	//----------------------------------------------------------

	private static InetAddress[] getLocalAddresses() throws UnknownHostException
	{
		// Resolves the machine's own name, then every address registered for it; an unresolvable
		// name throws UnknownHostException to the caller.
		String hostName = InetAddress.getLocalHost().getHostName();
		return InetAddress.getAllByName(hostName);

	}

	//----------------------------------------------------------

	private static String getPortSuffix()
	{
		// Host name is in the form host[:port]

		String url = AppContext.getServerConfig().getHostName();

		// Find the colon
		//
		int p = url.indexOf(":");

		if (p == -1)
		{
			// No port specified, use default
			//
			return ":80";
		}

		// Returns everything from the first colon on, so backup01:8443 gives :8443.
		return url.substring(p);
	}

} // End of class ReportBase
