/*
 * Keeps the server's user groups and policy groups in two insertion-ordered maps keyed by id. The
 * constructor fills them through load() from an XML file, and save() writes them back. Every
 * public method locks the manager, so edits and file I/O don't interleave. Changes touch only the
 * maps until save() runs. addUserGroup links a policy group to a user group after checking user
 * type, owner and, through checkPolicies, that no other policy group of that user group already
 * supplies the same kind of policy. Records are read and written as ConfigRecord trees, each one's
 * class chosen by its uid attribute through RECORD_TYPES.
 */
package com.ixdaria.obs;

import com.ixdaria.config.AlertAttribute;
import com.ixdaria.config.AxAttributeCopy;
import com.ixdaria.config.ConfigRecord;
import com.ixdaria.config.FileSizeFilterPolicy;
import com.ixdaria.config.FilterPolicy;
import com.ixdaria.config.FunctionArea;
import com.ixdaria.config.GlobalFilterPolicy;
import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.SharedBackupUserPolicy;
import com.ixdaria.config.SharedQuotaPolicy;
import com.ixdaria.config.User;
import com.ixdaria.config.UserGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The user groups and policy groups of the server, kept in conf/groupPolicy.xml. A policy group
 * applies its policies to the user groups it lists; a user group may take each kind of policy
 * (shared quota, default backup sets, global filter, shared backup user) from one policy group
 * only. Changes are kept in memory until save() and dropped by load().
 */
public class GroupPolicyManager
{
    /**
     * Maps the uid attribute of a record element to the class that readRecord instantiates; a uid
     * not in the map makes readRecord return null, so that element and everything under it is
     * skipped on load.
     */
    private static final Map RECORD_TYPES = new HashMap();

    static
    {
        RECORD_TYPES.put("com.ixdaria.afc.cpf.UserGroup", UserGroup.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.PolicyGroup", PolicyGroup.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.User", User.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.SharedQuotaPolicy", SharedQuotaPolicy.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.SharedBackupUserPolicy", SharedBackupUserPolicy.class);
        RECORD_TYPES.put(AxAttributeCopy.UID, AxAttributeCopy.class);
        RECORD_TYPES.put(GlobalFilterPolicy.UID, GlobalFilterPolicy.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.FileSizeFilterPolicy", FileSizeFilterPolicy.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.ExcludeNetworkSharePolicy", AlertAttribute.class);
        RECORD_TYPES.put("com.ixdaria.afc.cpf.FilterPolicy", FilterPolicy.class);
        RECORD_TYPES.put(FunctionArea.UID, FunctionArea.class);
    }

    /**
     * The XML file that is read and written; its parent folder is created on save and compared by
     * isIn.
     */
    private final File file;
    /**
     * Keyed by group id; LinkedHashMap keeps file order, which decides the order of lists, of the
     * save output and which group resolveGroupId finds last.
     */
    private final Map userGroups = new LinkedHashMap();
    private final Map policyGroups = new LinkedHashMap();

    public GroupPolicyManager(File file)
    {
        this.file = file;
        // Fills the maps at construction, so a malformed file makes the constructor throw
        // IllegalStateException.
        load();
    }

    /** True when the store's file is in that folder. */
    public boolean isIn(File dir)
    {
        // File.equals compares path names, so the same folder spelled differently does not match.
        return file.getParentFile().equals(dir);
    }

    // ------------------------------------------------------------ lookups

    public synchronized UserGroup getUserGroup(String id)
    {
        return (UserGroup) userGroups.get(id);
    }

    public synchronized PolicyGroup getPolicyGroup(String id)
    {
        return (PolicyGroup) policyGroups.get(id);
    }

    /** The user groups of a user type (a copy the caller may change). */
    public synchronized Collection listUserGroups(String userType)
    {
        return ofType(userGroups.values(), userType);
    }

    /** The policy groups of a user type (a copy the caller may change). */
    public synchronized Collection listPolicyGroups(String userType)
    {
        return ofType(policyGroups.values(), userType);
    }

    private static Collection ofType(Collection groups, String userType)
    {
        // Returns a new list, so callers can iterate or change it without holding the lock or
        // touching the maps.
        ArrayList list = new ArrayList();
        for (Iterator i = groups.iterator(); i.hasNext(); )
        {
            Object g = i.next();
            String type = g instanceof UserGroup ? ((UserGroup) g).getUserType() : ((PolicyGroup) g).getUserType();
            // A null userType matches every group, as FunctionAreaSource uses it.
            if (userType == null || userType.equals(type))
                list.add(g);
        }
        return list;
    }

    /** The policy groups that list the user group. */
    public synchronized Collection getPolicyGroupsOf(String userGroupId)
    {
        ArrayList list = new ArrayList();
        // Linear scan over all policy groups; the result follows file order and is empty when none
        // lists the id.
        for (Iterator i = policyGroups.values().iterator(); i.hasNext(); )
        {
            PolicyGroup pg = (PolicyGroup) i.next();
            if (pg.getUserGroupIds().contains(userGroupId))
                list.add(pg);
        }
        return list;
    }

    // ------------------------------------------------------------ user groups

    /** The id of the default user group of a user type; it is made when missing. */
    public synchronized String getDefaultGroupId(String userType)
    {
        // For type backup-user the id is default-backup-user; a group made here has name Default
        // and an empty owner, and stays in memory only until save().
        String id = "default-" + userType;
        if (!userGroups.containsKey(id))
            userGroups.put(id, newUserGroup(id, "Default", userType, ""));
        return id;
    }

    /**
     * Saves a user group: a new one (empty id) gets a new id and the user type of its parent
     * group; an existing one is renamed.
     */
    public synchronized String saveUserGroup(String id, String owner, String name, String parentGroupId)
    {
        if (id == null || "".equals(id))
        {
            UserGroup parent = getUserGroup(parentGroupId);
            // An unknown or empty parent id falls back to backup-user.
            String userType = parent == null ? "backup-user" : parent.getUserType();
            checkUserGroupName("", name, userType);
            // The id joins the current time in milliseconds with the group count, e.g. a time of
            // 1000 and 3 groups give 10003.
            id = Long.toString(System.currentTimeMillis()) + Integer.toString(userGroups.size());
            userGroups.put(id, newUserGroup(id, name, userType, owner));
            return id;
        }
        UserGroup ug = getUserGroup(id);
        if (ug == null)
            throw new GroupPolicyException("[Error] UserGroupID " + id + " does not exist!");
        // Renaming skips checkUserGroupName, and owner and parent are ignored for an existing
        // group; setUserGroupName checks the name first.
        ug.setName(name);
        return id;
    }

    private static UserGroup newUserGroup(String id, String name, String userType, String owner)
    {
        UserGroup ug = new UserGroup();
        ug.setGroupId(id);
        ug.setName(name);
        ug.setUserType(userType);
        ug.setOwner(owner);
        return ug;
    }

    /** The id of the user group of that name, or with an empty name the one saved last. */
    public synchronized String resolveGroupId(String userType, String name)
    {
        // Stays empty when no group matches.
        String found = "";
        for (Iterator i = listUserGroups(userType).iterator(); i.hasNext(); )
        {
            UserGroup ug = (UserGroup) i.next();
            // Every match overwrites found, so the last matching group in file order wins; with an
            // empty name every group matches and the last one of the type is returned.
            if ("".equals(name) || name.equals(ug.getName()))
                found = ug.getId();
        }
        return found;
    }

    public synchronized void setUserGroupName(String id, String name, String userType)
    {
        checkUserGroupName(id, name, userType);
        saveUserGroup(id, "", name, "");
    }

    /** No other user group of the type may have the name. */
    private void checkUserGroupName(String id, String name, String userType)
    {
        for (Iterator i = listUserGroups(userType).iterator(); i.hasNext(); )
        {
            UserGroup ug = (UserGroup) i.next();
            // The id test lets a group keep its own name; creation passes an empty id, so any
            // group with the name conflicts.
            if (name.equals(ug.getName()) && !ug.getId().equals(id))
                throw new GroupPolicyException("[Error] UserGroupName " + name + " is used by another user group!");
        }
    }

    /** Deletes a user group and takes it off every policy group. */
    public synchronized void deleteUserGroup(String id)
    {
        // remove returns null for an unknown id, which is reported rather than ignored.
        if (userGroups.remove(id) == null)
            throw new GroupPolicyException("[Error] UserGroupID " + id + " does not exist!");
        // Strips the id from every policy group so none lists a user group that no longer exists.
        for (Iterator i = policyGroups.values().iterator(); i.hasNext(); )
            ((PolicyGroup) i.next()).getUserGroupIds().remove(id);
    }

    /** Puts a user in a user group. */
    public synchronized void addUserToGroup(String groupId, String loginName)
    {
        UserGroup ug = getUserGroup(groupId);
        if (ug == null)
            throw new GroupPolicyException("[Error] UserGroupID " + groupId + " does not exist!");
        // A login already in the group is left as is, so adding twice is harmless; the new User
        // gets the login name for both constructor arguments.
        if (ug.getUserByLoginName(loginName) == null)
            ug.addSubRecord(new User(loginName, loginName));
    }

    // ------------------------------------------------------------ policy groups

    /**
     * Applies a policy group to a user group. A user group takes each kind of policy from one
     * policy group only, of its own user type and, for an owned policy group, of its owner.
     */
    public synchronized void addUserGroup(String policyGroupId, String userGroupId, Object form)
    {
        PolicyGroup pg = getPolicyGroup(policyGroupId);
        UserGroup ug = getUserGroup(userGroupId);
        if (pg == null || ug == null)
            throw new GroupPolicyException("[Error] No such group " + (pg == null ? policyGroupId : userGroupId));
        // Already linked: returns without checks and without error.
        if (pg.getUserGroupIds().contains(userGroupId))
            return;
        // String.valueOf turns a null policy type into the text null, so the comparison never
        // throws on it.
        if (!String.valueOf(pg.getUserType()).equals(ug.getUserType()))
        {
            String msg = "User group " + ug.getName() + " is not of the user type of policy group " + pg.getName();
            // The exception class follows the user group's type: backup-user gets
            // AssignBackupUserGroupException, any other type AssignSystemUserGroupException.
            if ("backup-user".equals(ug.getUserType()))
                throw new AssignBackupUserGroupException(msg, ug.getName(), ug.getOwner(), pg.getName(), "");
            throw new AssignSystemUserGroupException(msg, ug.getName(), ug.getOwner(), pg.getName(), "");
        }
        // A null or empty owner opens the policy group to any owner; otherwise owners must be
        // equal, e.g. a policy group owned by admin1 cannot take a user group owned by admin2.
        if (pg.getOwner() != null && !"".equals(pg.getOwner()) && !pg.getOwner().equals(ug.getOwner()))
            throw new PolicyGroupOwnerException("User group " + ug.getName() + " has another owner than policy group " + pg.getName(),
                ug.getName(), pg.getOwner(), pg.getName(), ug.getOwner());
        // Runs after the type and owner checks, with update false so conflicts use the
        // non-SetAlready exceptions; the link is added only when nothing throws.
        checkPolicies(pg, ug, false);
        pg.getUserGroupIds().add(userGroupId);
    }

    /** Applies a policy group to a user group and saves the change at once. */
    public synchronized void addUserGroupToPolicy(String policyGroupId, String userGroupId, Object form)
    {
        addUserGroup(policyGroupId, userGroupId, form);
        // save() runs only if addUserGroup did not throw, so a rejected link never reaches the
        // file.
        save();
    }

    public synchronized void removeUserGroup(String policyGroupId, String userGroupId)
    {
        PolicyGroup pg = getPolicyGroup(policyGroupId);
        // An unknown policy group or an unlinked user group is silently ignored.
        if (pg != null)
            pg.getUserGroupIds().remove(userGroupId);
    }

    /**
     * Checks that no other policy group of the user group sets a kind of policy that pg sets.
     * The policy group's own update reports the conflict under the SetAlready names.
     */
    protected void checkPolicies(PolicyGroup pg, UserGroup ug, boolean update)
    {
        // Runs under the caller's lock; from addUserGroup pg is not yet linked, so the identity
        // test below only matters when pg already lists the user group.
        for (Iterator i = getPolicyGroupsOf(ug.getId()).iterator(); i.hasNext(); )
        {
            PolicyGroup other = (PolicyGroup) i.next();
            if (other == pg)
                continue;
            // A null owner is reported as empty text.
            String owner = other.getOwner() == null ? "" : other.getOwner();
            String msg = "User group " + ug.getName() + " already takes this policy from policy group " + other.getName();
            // Checks run in this order and the first clash throws: shared quota, default backup
            // set, global filter, shared backup user. E.g. if pg and other both set a shared quota
            // and update is false, DiskQuotaShareException names other as the policy group.
            if (pg.getSharedQuotaPolicy() != null && other.getSharedQuotaPolicy() != null)
                throw update ? (GroupPolicyException) new SharedQuotaSetAlreadyException(msg, ug.getName(), owner, other.getName(), "")
                             : new DiskQuotaShareException(msg, ug.getName(), owner, other.getName(), "");
            if (pg.getDefaultBackupSetPolicy() != null && other.getDefaultBackupSetPolicy() != null)
                throw update ? (GroupPolicyException) new DefaultBackupSetDefinedAlreadyException(msg, ug.getName(), owner, other.getName(), "")
                             : new DefaultBackupSetException(msg, ug.getName(), owner, other.getName(), "");
            if (pg.getGlobalFilterPolicy() != null && other.getGlobalFilterPolicy() != null)
                throw update ? (GroupPolicyException) new GlobalFilterSetAlreadyException(msg, ug.getName(), owner, other.getName(), "")
                             : new GlobalFilterException(msg, ug.getName(), owner, other.getName(), "");
            if (pg.getSharedBackupUserPolicy() != null && other.getSharedBackupUserPolicy() != null)
                throw update ? (GroupPolicyException) new SharedBackupUserSetAlreadyException(msg, ug.getName(), owner, other.getName(), "")
                             : new SharedBackupUserException(msg, ug.getName(), owner, other.getName(), "");
        }
    }

    // ------------------------------------------------------------ file

    /** Reads the groups again, dropping the changes not saved. */
    public synchronized void load()
    {
        // Clears first, so a missing file leaves both maps empty.
        userGroups.clear();
        policyGroups.clear();
        if (!file.exists())
            return;
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Documents with a DOCTYPE declaration are rejected; parse then throws and the catch
            // below wraps the error.
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList records = f.newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
            for (int i = 0; i < records.getLength(); i++)
            {
                // Skips text and whitespace between records.
                if (!(records.item(i) instanceof Element))
                    continue;
                ConfigRecord r = readRecord((Element) records.item(i));
                // Only top-level user and policy groups are kept; other known records at this
                // level, and the null returned for unknown uids, are dropped.
                if (r instanceof UserGroup)
                    userGroups.put(((UserGroup) r).getId(), r);
                else if (r instanceof PolicyGroup)
                    policyGroups.put(((PolicyGroup) r).getId(), r);
            }
        }
        catch (Exception e)
        {
            // Any failure becomes an unchecked IllegalStateException carrying the file path.
            throw new IllegalStateException("[GroupPolicyManager] Cannot read " + file + ": " + e.getMessage());
        }
    }

    private static ConfigRecord readRecord(Element e) throws Exception
    {
        Class type = (Class) RECORD_TYPES.get(e.getAttribute("uid"));
        if (type == null)
            return null;
        // Each mapped class needs an accessible no-argument constructor.
        ConfigRecord r = (ConfigRecord) type.newInstance();
        Map params = new LinkedHashMap();
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++)
        {
            Node n = children.item(i);
            if (!(n instanceof Element))
                continue;
            Element c = (Element) n;
            // param children become name/value pairs in element order; a repeated name keeps the
            // last value.
            if ("param".equals(c.getNodeName()))
                params.put(c.getAttribute("name"), c.getAttribute("value"));
            else
            {
                // Any other child element is read as a nested record; unknown uids yield null and
                // are not added.
                ConfigRecord sub = readRecord(c);
                if (sub != null)
                    r.addSubRecord(sub);
            }
        }
        // Set once, after all children are read.
        r.setParams(params);
        return r;
    }

    public synchronized void save()
    {
        try
        {
            file.getParentFile().mkdirs();
            // Writes to a .tmp sibling first, so the old file stays whole until writing finishes.
            File tmp = new File(file.getPath() + ".tmp");
            Writer w = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
            try
            {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<groups>\n");
                // User groups are written before policy groups, all at the top level under the
                // groups element.
                for (Iterator i = userGroups.values().iterator(); i.hasNext(); )
                    writeRecord(w, (ConfigRecord) i.next(), "  ");
                for (Iterator i = policyGroups.values().iterator(); i.hasNext(); )
                    writeRecord(w, (ConfigRecord) i.next(), "  ");
                w.write("</groups>\n");
            }
            finally
            {
                // Closed in finally so the temp file is flushed and released before the rename,
                // even when a write fails.
                w.close();
            }
            // Reads as (exists and delete fails) or rename fails: the old file is deleted before
            // renaming, and either failure throws.
            if (file.exists() && !file.delete() || !tmp.renameTo(file))
                throw new IllegalStateException("[GroupPolicyManager] Cannot write " + file);
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException("[GroupPolicyManager] Cannot write " + file + ": " + e.getMessage());
        }
    }

    private static void writeRecord(Writer w, ConfigRecord r, String indent) throws java.io.IOException
    {
        // Each nesting level adds two spaces of indent; the uid written here is the key
        // RECORD_TYPES maps on load.
        w.write(indent + "<record uid=\"" + esc(r.getUid()) + "\">\n");
        for (Iterator i = r.getParams().entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry) i.next();
            w.write(indent + "  <param name=\"" + esc((String) e.getKey()) + "\" value=\"" + esc((String) e.getValue()) + "\"/>\n");
        }
        for (Iterator i = r.getSubRecords().iterator(); i.hasNext(); )
            writeRecord(w, (ConfigRecord) i.next(), indent + "  ");
        w.write(indent + "</record>\n");
    }

    private static String esc(String s)
    {
        // Replaces & first so the entities added by the later replacements are not escaped twice;
        // null becomes empty text.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
