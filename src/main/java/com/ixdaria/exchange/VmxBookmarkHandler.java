/*
 * SAX handler that fills a caller's map with .vmx path to bookmark title. Flags record which
 * bookmark, title, info and metadata elements are open. A bookmark's href sets currentPath, text
 * inside its title builds currentTitle, and a mime-type element of type application/x-vmware-vm
 * inside bookmark, info and metadata adds the pair. The pair is added when the mime-type element
 * opens, so the title must come before it within the bookmark.
 */
package com.ixdaria.exchange;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the paths and titles of VM bookmarks in a bookmark file.
 */
class VmxBookmarkHandler extends DefaultHandler {
    private Map bookmarks;
    private boolean inBookmark = false;
    private boolean inTitle = false;
    private boolean inInfo = false;
    private boolean inMetadata = false;

    private String currentPath = null;
    private String currentTitle = null;

    /**
     * Create a new instance of <code>VmxBookmarkHandler</code>.
     */
    public VmxBookmarkHandler(Map map) {
        super();

        // Map of bookmark path to title
        bookmarks = map;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Retrieve the XML element
        String tagName = localName;

        if ("".equals(tagName)) {
            // Without namespace processing, as with the factory in parseBookmarks, localName is
            // usually empty, so the qualified name with its prefix is used.
            tagName = qName; // Get name of element when localName is empty
        }

        if ("bookmark".equals(tagName)) {
            inBookmark = true;

            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                if ("href".equals(attributes.getQName(i))) {
                    String tmpPath = attributes.getValue(i);

                    if (tmpPath.toLowerCase().endsWith(".vmx")) { // Only process VM config files
                        final String prefix = "file://";

                        if (tmpPath.startsWith(prefix)) { // Strip leading "file://" prefix
                            tmpPath = tmpPath.substring(prefix.length());
                        }

                        currentPath = tmpPath;
                    }
                }
            }
        } else if ("title".equals(tagName)) {
            inTitle = true;
        } else if ("info".equals(tagName)) {
            inInfo = true;
        } else if ("metadata".equals(tagName)) {
            inMetadata = true;
        } else if ("mime:mime-type".equals(tagName)) {
            for (int i = 0; (attributes != null) && (i < attributes.getLength()); i++) {
                // The type value is lowercased before the comparison, so the MIME type matches in
                // any case.
                if ("type".equals(attributes.getQName(i)) && ( attributes.getValue(i).toLowerCase().equals("application/x-vmware-vm"))) {
                    if (inBookmark && inInfo && inMetadata) {
                        bookmarks.put(currentPath, currentTitle);
                    }
                }
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one title in several chunks, so the pieces are appended rather than
        // replaced.
        if ((inBookmark && inTitle)) { // Only collect the title of a bookmark
            if (currentTitle == null) {
                currentTitle = new String(ch, start, length);
            } else {
                currentTitle += new String(ch, start, length);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("bookmark".equals(qName)) {
            inBookmark = false;
            // Clearing the title stops one bookmark's text from being prefixed to the next one.
            currentTitle = null; // Reset at end of element
        } else if ("title".equals(qName)) {
            inTitle = false;
        } else if ("info".equals(qName)) {
            inInfo = false;
        } else if ("metadata".equals(qName)) {
            inMetadata = false;
        }
    }
}
