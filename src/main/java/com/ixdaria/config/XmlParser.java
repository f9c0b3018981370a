package com.ixdaria.config;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
 * wrap around the SAX parser
 */
public class XmlParser {

	/**
	 * SAX2 Parser
	 */
	private SAXParser parser;

	/**
	 * SAX2 event handler
	 */
	private DefaultHandler handler;

	/**
	 * Default constructor
	 */
	public XmlParser() {

	}

	/**
	 * Builds the SAX parser right away. If setup fails, the error is only printed and the parser
	 * field stays null.
	 */
	public XmlParser(DefaultHandler handler) {
		// Set handler
		this.handler = handler;

		// Set default properties
		initParser();
	}

	private void initParser() {
		try {
			// Get the JAXP SAXParser
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Validating and namespace-aware mode applies to every document parsed through this
			// instance.
			spf.setNamespaceAware(true);
			spf.setValidating(true);

			// Disable external entity processing
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			parser = spf.newSAXParser();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Parse the given XML document
	 *
	 * @param is -
	 *           The input stream
	 */
	public void parse(InputStream is) {
		// Any failure while parsing is printed and rethrown as an unchecked exception, so the
		// caller can tell a failed parse from a successful one.
		try {
			// Parse the document
			parser.parse(is, handler);
		}
		catch (Throwable t) {
			t.printStackTrace();
			throw new IllegalStateException("XML parse failed", t);
		}
	}
}
