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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The user profile as the 4.0 client reads (GetProfile) and sends it (SetProfile):
 * &lt;ROOT&gt;&lt;USER LOGIN_NAME LEVEL SITE LANGUAGE TIMEZONE&gt; with the text elements CONTACT, REPORT,
 * ALERT and NOTIFICATION and one PROFILE element (the backup profile XML) per operating system.
 */
public class XmlProfile40
{
    private final Map attributes = new LinkedHashMap();
    private final Map settings = new LinkedHashMap();
    private final Map profiles = new LinkedHashMap();

    /** The profile of an account. */
    public XmlProfile40(UserAccount ua)
    {
        attributes.put("LOGIN_NAME", ua.getLoginName());
        attributes.put("LEVEL", ua.getLevel());
        attributes.put("SITE", "");
        attributes.put("LANGUAGE", ua.getLanguage());
        attributes.put("TIMEZONE", ua.getTimeZone());
        settings.put("CONTACT", ua.getContact());
        settings.put("REPORT", ua.getReportSetting());
        settings.put("ALERT", ua.getAlertSetting());
        settings.put("NOTIFICATION", ua.getNotificationSetting());
        profiles.putAll(ua.getProfiles());
    }

    /** The profile the client sent. */
    public XmlProfile40(String xml)
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            Element user = (Element) doc.getDocumentElement().getElementsByTagName("USER").item(0);
            String[] names = { "LOGIN_NAME", "LEVEL", "SITE", "LANGUAGE", "TIMEZONE" };
            for (int i = 0; i < names.length; i++)
                attributes.put(names[i], user.getAttribute(names[i]));
            NodeList children = user.getChildNodes();
            for (int i = 0; i < children.getLength(); i++)
            {
                Node n = children.item(i);
                if (!(n instanceof Element))
                    continue;
                Element e = (Element) n;
                if ("PROFILE".equals(e.getNodeName()))
                    profiles.put(e.getAttribute("OS"), innerXml(e));
                else
                    settings.put(e.getNodeName(), e.getTextContent());
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("[XmlProfile40] Invalid profile: " + e.getMessage());
        }
    }

    private static String innerXml(Element e) throws Exception
    {
        StringWriter w = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            if (n.getNodeType() == Node.TEXT_NODE)
                w.write(ObcRequest.escape(n.getNodeValue()));
            else
                t.transform(new DOMSource(n), new StreamResult(w));
        }
        return w.toString();
    }

    private String attribute(String name)
    {
        String s = (String) attributes.get(name);
        return s == null ? "" : s;
    }

    private String setting(String name)
    {
        String s = (String) settings.get(name);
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
    public String getContact() { return setting("CONTACT"); }
    public String getReportSetting() { return setting("REPORT"); }
    public String getAlertSetting() { return setting("ALERT"); }
    public String getNotificationSetting() { return setting("NOTIFICATION"); }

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
        out.write("<ROOT><USER");
        for (Iterator i = attributes.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            out.write(ObcRequest.formatAttribute((String) e.getKey(), (String) e.getValue()));
        }
        out.write(">");
        for (Iterator i = settings.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            out.write("<" + e.getKey() + ">" + ObcRequest.escape((String) e.getValue()) + "</" + e.getKey() + ">");
        }
        for (Iterator i = profiles.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            out.write("<PROFILE" + ObcRequest.formatAttribute("OS", (String) e.getKey()) + ">" + e.getValue() + "</PROFILE>");
        }
        out.write("</USER></ROOT>");
    }
}
