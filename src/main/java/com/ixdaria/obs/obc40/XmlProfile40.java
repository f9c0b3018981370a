package com.ixdaria.obs.obc40;

import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.obc.ObcRequest;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The user profile as the client reads (GetProfile) and sends it back (SetProfile): a Profile
 * element whose attributes are the account settings (LOGIN_NAME LEVEL SITE LANGUAGE TIMEZONE, and
 * the REPORT, ALERT and NOTIFICATION settings; given back, the STATUS too), with one BackupSet element per backup set
 * (ID NAME TYPE and the client's other settings, Source PATH and the other paths as children) and one Contact element (NAME EMAIL) per contact.
 * The backup sets are kept by operating system; the account's serve every system ("").
 */
public class XmlProfile40
{
    private static final String[] NAMES = { "LOGIN_NAME", "LEVEL", "SITE", "LANGUAGE", "TIMEZONE", "REPORT", "ALERT", "NOTIFICATION" };
    private final Map attributes = new LinkedHashMap();
    private String contact = "";
    private final Map profiles = new LinkedHashMap();

    /** The profile of an account. */
    public XmlProfile40(UserAccount ua)
    {
        attributes.put("LOGIN_NAME", ua.getLoginName());
        attributes.put("LEVEL", ua.getLevel());
        attributes.put("SITE", "");
        attributes.put("LANGUAGE", ua.getLanguage());
        attributes.put("TIMEZONE", ua.getTimeZone());
        attributes.put("REPORT", ua.getReportSetting());
        attributes.put("ALERT", ua.getAlertSetting());
        attributes.put("NOTIFICATION", ua.getNotificationSetting());
        // the client's status code: 0 active (ENABLE), 1 suspended, 2 locked
        attributes.put("STATUS", Integer.toString(Math.max(0, java.util.Arrays.asList("ENABLE", "SUSPENDED", "LOCKED").indexOf(ua.getStatus()))));
        contact = ua.getContact();
        profiles.putAll(ua.getProfiles());
    }

    /** The profile the client sent. */
    public XmlProfile40(String xml)
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            for (int i = 0; i < NAMES.length; i++)
                attributes.put(NAMES[i], root.getAttribute(NAMES[i]));
            StringBuffer sets = new StringBuffer();
            StringBuffer contacts = new StringBuffer();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
            {
                Node n = children.item(i);
                if ("BackupSet".equals(n.getNodeName()))
                    sets.append(toXml(n));
                else if ("Contact".equals(n.getNodeName()))
                    contacts.append(toXml(n));
            }
            profiles.put("", sets.toString());
            contact = contacts.toString();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("[XmlProfile40] Invalid profile: " + e.getMessage());
        }
    }

    private static String toXml(Node n) throws Exception
    {
        StringWriter w = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(n), new StreamResult(w));
        return w.toString();
    }

    private String attribute(String name)
    {
        String s = (String) attributes.get(name);
        return s == null ? "" : s;
    }

    public String getLoginName() { return attribute("LOGIN_NAME"); }
    public void setLoginName(String s) { attributes.put("LOGIN_NAME", s); }
    public String getLevel() { return attribute("LEVEL"); }
    public void setLevel(String s) { attributes.put("LEVEL", s); }
    public String getSite() { return attribute("SITE"); }
    public void setSite(String s) { attributes.put("SITE", s); }
    public String getLanguage() { return attribute("LANGUAGE"); }
    public String getTimeZone() { return attribute("TIMEZONE"); }
    public String getContact() { return contact; }
    public String getReportSetting() { return attribute("REPORT"); }
    public String getAlertSetting() { return attribute("ALERT"); }
    public String getNotificationSetting() { return attribute("NOTIFICATION"); }

    /** The profile XML for that operating system; with any, the first one when it has none. */
    public String findProfile(String os, boolean any)
    {
        String p = (String) profiles.get(os);
        if (p == null && any && !profiles.isEmpty())
            p = (String) profiles.values().iterator().next();
        return p;
    }

    public String getProfileXml(String os)
    {
        return findProfile(os, true);
    }

    public void write(Writer out) throws IOException
    {
        out.write("<Profile");
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            out.write(ObcRequest.formatAttribute((String) e.getKey(), (String) e.getValue()));
        }
        out.write(">");
        for (Iterator i = profiles.values().iterator(); i.hasNext(); )
            out.write((String) i.next());
        out.write(contact);
        out.write("</Profile>");
    }
}
