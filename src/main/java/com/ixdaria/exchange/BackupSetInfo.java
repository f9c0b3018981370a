package com.ixdaria.exchange;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One backup set of the user's profile: a BackupSet element whose attributes are its settings (ID,
 * NAME, TYPE = the source type such as "FILE" or "VMware Virtualization", APP_VERSION, PLATFORM,
 * ENABLED, ...) and whose Source, HiddenKernelObject and SymbolicLink children (attribute PATH)
 * list the selected paths.
 */
public class BackupSetInfo implements BackupSetRef
{
    protected UserProfile profile;
    protected Map attributes = new LinkedHashMap();
    protected ArrayList sources = new ArrayList();
    protected ArrayList hiddenKernelObjects = new ArrayList();
    protected ArrayList symbolicLinks = new ArrayList();

    public BackupSetInfo(UserProfile profile, XmlNode node)
    {
        this.profile = profile;
        for (int i = 0; i < node.attributeNames.size(); i++)
            attributes.put(node.attributeNames.elementAt(i), node.attributeValues.elementAt(i));
        for (Enumeration e = node.children(); e.hasMoreElements();)
        {
            XmlNode child = (XmlNode) e.nextElement();
            String path = child.getAttribute("PATH");
            if (path == null)
                continue;
            if ("Source".equalsIgnoreCase(child.getTagName()))
                sources.add(path);
            else if ("HiddenKernelObject".equalsIgnoreCase(child.getTagName()))
                hiddenKernelObjects.add(path);
            else if ("SymbolicLink".equalsIgnoreCase(child.getTagName()))
                symbolicLinks.add(path);
        }
    }

    public String get(String name)
    {
        Object v = attributes.get(name);
        return v == null ? "" : v.toString();
    }

    public void set(String name, String value)
    {
        attributes.put(name, value == null ? "" : value);
    }

    private boolean flag(String name)
    {
        return "Y".equalsIgnoreCase(get(name)) || "true".equalsIgnoreCase(get(name));
    }

    public String getId()
    {
        return get("ID");
    }

    public String getBackupSetId()
    {
        return getId();
    }

    public String getName()
    {
        return get("NAME");
    }

    public String getBackupSetName()
    {
        return getName();
    }

    /**
     * The kind of data the set backs up, e.g. "FILE", "VMware Virtualization".
     */
    public String getSourceType()
    {
        String type = get("TYPE");
        return "".equals(type) ? "FILE" : type;
    }

    public String getBackupSetType()
    {
        return getSourceType();
    }

    public String getDestinationType()
    {
        return getSourceType();
    }

    public String getApplicationName()
    {
        return getSourceType();
    }

    public String getSourceName()
    {
        return getSourceType();
    }

    public String getRootType()
    {
        return getSourceType();
    }

    public String getVersion()
    {
        return get("VERSION");
    }

    public String getApplicationVersion()
    {
        return get("APP_VERSION");
    }

    public String getAppVersion()
    {
        return getApplicationVersion();
    }

    public String getPlatform()
    {
        return get("PLATFORM");
    }

    public String getHost()
    {
        return get("HOST");
    }

    public String getServerName()
    {
        String name = get("SERVER_NAME");
        return "".equals(name) && profile != null ? profile.getServerName() : name;
    }

    public String getDestinationId()
    {
        return get("DESTINATION_ID");
    }

    public String getSortKey()
    {
        return getName();
    }

    public boolean isEnabled()
    {
        return !"N".equalsIgnoreCase(get("ENABLED")) && !"false".equalsIgnoreCase(get("ENABLED"));
    }

    /**
     * The set's option that decides whether its settings are refreshed: the enabled state.
     */
    public BackupSetInfo getOption()
    {
        return this;
    }

    /**
     * Backed-up data can be browsed unless the set turns it off.
     */
    public boolean isBrowsable()
    {
        return !"N".equalsIgnoreCase(get("BROWSABLE"));
    }

    public boolean isAuthRequired()
    {
        return flag("AUTH_REQUIRED");
    }

    public String getLoginName()
    {
        return get("LOGIN_NAME");
    }

    public void setLoginName(String loginName)
    {
        set("LOGIN_NAME", loginName);
    }

    public void setLoginDomain(String domain)
    {
        set("LOGIN_DOMAIN", domain);
    }

    public void setPassword(String password)
    {
        set("PASSWORD", password);
    }

    public int getDeltaRatio()
    {
        try
        {
            return Integer.parseInt(get("DELTA_RATIO"));
        }
        catch (NumberFormatException e)
        {
            return 50;
        }
    }

    public String getTempPath()
    {
        String path = get("TEMP_DIR");
        return "".equals(path) ? System.getProperty("java.io.tmpdir") : path;
    }

    public File getTempDir()
    {
        return new File(getTempPath());
    }

    public String getVmwareHost()
    {
        return get("VMWARE_HOST");
    }

    public String getVmwarePort()
    {
        return get("VMWARE_PORT");
    }

    public String getVmwareUsername()
    {
        return get("VMWARE_USERNAME");
    }

    public String getVmwarePassword()
    {
        return get("VMWARE_PASSWORD");
    }

    public String getVmwareVersion()
    {
        return get("VMWARE_VERSION");
    }

    public ArrayList getSources()
    {
        return sources;
    }

    public ArrayList getHiddenKernelObjects()
    {
        return hiddenKernelObjects;
    }

    public ArrayList getSymbolicLinks()
    {
        return symbolicLinks;
    }

    /**
     * A file is in the set when it or a folder above it is a selected source.
     */
    public boolean containsFile(String path)
    {
        return findSource(path) != null;
    }

    public boolean containsFolder(String path)
    {
        return findSource(path) != null;
    }

    private String findSource(String path)
    {
        if (path == null)
            return null;
        for (Iterator i = sources.iterator(); i.hasNext();)
        {
            String source = (String) i.next();
            if (path.equals(source) || path.startsWith(source.endsWith("/") || source.endsWith("\\") ? source : source + File.separator))
                return source;
        }
        return null;
    }

    /**
     * Adds the path as a source, or removes it when it is one.
     */
    public void toggleSelection(String path)
    {
        if (!sources.remove(path))
            sources.add(path);
    }

    /**
     * Keeps the profile in step: nothing is cached apart from the attributes.
     */
    public void refresh()
    {
    }

    void appendXml(StringBuffer sb)
    {
        sb.append("<BackupSet");
        UserProfile.appendAttributes(sb, attributes);
        sb.append(">\n");
        appendPaths(sb, "Source", sources);
        appendPaths(sb, "HiddenKernelObject", hiddenKernelObjects);
        appendPaths(sb, "SymbolicLink", symbolicLinks);
        sb.append("</BackupSet>\n");
    }

    private static void appendPaths(StringBuffer sb, String tag, ArrayList paths)
    {
        for (Iterator i = paths.iterator(); i.hasNext();)
            sb.append('<').append(tag).append(" PATH=\"").append(UserProfile.escape((String) i.next())).append("\"/>\n");
    }

    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * The session whose profile holds this set; null for a set read outside a session.
     */
    public com.ixdaria.obc.core.ObcSession getSession()
    {
        return profile == null ? null : profile.session;
    }

    /**
     * The set's source type, as the restore engine tests it ("FILE", "Microsoft Exchange Server", ...).
     */
    public String getType()
    {
        return getSourceType();
    }

    public String getProductName()
    {
        return getType();
    }

    /**
     * The selected paths (Source entries), as the source trees name them beside getExcludedItems.
     */
    public ArrayList getIncludedItems()
    {
        return getSources();
    }

    /**
     * The entries the set's sources leave out, shown in the source trees beside the sources; the
     * profile read here lists none (only Source, HiddenKernelObject and SymbolicLink entries).
     */
    public ArrayList getExcludedItems()
    {
        return new ArrayList();
    }
}
