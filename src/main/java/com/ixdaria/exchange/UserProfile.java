/*
 * Holds a user's profile parsed from XML as an ordered attribute map, BackupSetInfo objects,
 * contacts, and any other child elements, which are kept only so they can be written back. load
 * replaces all of these from a stream; toXml writes them out in the same shape, and save, read and
 * clone all go through that XML. Attribute getters read through get, which turns a missing value
 * into "", while set stores null as "". The session is used only as the password fallback and is
 * handed on to clones.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's profile as GetProfile returns it and SetProfile takes it back:
 * a root element whose attributes are the account settings (LOGIN_NAME, SERVER_NAME, STATUS,
 * LANGUAGE, ...) and one BackupSet element per backup set (see BackupSetInfo), with optional
 * Contact elements (NAME, EMAIL).
 */
public class UserProfile implements Cloneable
{
    /** Account states that may log on and restore. */
    private static final int[] ACTIVE_STATES = { 0, 4, 5, 8, 12 };

    protected ObcSession session;
    /**
     * Tag of the root element; load takes it from the parsed reply and toXml writes it back, so a
     * profile under another root name keeps that name.
     */
    protected String rootName = "Profile";
    /**
     * LinkedHashMap keeps attributes in the order they were read or first set, which is the order
     * toXml writes them.
     */
    protected Map attributes = new LinkedHashMap();
    protected ArrayList backupSets = new ArrayList();
    protected ArrayList contacts = new ArrayList();
    /**
     * Root children that are neither BackupSet nor Contact; nothing reads them except toXml, which
     * writes them back. Text children are not kept.
     */
    protected ArrayList others = new ArrayList();

    public UserProfile(ObcSession session, InputStream in) throws IOException
    {
        this.session = session;
        load(in);
    }

    public UserProfile(ObcSession session)
    {
        this.session = session;
    }

    /**
     * Reads the profile XML; a server error reply (ERROR, Err) becomes an IOException.
     */
    public void load(InputStream in) throws IOException
    {
        // A null stream fails at once with an IOException instead of a NullPointerException from
        // the parser.
        if (in == null)
            throw new IOException("[UserProfile.load] No profile received");
        XmlNode root;
        try
        {
            root = XmlParser.child(XmlParser.parse(in));
        }
        catch (XmlParseException e)
        {
            // Parse errors come out as IOException with the parser's message, so callers handle a
            // single exception type.
            throw new IOException(e.getMessage());
        }
        if ("ERROR".equals(root.getTagName()) || "Err".equals(root.getTagName()))
            throw new IOException(root.getText());
        rootName = root.getTagName();
        // Each collection is replaced rather than cleared, so lists handed out earlier by
        // getBackupSets or getContacts keep their old contents after a reload.
        attributes = new LinkedHashMap();
        for (int i = 0; i < root.attributeNames.size(); i++)
            attributes.put(root.attributeNames.elementAt(i), root.attributeValues.elementAt(i));
        backupSets = new ArrayList();
        contacts = new ArrayList();
        others = new ArrayList();
        for (Enumeration e = root.children(); e.hasMoreElements();)
        {
            XmlNode node = (XmlNode) e.nextElement();
            // Tag names are matched without case, so "backupset" and "CONTACT" are also
            // recognised.
            if ("BackupSet".equalsIgnoreCase(node.getTagName()))
                backupSets.add(new BackupSetInfo(this, node));
            else if ("Contact".equalsIgnoreCase(node.getTagName()))
                contacts.add(new ContactEntry(node.getAttribute("NAME"), node.getAttribute("EMAIL")));
            else if (node instanceof XmlElement)
                others.add(node);
        }
    }

    public String get(String name)
    {
        Object v = attributes.get(name);
        // A missing attribute reads as "", never null; the Y/N flag getters rely on this and are
        // false when the attribute is absent.
        return v == null ? "" : v.toString();
    }

    public void set(String name, String value)
    {
        attributes.put(name, value == null ? "" : value);
    }

    public ArrayList getBackupSets()
    {
        // The live list, not a copy: adding or removing here changes what toXml writes. listAll is
        // the copy.
        return backupSets;
    }

    public ArrayList getBackupSetList()
    {
        return backupSets;
    }

    public ArrayList listAll()
    {
        return new ArrayList(backupSets);
    }

    /**
     * The backup set with the id, or null.
     */
    public BackupSetInfo findInfo(String id)
    {
        for (Iterator i = backupSets.iterator(); i.hasNext();)
        {
            BackupSetInfo info = (BackupSetInfo) i.next();
            // Exact, case-sensitive id match; with duplicate ids the first set in profile order
            // wins.
            if (info.getId().equals(id))
                return info;
        }
        return null;
    }

    public BackupSetInfo getBackupSet(String id)
    {
        return findInfo(id);
    }

    public BackupSetInfo findBackupSet(String id)
    {
        return findInfo(id);
    }

    public boolean containsFile(String path)
    {
        // True as soon as any backup set reports the path; false for a profile with no sets.
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            if (((BackupSetInfo) i.next()).containsFile(path))
                return true;
        return false;
    }

    public boolean containsFolder(String path)
    {
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            if (((BackupSetInfo) i.next()).containsFolder(path))
                return true;
        return false;
    }

    public ArrayList getContacts()
    {
        return contacts;
    }

    public int getStatus()
    {
        try
        {
            // A missing STATUS reads as "", which fails to parse and gives 0; 0 is one of
            // ACTIVE_STATES, so a profile without STATUS counts as active.
            return Integer.parseInt(get("STATUS"));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public boolean isActive()
    {
        int status = getStatus();
        // Linear scan: STATUS "4" is active, STATUS "1" is not.
        for (int i = 0; i < ACTIVE_STATES.length; i++)
            if (ACTIVE_STATES[i] == status)
                return true;
        return false;
    }

    public String getLoginName()
    {
        return get("LOGIN_NAME");
    }

    public void setLoginName(String loginName)
    {
        set("LOGIN_NAME", loginName);
    }

    /**
     * The profile's password; the server's profile carries none, so the session's log-on password.
     */
    public String getPassword()
    {
        // A stored non-empty PASSWORD wins; with PASSWORD "" and a session the server info's
        // password is returned; with no session the result is "".
        return get("PASSWORD").length() > 0 || session == null ? get("PASSWORD") : session.getServerInfo().getPassword();
    }

    public void setPassword(String password)
    {
        set("PASSWORD", password);
    }

    public void setLoginDomain(String domain)
    {
        set("LOGIN_DOMAIN", domain);
    }

    public String getServerName()
    {
        return get("SERVER_NAME");
    }

    public void setLocale(String locale)
    {
        set("LANGUAGE", locale);
    }

    public boolean isUpdateRequired()
    {
        return "Y".equals(get("UPDATE_REQUIRED"));
    }

    public boolean isAuthRequired()
    {
        return "Y".equals(get("AUTH_REQUIRED"));
    }

    public boolean isNetworkDriveHidden()
    {
        return "Y".equals(get("HIDE_NETWORK_DRIVE"));
    }

    /**
     * Whether ads come from the ads server rather than the backup server.
     */
    public boolean getConnectionOption()
    {
        return "Y".equals(get("ADS_SERVER"));
    }

    /**
     * Re-reads each backup set's settings from its element (after an edit through the setters).
     */
    public void refresh()
    {
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            ((BackupSetInfo) i.next()).refresh();
    }

    /**
     * The profile as XML, in the form load reads.
     */
    public String toXml()
    {
        // The header declares UTF-8, matching the bytes save and clone produce from this string.
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + rootName);
        appendAttributes(sb, attributes);
        sb.append(">\n");
        for (Iterator i = backupSets.iterator(); i.hasNext();)
            ((BackupSetInfo) i.next()).appendXml(sb);
        for (Iterator i = contacts.iterator(); i.hasNext();)
        {
            ContactEntry c = (ContactEntry) i.next();
            // A null name or email is written as an empty attribute, since escape turns null into
            // "".
            sb.append("<Contact NAME=\"").append(escape(c.getName())).append("\" EMAIL=\"").append(escape(c.getEmail())).append("\"/>\n");
        }
        for (Iterator i = others.iterator(); i.hasNext();)
        {
            appendNode(sb, (XmlNode) i.next());
            sb.append('\n');
        }
        sb.append("</").append(rootName).append(">\n");
        return sb.toString();
    }

    private static void appendNode(StringBuffer sb, XmlNode node)
    {
        // Text nodes are written as escaped text; elements recurse through attributes and children
        // and always get an explicit closing tag, even when empty.
        if (!(node instanceof XmlElement))
        {
            sb.append(escape(node.getText()));
            return;
        }
        sb.append('<').append(node.getTagName());
        for (int i = 0; i < node.attributeNames.size(); i++)
            sb.append(' ').append(node.attributeNames.elementAt(i)).append("=\"").append(escape(String.valueOf(node.attributeValues.elementAt(i)))).append('"');
        sb.append('>');
        for (Enumeration e = node.children(); e.hasMoreElements();)
            appendNode(sb, (XmlNode) e.nextElement());
        sb.append("</").append(node.getTagName()).append('>');
    }

    static void appendAttributes(StringBuffer sb, Map attrs)
    {
        for (Iterator i = attrs.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
        }
    }

    /**
     * Escapes only four characters, e.g. a"b&c becomes a&quot;b&amp;c; apostrophes pass through
     * unchanged.
     */
    static String escape(String s)
    {
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public void save(File file) throws IOException
    {
        // the client's config folder may not exist yet on a first run
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        // An existing file is overwritten in full, not appended to.
        OutputStream out = new FileOutputStream(file);
        try
        {
            out.write(toXml().getBytes("UTF8"));
        }
        finally
        {
            // The stream is closed even when encoding or writing fails.
            out.close();
        }
    }

    public static UserProfile read(ObcSession session, File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            // The stream is closed in finally, after the constructor has read it to the end or
            // failed.
            return new UserProfile(session, in);
        }
        finally
        {
            in.close();
        }
    }

    @Override
    public Object clone()
    {
        try
        {
            // Deep copy by writing and reparsing, so the clone shares no list, attribute map or
            // BackupSetInfo with this profile; only the session object is shared.
            return new UserProfile(session, new ByteArrayInputStream(toXml().getBytes("UTF8")));
        }
        catch (IOException e)
        {
            // clone cannot declare IOException, so a failure to reparse the profile's own XML is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
