/*
 * Static checks and lookups over a ParsedXml node that turn a null node, an unexpected tag name or
 * an error tag into XmlDecodeException. Each helper looks only at the given node and its direct
 * children; none walks deeper.
 */
package com.ixdaria.config;

import java.util.Enumeration;

// Helpers for decoding parsed XML documents
public class XmlDecoder extends XmlDecoderBase {

    // Gets the text of the given tag
    public static String getStringTag(ParsedXml px, String TagName) throws XmlDecodeException {
        // Stays "" when the matching tag has no children.
        String str = "";

        if (px == null || px.getName() == null) {
            throw new XmlDecodeException("XmlDecoder.GetStringTag: ParsedXML is null for tag=" + TagName);
        } else if (px.getName().compareTo(TagName) != 0) {
            throw new XmlDecodeException("XmlDecoder.GetStringTag: " + TagName + " tag is missing");
        } else {
            Enumeration e = px.getChildren();
            if (e.hasMoreElements()) {
                ParsedXml xd = (ParsedXml) e.nextElement();
                // The text comes from the first child node, not from px itself; later children are
                // ignored.
                str = xd.getText();
            }
        }

        return str;
    }

    // Gets the value of the given attribute
    public static String getAttribute(ParsedXml px, String AttributeName)
            throws XmlDecodeException {
        // Stays null when no attribute has that name; compareTo == 0 is an exact, case-sensitive
        // match.
        String str = null;

        if (px == null)
            throw new XmlDecodeException(
                    "XmlDecoder.GetAttribute: ParsedXML is null where getting attrib=" + AttributeName);

        Enumeration e = px.getAttributeNames();
        while (e.hasMoreElements()) {
            String attKey = (String) e.nextElement();
            if (attKey.compareTo(AttributeName) == 0) {
                str = px.getAttribute(attKey);
                break;
            } // end if
        } // end while

        return str;
    }

    // Checks the specified tag
    public static void checkTagName(ParsedXml px, String TagName) throws XmlDecodeException {
        if (px == null)
            throw new XmlDecodeException("XmlDecoder.CheckTagName: ParsedXML is null where check Tag=" + TagName);

        if (px.getName().compareTo(TagName) != 0) {
            // A node named "Err" in place of the expected tag gets its own message, distinct from
            // the missing-tag one.
            if (px.getName().compareTo("Err") == 0)
                throw new XmlDecodeException("XmlDecode.CheckTagName: Error tag is encountered in XML document.");
            else
                throw new XmlDecodeException("XmlDecode.CheckTagName: " + TagName + " tag is missing.");
        }
    }

    // Gets the tag name
    public static String getTagName(ParsedXml px) throws XmlDecodeException {
        if (px == null)
            throw new XmlDecodeException("XmlDecoder.getTagName: ParsedXML is null");

        return px.getName();
    }

    // Gets the children
    public static Enumeration getChildren(ParsedXml px) {
        // Unlike the other helpers there is no null check here; px must be non-null.
        return px.getChildren();
    }

}
