/*
 * Serializes a ReportInfo as an XML report and reads one back through XmlHandler and XmlParser.
 * writeReport wraps the stream in a UTF-8 writer and hands it to writeReportXml. That method feeds
 * SAX events to an identity transformer: a root element with client, local, locale, admin, time,
 * OS and version attributes, then an identity element, one mac element per address and a contact
 * element. readReport parses into the reportInfo field, which setReportInfo can swap beforehand.
 */
package com.ixdaria.config;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ReportWriter implements ReportStore2 {

	private XmlParser parser;
	private XmlHandler handler;

	/**
	 * Starts as a fresh ReportInfoImpl, whose own fields are empty strings and whose detail object
	 * is non-null.
	 */
	ReportInfo reportInfo = new ReportInfoImpl();

	static final String reportTag = Messages.REPORT;
	static final String clientIdAttr = Messages.CLIENT_ID;
	static final String productAttr = Messages.PRODUCT;

	static final String identityTag = Messages.IDENTITY;
	static final String serverHostAttr = Messages.SERVER_HOST;
	static final String serverPathAttr = Messages.SERVER_PATH;
	static final String serverPortAttr = Messages.SERVER_PORT;
	private static final String macListTag = Messages.MAC_LIST;
	static final String macAttr = Messages.MAC_ADDRESS;
	private static final String unusedTag = Messages.SPARE;

	public void setReportInfo(ReportInfo reportInfo) {
		this.reportInfo = reportInfo;
	}

	public ReportInfo getReportInfo() {
		return reportInfo;
	}

	/**
	 * XmlHandler receives this writer, so parse callbacks can reach it. The method returns the
	 * reportInfo field as it stands after parsing, and a parse failure arrives here as an
	 * IllegalStateException from XmlParser.parse.
	 */
	public ReportInfo readReport(InputStream is) {
		// Build the document
		handler = new XmlHandler(this);
		parser = new XmlParser(handler);

		parser.parse(is);

		return reportInfo;
	}

	public void writeReport(OutputStream os) throws IOException {
		Writer w = null;

		try {

			w = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

			writeReportXml(w);
		} finally {

			if (w != null) {
				// Closing the BufferedWriter flushes it and also closes os, so the caller's stream
				// is closed after this returns.
				w.close();
			}
		}
	}

	/**
	 * Configuration and SAX failures are caught below and not passed on to the caller. reportInfo
	 * and its getInfo() result must be non-null.
	 */
	public void writeReportXml(java.io.Writer w) {
		try {
			// Get SAX Transformer handler
			StreamResult sr = new StreamResult(w);
			SAXTransformerFactory stf = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
			TransformerHandler th = stf.newTransformerHandler();

			// Set transformer properties
			th.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			th.setResult(sr);

			// Start document
			th.startDocument();

			// Start element
			AttributesImpl atts = new AttributesImpl();
			atts.addAttribute("", "", clientIdAttr, "CDATA", reportInfo.getClientId());
			atts.addAttribute("", "", productAttr, "CDATA", reportInfo.getProductName());
			atts.addAttribute("", "", "reason", "CDATA", reportInfo.getReason());
			// Add for local info
			atts.addAttribute("", "", "local-ip", "CDATA", reportInfo.getInfo().getLocalIp());
			atts.addAttribute("", "", "local-port", "CDATA", reportInfo.getInfo().getLocalPort());
			atts.addAttribute("", "", "domain-name", "CDATA", reportInfo.getInfo().getDomainName());
			atts.addAttribute("", "", "domain-user", "CDATA", reportInfo.getInfo().getDomainUser());

			// Add for custom server
			atts.addAttribute("", "", "server-url", "CDATA", reportInfo.getInfo().getServerUrl());

			// Add for locale
			atts.addAttribute("", "", "locale", "CDATA", reportInfo.getInfo().getLocaleName());

			// Add for admin information
			atts.addAttribute("", "", "admin-name", "CDATA", reportInfo.getInfo().getAdminName());
			atts.addAttribute("", "", "admin-email", "CDATA", reportInfo.getInfo().getAdminEmail());

			// Milliseconds since the epoch as a decimal string, taken at write time rather than
			// from reportInfo.
			atts.addAttribute("", "", "current-time", "CDATA", (new Long(System.currentTimeMillis())).toString());
			atts.addAttribute("", "", "mismatch", "CDATA", reportInfo.getInfo().isMismatch() ? "Y" : "N");

			// Add OS and version info
			atts.addAttribute("", "", "os", "CDATA", reportInfo.getInfo().getOs());
			atts.addAttribute("", "", "version", "CDATA", reportInfo.getInfo().getVersion());

			th.startElement("", "", reportTag, atts);

			atts = new AttributesImpl();
			atts.addAttribute("", "", serverHostAttr, "CDATA", reportInfo.getServerHost());
			atts.addAttribute("", "", serverPathAttr, "CDATA", reportInfo.getServerPath());
			atts.addAttribute("", "", serverPortAttr, "CDATA", reportInfo.getServerPort());
			atts.addAttribute("", "", "random-key", "CDATA", reportInfo.getInfo().getRandomKey());
			// identity holds all its data in attributes, so it is closed at once as an empty
			// element.
			th.startElement("", "", identityTag, atts);
			th.endElement("", "", identityTag);

			// MAC addresses
			Iterator macIte = reportInfo.getMacAddresses().iterator();

			while (macIte.hasNext()) {
				atts = new AttributesImpl();

				// Every list entry must be a String, or the cast fails.
				String sMAC = (String) macIte.next();

				atts.addAttribute("", "", macAttr, "CDATA", sMAC);

				// Log the MAC address for debugging
				if (Flags.licErrDebug) {
					// Only with Flags.licErrDebug set; option files are loaded once per address
					// logged.
					AppContext ctx = AppContext.loadOptionFiles();

					if (ctx != null && ctx.getEventLog() != null) {
						ctx.getEventLog().logDebug(macAttr + "=" + sMAC);
					}
				}

				// The element name is the literal "mac"; its attribute name comes from macAttr.
				th.startElement("", "", "mac", atts);
				th.endElement("", "", "mac");
			}

			atts = new AttributesImpl();

			atts.addAttribute("", "", "company-name", "CDATA", reportInfo.getInfo().getCompanyName());
			atts.addAttribute("", "", "contact-name", "CDATA", reportInfo.getInfo().getContactName());
			atts.addAttribute("", "", "contact-email", "CDATA", reportInfo.getInfo().getContactEmail());
			atts.addAttribute("", "", "contact-phone", "CDATA", reportInfo.getInfo().getContactPhone());

			th.startElement("", "", "contact", atts);
			th.endElement("", "", "contact");

			// Closes the root, so the identity, mac and contact elements all sit inside it.
			th.endElement("", "", reportTag);

			// End of document
			th.endDocument();
		} catch (TransformerConfigurationException tce) {
			// The toString result is dropped; nothing is logged or rethrown.
			tce.toString();
		} catch (SAXException se) {
			se.toString();
		}
	}
}
