package com.ixdaria.obs;

import com.ixdaria.afc.util.StringCodec;
import com.ixdaria.config.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The system users: the administrator named in the settings and the users of conf/sysUser.xml
 * (&lt;system-users&gt;&lt;user name= password= role= hashed-pwd= host-name=/&gt;, the file the
 * config's ConfigFileInit.saveSystemUsers writes).
 */
public class SystemUserManager
{
    private final File file;

    private final ServerConfig config;

    private Collection users = new ArrayList();

    public SystemUserManager(File file, ServerConfig config)
    {
        this.file = file;
        this.config = config;
        refresh();
    }

    /**
     * Reads conf/sysUser.xml again.
     */
    public synchronized void refresh()
    {
        ArrayList l = new ArrayList();
        if (file.exists())
        {
            try
            {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setExpandEntityReferences(false);
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                NodeList nodes = f.newDocumentBuilder().parse(file).getElementsByTagName("user");
                for (int i = 0; i < nodes.getLength(); i++)
                {
                    Element e = (Element) nodes.item(i);
                    String pwd = e.getAttribute("password");
                    if (!"Y".equals(e.getAttribute("hashed-pwd")))
                        pwd = StringCodec.encode(pwd);
                    String role = e.getAttribute("role");
                    SystemUser u = new SystemUser(e.getAttribute("name"), pwd, role.length() == 0 ? AccessControl.ROLE_SUB_ADMIN : role,
                        e.getAttribute("owner"));
                    u.setHostname(e.getAttribute("host-name"));
                    l.add(u);
                }
            }
            catch (Exception e)
            {
                AppContext.getLogger().logError("[SystemUserManager.refresh] Cannot read " + file, e, "", "");
            }
        }
        users = l;
    }

    /**
     * Every system user, the administrator first.
     */
    public synchronized Collection getSystemUsers()
    {
        ArrayList l = new ArrayList();
        l.add(new SystemUser(config.getAdminName(), config.getAdminPassword(), AccessControl.ROLE_ADMIN, ""));
        l.addAll(users);
        return l;
    }

    public SystemUser getSystemUser(String name)
    {
        for (Iterator i = getSystemUsers().iterator(); i.hasNext();)
        {
            SystemUser u = (SystemUser) i.next();
            if (u.getName().equalsIgnoreCase(name))
                return u;
        }
        return null;
    }

    /**
     * The system user with this name and (plain) password, or null.
     */
    public SystemUser authenticate(String name, String password)
    {
        if (name == null || password == null)
            return null;
        SystemUser u = getSystemUser(name);
        if (u == null || !u.getPassword().equals(StringCodec.encode(password)))
            return null;
        return u;
    }

    /**
     * A system user as a user of the user groups: its record with the policies of its groups'
     * policy groups (null when it is no system user).
     */
    public User getUser(String name, boolean refresh)
    {
        if (refresh)
            refresh();
        if (getSystemUser(name) == null)
            return null;
        User u = AppContext.getQuotaKey().getUser(name, true);
        return u != null ? u : new User(name, name);
    }
}
