/*
 * Writes a ReportInfo as UTF-8 XML and reads one back through XmlReportHandler and
 * XmlReportParser. writeXml pushes SAX events into a TransformerHandler in a fixed order: a root
 * element with product and SystemInfo attributes, then server, one mac per MAC address, a
 * local-ip-list for DefaultReportInfo, contact, one users element per license period holding its
 * user records, and module-usage. Along the way it logs license period and user attributes, and
 * totals per user how many records have MSES set to Y.
 */
package com.ixdaria.obs;

import com.ixdaria.obs.www.Util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlReportWriter implements BackupContext {
	/**
	 * Starts as a DefaultReportInfo; setReportInfo replaces it, and readReport returns whatever is
	 * held here once parsing ends.
	 */
	ReportInfo reportInfo = new DefaultReportInfo();
	private XmlReportParser parser;

	private XmlReportHandler parseHandler;

	protected static final String ROOT_ELEMENT =
		ReportConstants.ROOT_TAG;

	protected static final String PRODUCT_NAME_ATTR =
		ReportConstants.PRODUCT_NAME;

	protected static final String PRODUCT_VERSION_ATTR =
		ReportConstants.PRODUCT_VERSION;

	protected static final String SERVER_ELEMENT =
		ReportConstants.SERVER_TAG;

	protected static final String CLIENT_ID_ATTR =
		ReportConstants.CLIENT_ID;

	protected static final String SERVER_URL_ATTR =
		ReportConstants.SERVER_URL;

	protected static final String SERVER_NAME_ATTR =
		ReportConstants.SERVER_NAME;

	protected static final String LICENSE_KEY_ATTR =
		ReportConstants.LICENSE_KEY;

	protected static final String MAC_ADDRESS_ATTR =
		ReportConstants.MAC_ADDRESS;

	private static final String RESERVED_ATTR =
		ReportConstants.RESERVED;

	@Override
	public void setReportInfo(ReportInfo ri)
	{
		this.reportInfo = ri;
	}

	@Override
	public ReportInfo getReportInfo()
	{
		return this.reportInfo;
	}

	@Override
	public ReportInfo readReport(InputStream is)
	{
		// The handler gets this writer, and the value returned is this.reportInfo as it stands
		// after parse returns.
		this.parseHandler = new XmlReportHandler(this);
		this.parser = new XmlReportParser(this.parseHandler);
		this.parser.parse(is);
		return this.reportInfo;
	}

	@Override
	public void writeReport(OutputStream os) throws IOException
	{
		Writer osw = null;
		try
		{
			// Closing the BufferedWriter in finally flushes it and also closes the caller's
			// stream; writeXml leaves its writer open, so this close is what pushes the buffered
			// output out.
			osw = new BufferedWriter(new OutputStreamWriter(os,
				"UTF-8"));
			this.writeXml(osw);
		}
		finally
		{
			if(osw != null)
			{
				osw.close();
			}
		}
	}

	/**
	 * Output goes to writer, which is left open. TransformerConfigurationException and
	 * SAXException are rethrown wrapped in an IllegalStateException.
	 */
	public void writeXml(Writer writer)
	{
		try
		{
			StreamResult streamResult;
			streamResult = new StreamResult(writer);
			SAXTransformerFactory tf =
				(SAXTransformerFactory)SAXTransformerFactory.newInstance();
			// SAX2.0 ContentHandler.
			TransformerHandler hd = tf.newTransformerHandler();
			// Only the encoding is set; indentation and other output properties keep the
			// transformer's defaults.
			Transformer serializer = hd.getTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING,
				"UTF-8");
			hd.setResult(streamResult);
			hd.startDocument();
			AttributesImpl atts = new AttributesImpl();
			// ROOT element
			atts.addAttribute("", "", PRODUCT_NAME_ATTR, "CDATA",
				this.reportInfo.getProductName());
			atts.addAttribute("", "", PRODUCT_VERSION_ATTR, "CDATA",
				this.reportInfo.getProductVersion());
			atts.addAttribute("", "", "reason", "CDATA", 
					this.reportInfo.getReason());
			// From here on, root attributes read getSystemInfo(), which must be non-null when
			// writing.
			atts.addAttribute("", "", "local-ip", "CDATA", 
					this.reportInfo.getSystemInfo().getLocalIp());
			atts.addAttribute("", "", "local-port", "CDATA", 
					this.reportInfo.getSystemInfo().getLocalPort());
			atts.addAttribute("", "", "domain-name", "CDATA", 
					this.reportInfo.getSystemInfo().getDomainName());
			atts.addAttribute("", "", "domain-user", "CDATA", 
					this.reportInfo.getSystemInfo().getDomainUser());
			atts.addAttribute("", "", "server-url", "CDATA", 
					this.reportInfo.getSystemInfo().getServerUrl());
			atts.addAttribute("", "", "locale", "CDATA", 
					this.reportInfo.getSystemInfo().getLocale());
			atts.addAttribute("", "", "admin-name", "CDATA", 
					this.reportInfo.getSystemInfo().getAdminName());
			atts.addAttribute("", "", "admin-email", "CDATA", 
					this.reportInfo.getSystemInfo().getAdminEmail());
			// The time of writing, in milliseconds since the epoch, not a value taken from the
			// report.
			atts.addAttribute("", "", "current-time", "CDATA", 
					new Long(System.currentTimeMillis()).toString());
			// Booleans are written as "Y" or "N".
			atts.addAttribute("", "", "mismatch", "CDATA", this.reportInfo.getSystemInfo().isMismatch() ? "Y" : "N");
			atts.addAttribute("", "", "os", "CDATA", this.reportInfo.getSystemInfo().getOs());
			atts.addAttribute("", "", "number-of-obm-users", "CDATA", this.reportInfo.getSystemInfo().getObmUserCount());
			atts.addAttribute("", "", "number-of-acb-users", "CDATA", this.reportInfo.getSystemInfo().getAcbUserCount());
			atts.addAttribute("", "", "number-of-backups", "CDATA", this.reportInfo.getSystemInfo().getBackupCount());
			atts.addAttribute("", "", "version", "CDATA", this.reportInfo.getSystemInfo().getVersion());
			atts.addAttribute("", "", "request-free-lic", "CDATA", this.reportInfo.isFreeLicenseRequested() ? "Y" : "N");

			hd.startElement("", "", ROOT_ELEMENT, atts);

			// SERVER element
			atts = new AttributesImpl();
			atts.addAttribute("", "", CLIENT_ID_ATTR, "CDATA", 
					this.reportInfo.getClientId());
			atts.addAttribute("", "", SERVER_URL_ATTR, "CDATA", 
					this.reportInfo.getServerUrl());
			atts.addAttribute("", "", SERVER_NAME_ATTR, "CDATA",
					this.reportInfo.getServerName());
			atts.addAttribute("", "", LICENSE_KEY_ATTR, "CDATA",
					this.reportInfo.getLicenseKey());
			atts.addAttribute("", "", "random-key", "CDATA",  
					this.reportInfo.getSystemInfo().getRandomKey());
			hd.startElement("", "", SERVER_ELEMENT, atts);
			// The server element is empty, with all its data in attributes; mac, contact, user and
			// module-usage follow the same pattern.
			hd.endElement("", "", SERVER_ELEMENT);
			String macAddress;
			// Must be non-null; an empty list writes no mac elements.
			ArrayList array = this.reportInfo.getMacAddresses();
			Iterator it = array.iterator();
			while(it.hasNext())
			{
				macAddress = (String)it.next();
				atts = new AttributesImpl();
				atts.addAttribute("", "", MAC_ADDRESS_ATTR, "CDATA",
					macAddress);
				// MAC addresses are logged only in debug mode when statistics exist, while period
				// and user details below are always logged.
				if(DebugConfig.DEBUG && ServerContext.getStatistics() != null) {
					ServerContext.getLogger().logDetail(MAC_ADDRESS_ATTR + "=" + macAddress, "", "");
				}
				hd.startElement("", "", "mac", atts);
				hd.endElement("", "", "mac");
			}
			writeLocalIps(this.reportInfo, hd, atts);
			//contact details
			atts = new AttributesImpl();
			atts.addAttribute("", "", "company-name", "CDATA", this.reportInfo.getSystemInfo().getCompanyName());
			atts.addAttribute("", "", "contact-name", "CDATA", this.reportInfo.getSystemInfo().getContactName());
			atts.addAttribute("", "", "contact-email", "CDATA", this.reportInfo.getSystemInfo().getContactEmail());
			atts.addAttribute("", "", "contact-phone", "CDATA", this.reportInfo.getSystemInfo().getContactPhone());
			hd.startElement("", "", "contact", atts);
			hd.endElement("", "", "contact");
			atts = new AttributesImpl();
			//LicensePeriod
			LinkedList periodList = this.reportInfo.getLicensePeriods();
			LicensePeriod period;

			Iterator periodIt = periodList.iterator();
			while(periodIt.hasNext())
			{
				atts = new AttributesImpl();
				period = (LicensePeriod)periodIt.next();
				String start = period.getPeriod();
				String number = period.getNumberOfUser();
				String remarks = period.getRemarks();
				atts.addAttribute("", "", "period", "CDATA", start);
				ServerContext.getLogger().logDetail("period=" + start, "", "");
				atts.addAttribute("", "", "numberOfUser", "CDATA",
					number);
				ServerContext.getLogger().logDetail("numberOfUser=" + number, "", "");
				atts.addAttribute("", "", "remarks", "CDATA", remarks);
				ServerContext.getLogger().logDetail("remarks=" + remarks, "", "");

				hd.startElement("", "", "users", atts);

				//user
				LinkedList userList = period.getUsers();
				UsageRecord userRecord;
				LinkedList attsList;
				NameValue nv;
				Iterator userIt = userList.iterator();
				// mses and lastUser start fresh for each period; names are compared after
				// Util.removeDAGSeparator(name, "*DAG"), and the total is logged when the name
				// changes and after the last record.
				int mses = 0;
				String lastUser = "";
				while(userIt.hasNext())
				{
					atts = new AttributesImpl();
					userRecord = (UsageRecord)userIt.next();
					attsList = userRecord.getAttributes();

					Iterator attIt = attsList.iterator();
					String userName = "";
					// Set once a name holding *DAG is read in this record, which stops the detail
					// log for that attribute and the record's later ones; earlier attributes were
					// already logged.
					int vcount = 0;
					while(attIt.hasNext())
					{
						nv = (NameValue)attIt.next();
						String key = nv.getName();
						String value = nv.getValue();
						if("name".equals(key))
						{
							userName = value;
							String user = Util.removeDAGSeparator(userName, "*DAG");
							// Example: two records in a row whose names reduce to the same user,
							// each with MSES=Y, then a record for another user; reading the third
							// name logs MSESQuota=2 for the first user and resets the count to 0.
							// An MSES attribute placed before name counts toward the previous
							// user, since the reset happens only when name is read.
							if(lastUser.length() > 0 && lastUser.equals(user) == false)
							{
								ServerContext.getLogger().logDetail("MSESQuota=" + mses, lastUser, "");
								mses = 0;
							}
							if(userName.indexOf("*DAG") >= 0)
							{
								vcount = 1;
								lastUser = Util.removeDAGSeparator(userName, "*DAG");
							}
							else
							{
								lastUser = userName;
							}
						}
						else if("MSES".equals(key))
						{
							if("Y".equals(value))
							{
								++mses;
							}
						}
						if(vcount == 0)
						{
							ServerContext.getLogger().logDetail(key + "=" + value, userName, "");
						}
						// Every attribute of the record, name and MSES included, is copied onto
						// the user element.
						atts.addAttribute("", "", key, "CDATA", value);
					}

					hd.startElement("", "", "user", atts);
					hd.endElement("", "", "user");
				}
				// Logs the last user's total; a period with no named records logs nothing.
				if(lastUser.length() > 0)
				{
					String user = Util.removeDAGSeparator(lastUser, "*DAG");
					ServerContext.getLogger().logDetail("MSESQuota=" + mses, user, "");
				}

				hd.endElement("", "", "users");
			}
			// Module usage goes in one empty element after all periods, and getModuleUsage() must
			// be non-null.
			atts = new AttributesImpl();
			atts.addAttribute("", "", "number-of-exchange", "CDATA", this.reportInfo.getModuleUsage().getExchangeCount());
			atts.addAttribute("", "", "number-of-mapi-mailbox", "CDATA", this.reportInfo.getModuleUsage().getMapiMailboxCount());
			atts.addAttribute("", "", "number-of-mssql", "CDATA", this.reportInfo.getModuleUsage().getMssqlCount());
			atts.addAttribute("", "", "number-of-oracle", "CDATA", this.reportInfo.getModuleUsage().getOracleCount());
			atts.addAttribute("", "", "number-of-domino", "CDATA", this.reportInfo.getModuleUsage().getDominoCount());
			atts.addAttribute("", "", "number-of-notes", "CDATA", this.reportInfo.getModuleUsage().getNotesCount());
			atts.addAttribute("", "", "number-of-in-file-delta", "CDATA", this.reportInfo.getModuleUsage().getInFileDeltaCount());
			atts.addAttribute("", "", "number-of-shadow-copy", "CDATA", this.reportInfo.getModuleUsage().getShadowCopyCount());
			atts.addAttribute("", "", "number-of-nas-client", "CDATA", this.reportInfo.getModuleUsage().getNasClientCount());
			atts.addAttribute("", "", "number-of-delta-merge", "CDATA", this.reportInfo.getModuleUsage().getDeltaMergeCount());
			atts.addAttribute("", "", "nas-server", "CDATA", this.reportInfo.getModuleUsage().getNasServer());
			atts.addAttribute("", "", "ubs", "CDATA", this.reportInfo.getModuleUsage().getUbs());
			atts.addAttribute("", "", "ha", "CDATA", this.reportInfo.getModuleUsage().getHa());
			atts.addAttribute("", "", "number-of-ms-vm", "CDATA", this.reportInfo.getModuleUsage().getMsVmCount());
			atts.addAttribute("", "", "number-of-vmware", "CDATA", this.reportInfo.getModuleUsage().getVmwareCount());
			hd.startElement("", "", "module-usage", atts);
			hd.endElement("", "", "module-usage");

			hd.endElement("", "", ROOT_ELEMENT);
			hd.endDocument();
		}
		catch(TransformerConfigurationException tce)
		{
			throw new IllegalStateException(tce.toString(), tce);
		}
		catch(SAXException se)
		{
			throw new IllegalStateException(se.toString(), se);
		}
	}
	
	/**
	 * Adds local-ip-list only for DefaultReportInfo, reading its shared static local IP list; any
	 * other ReportInfo, EmptyReportInfo included, gets no such element. Each entry becomes a
	 * local-ip element whose attribute is named MAC_ADDRESS_ATTR, the same name the mac elements
	 * use.
	 */
	protected void writeLocalIps(ReportInfo reportInfo, TransformerHandler hd, AttributesImpl atts) 
		throws SAXException
	{
		if(reportInfo instanceof DefaultReportInfo == false)
			return;
		AttributesImpl parent = new AttributesImpl();
		hd.startElement("", "", "local-ip-list", parent);
		String macAddress;
		ArrayList array = ((DefaultReportInfo)reportInfo).getLocalIps();
		Iterator it = array.iterator();
		while (it.hasNext()) {
			macAddress = (String) it.next();
			parent = new AttributesImpl();
			parent.addAttribute("", "", MAC_ADDRESS_ATTR, "CDATA", macAddress);
			hd.startElement("", "", "local-ip", parent);
			hd.endElement("", "", "local-ip");
		}
		hd.endElement("", "", "local-ip-list");
	}
}
