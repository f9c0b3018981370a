package com.ixdaria.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * A helper class for various checks and transformations.
 */
public class AccessUtil
{
    /**
     * Shared comparator instances that keep no state, so one of each serves every caller.
     * SortableEntry.equals goes through nameComparator.
     */
    public final static Comparator nameComparator = new NameComparator();
    public final static Comparator aliasComparator = new AliasComparator();

    /**
     * Gets the client's IP address. Supports the "X-Forwarded-For" header if it is present and the request originates from
     * localhost.
     *
     * @param request the HTTP servlet request.
     * @return The IP address of the client.
     */
    public static String getClientAddress(ServletRequest request)
    {
        String addr = request.getRemoteAddr();

        // check for internal proxy header
        if ("127.0.0.1".equals(addr) && request instanceof HttpServletRequest)
        {
            HttpServletRequest httpReq = (HttpServletRequest)request;
            String fwdAddr = httpReq.getHeader("X-Forwarded-For");

            if (fwdAddr != null)
            {
                // The header value is returned exactly as received, without splitting it into
                // addresses or trimming it.
                return fwdAddr;
            }
        }

        return addr;
    }

    /**
     * Builds a list containing the user and all of its parent domains and groups.
     *
     * @param userName the user name.
     *
     * @return The list of the user and its parent domains and groups, outermost first. Each item uses the format
     *  <code>domain|group_or_user_name</code>.
     *
     * @throws IOException if an I/O error occurs.
     */
    public static Collection listAncestors(String userName) throws IOException
    {
        // The stack reverses the upward walk, so the outermost ancestor ends up first in the
        // returned list.
        Collection ls = new ArrayList();
        ObjectStack stack = new LinkedObjectStack();
        SysUserManager mgr = ServiceRegistry.getUserManager();
        Account user = mgr.findUser(userName, false);
        String domain = user.getDomain();
        String item = user.getName();

        // The user itself is pushed first, so it is the last item of the result.
        stack.push(domain + "|" + item);

        do
        {
            // Each step looks up whoever holds the previous item as a member. It starts with the
            // user's own name and then uses each parent's name.
            user = mgr.findUserByMember(item);
            /**
             * If the user's domain field is empty string we consider it as the root domain and exclude it from our results.
             */
            if (user == null || "".equals(user.getDomain()))
            {
                break;
            }
            domain = user.getDomain();
            item = user.getName();
            stack.push(domain + "|" + item);
        } while (true);

        // This loop relies on pop returning null once the stack is empty. Example: user "u" in
        // domain "d" whose parent is "g" in domain "d2" gives ["d2|g", "d|u"].
        do
        {
            item = (String)stack.pop();
            if (item == null)
            {
                break;
            }
            ls.add(item);
        } while (true);

        return ls;
    }

    /**
     * Checks whether a set of domains or groups granted to a user can access a target item.
     *
     * @param userName the user name.
     * @param granted the set of domains or groups granted.
     * @param target the target item identified by its key, alias, and attributes.
     * @param mgr the user manager.
     * @param policy the shared policy.
     *
     * @return <code>true</code> if the user's level is enough; <code>false</code> otherwise.
     *
     * @see SysUserManager#isOwnedNonAdminByName
     * @see SysUserManager#hasAccessToItem
     * @see SysUserManager#findUserByKey
     */
    public static boolean isAllowed(String userName, String granted[], Account target, SysUserManager mgr,
        SharedBackupUserPolicy policy)
    {
        // A null granted array throws before the loop runs. An empty array returns false.
        for (int i = 0; i < granted.length; i++)
        {
            if (ServiceRegistry.getServerConfig().isTopLevelOnly())
            {
                if ((i == granted.length - 1 || i == granted.length - 2) && target.getDomain().equals(granted[i]))
                {
                    return true;
                }
            } else if (target.getDomain().equals(granted[i]))
            {
                return true;
            }
            try
            {
                // Each granted entry is treated as a user key. A key that matches no user gives
                // the name "".
                Account sessUser = mgr.findUserByKey(granted[i]);
                String sessUserName = (sessUser == null) ? "" : sessUser.getName();

                // For an owned non-admin user, only hasAccessToItem is consulted. The
                // shared-policy check below is skipped for them.
                if (mgr.isOwnedNonAdminByName(userName))
                {
                    if (mgr.hasAccessToItem(new TargetRef(target.getName(), target.getAlias()),
                        sessUserName))
                    {
                        return true;
                    }
                    continue;
                }

                if ("".equals(sessUserName))
                {
                    continue;
                }

                ReportRepository repository = ServiceRegistry.getReportRepository();
                // Only host groups whose enabled shared policy has the same id as policy are
                // examined. Missing accounts and accounts with the "non_admin" role are skipped.
                if (policy != null && policy.isEnabled())
                {
                    for (UserGroup group : (Collection<UserGroup>)repository.getHosts())
                    {
                        SharedBackupUserPolicy p = group.getEnabledSharedBackupUserPolicy();
                        if (p != null && p.getId().equals(policy.getId()))
                        {
                            for (User user : (Collection<User>)group.getUsers())
                            {
                                Account a = mgr.findUser(user.getLoginName(), false);
                                if (a == null || "non_admin".equals(a.getRole()))
                                {
                                    continue;
                                }
                                if (mgr.canAccess(a, sessUserName))
                                {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                // Any failure while checking one entry moves on to the next entry instead of
                // ending the check.
                continue;
            }
        }

        return false;
    }

    /**
     * Checks whether any user among a set of domains or groups can access another user. This method works like
     * {@link #isAllowed} except for the absence of the shared backup user policy parameter and the check of user hosts
     * shared with the session user.
     *
     * @param userName the user name.
     * @param granted the set of domains or groups granted.
     * @param target the target item identified by its key, alias, and attributes.
     * @param mgr the user manager.
     *
     * @return <code>true</code> if the user's level is enough; <code>false</code> otherwise.
     *
     * @see SysUserManager#isOwnedNonAdminByName
     * @see SysUserManager#hasAccessToItem
     * @see SysUserManager#findUserByKey
     */
    public static boolean isPermitted(String userName, String granted[], Account target, SysUserManager mgr)
    {
        // Unlike isAllowed, a user who is not an owned non-admin is granted access only through
        // the domain match.
        for (int i = 0; i < granted.length; i++)
        {
            if (ServiceRegistry.getServerConfig().isTopLevelOnly())
            {
                // In top-level-only mode, only the last two entries of granted can match the
                // target's domain.
                if ((i == granted.length - 1 || i == granted.length - 2) && target.getDomain().equals(granted[i]))
                {
                    return true;
                }
            } else if (target.getDomain().equals(granted[i]))
            {
                return true;
            }
            try
            {
                if (mgr.isOwnedNonAdminByName(userName))
                {
                    // If no user matches the key, the exception this causes is caught below and
                    // the next entry is tried.
                    Account sessUser = mgr.findUserByKey(granted[i]);
                    if (!mgr.hasAccessToItem(new TargetRef(target.getName(), target.getAlias()),
                        sessUser.getName()))
                    {
                        continue;
                    }
                    return true;
                }
            } catch (Exception e)
            {
                continue;
            }
        }

        return false;
    }

    /**
     * Builds a string of domains and groups to which a user belongs a member.
     *
     * @param userName the user name.
     * @return The resulting string of domains and groups.
     *
     * @throws IOException if an I/O error occurs.
     *
     * @see AccessUtil#listAncestors(String)
     */
    public static String buildPathString(String userName) throws IOException
    {
        Collection lst = AccessUtil.listAncestors(userName);
        Iterator i = lst.iterator();
        String s1 = "";

        // Items are joined with ">" in ancestor order, outermost first. Example: ["d2|g", "d|u"]
        // gives "d2|g>d|u".
        for (String item; i.hasNext();)
        {
            item = i.next().toString();
            if (!"".equals(s1))
            {
                ServiceRegistry.getUserManager();
                s1 += ">";
            }
            s1 += item;
        }

        return s1;
    }

    /**
     * Returns a string suitable to be displayed on a GUI item in which users are identified in the full path format.
     *
     * @param userName the user name.
     * @return The resulting string of domains and groups.
     *
     * @throws IOException if an I/O error occurs.
     *
     * @see AccessUtil#buildPathString(String)
     */
    public static String buildFullPath(String userName) throws IOException
    {
        String id = userName;
        String s0 = ServiceRegistry.getUserManager().findParentName(userName);
        String s1 = "";

        // A user with no parent (empty parent name) gets just its own name, with no ">" separator.
        if ("".equals(s0))
        {
            s1 = id;
        } else
        {
            String path = AccessUtil.buildPathString(s0);
            ServiceRegistry.getUserManager();
            // The user's own name is appended after the parent's path. Example: "d2|g>d|p" plus
            // "u" gives "d2|g>d|p>u".
            s1 = path + ">" + id;
        }

        return s1;
    }

    /**
     * Extracts the user host name and the node name of an event.
     *
     * @param event the event.
     * @return If the event does not carry node information the values of the array are two empty strings; otherwise each
     *  member of the array represents the user host name and the node name respectively.
     */
    public static String[] splitNodeInfo(ReplicationEvent event)
    {
        // The array always has two elements. Both stay "" unless the payload is a NodeInfo.
        String ar[] = new String[]
        {
            "", ""
        };

        if (event.getPayload() instanceof NodeInfo)
        {
            NodeInfo info = (NodeInfo)event.getPayload();

            ar[0] = info.getHostName();
            ar[1] = info.getNodeName();
        }
        return ar;
    }

    /**
     * A helper method to parse a value.
     *
     * @param s the string to parse.
     * @return The object if no error occurs; <code>null</code> otherwise.
     *
     * @see DataLength#parse
     */
    public static DataLength parseOrNull(String s)
    {
        try
        {
            // Only DataLengthException is turned into null. Any other exception still propagates
            // to the caller.
            return (DataLength.parse(s));
        } catch (DataLengthException e)
        {
        }
        return null;
    }

    /**
     * Copies the configured upload settings to the backup set.
     *
     * @param backupSet the backup set.
     */
    public static void applyDisplaySettings(BackupSet backupSet)
    {
        // Every copied value overwrites what the backup set held before.
        UploadSettings us = ServiceRegistry.getConfigManager().getConfig().getSystemSettings().getUploadSettings();
        backupSet.setMaxRetries(us.getMaxRetries());
        backupSet.setBatchSize(us.getBatchSize());
        backupSet.setPageSize(us.getPageSize());
        backupSet.setSizeLimit(us.getSizeLimit());
        backupSet.setEnabled(us.isEnabled());
        backupSet.setMode(us.getMode());
        backupSet.setDebug(us.isDebug());
    }

    /**
     * Removes a string starting at the specified marker from a URL, keeping the fragment.
     *
     * @param path the string to process.
     * @param ch the marker beginning the string to remove.
     *
     * @return The resulting string.
     */
    public static String trimFragment(String path, String ch)
    {
        StringBuilder sb = new StringBuilder();
        // A path without the marker is returned unchanged.
        int idx = path.indexOf(ch);

        if (idx >= 0)
        {
            // The first "#" decides where the kept prefix ends. Example: "a#f?x" with marker "?"
            // keeps "a".
            int idx2 = path.indexOf("#");

            if (idx2 < idx && idx2 > -1)
            {
                idx2 = path.indexOf("#");
                sb.append(path.substring(0, idx2));

            } else
            {
                sb.append(path.substring(0, idx));
            }

            // The last "#" supplies the fragment. Text after the marker is dropped unless the
            // fragment starts after the marker. Examples: "a?x#f" gives "a#f", and "a#f?x" gives
            // "a#f".
            idx2 = path.lastIndexOf("#");

            if (idx2 > -1)
            {
                String fragment = "";

                if (idx2 < idx)
                {
                    fragment = path.substring(idx2 + 1, idx);
                } else
                {
                    fragment = path.substring(idx2 + 1);
                }

                sb.append("#").append(fragment);
            }
            path = sb.toString();
        }

        return path;
    }

    /**
     * Merges two list of strings.
     *
     * @param orig the original list.
     * @param dest the destination list.
     *
     * @return The resulting list.
     */
    public static ArrayList mergeOrderedLists(ArrayList orig, ArrayList dest)
    {
        // A null orig returns null and leaves dest untouched.
        if (orig == null)
        {
            return null;
        }
        if (dest == null)
        {
            dest = new ArrayList(orig.size());
        }

        ArrayList newDest = new ArrayList(orig.size());
        Iterator i = orig.iterator();

        // Every element of both lists must be a String, or the cast fails.
        for (String itemName; i.hasNext();)
        {
            itemName = (String)i.next();
            int idx = -1;

            for (int j = 0; j < dest.size(); j++)
            {
                String s = (String)dest.get(j);

                if (itemName.equals(s))
                {
                    idx = j;
                    break;
                }
            }

            if (idx == -1)
            {
                newDest.add(itemName);
            } else
            {
                dest.remove(idx);
                newDest.add(itemName);
            }
        }

        // dest is emptied and refilled in orig's order, so it ends up holding exactly orig's
        // items, duplicates included. A non-null dest is the same instance that is returned.
        // Example: orig [a, b], dest [b, x] gives [a, b].
        dest.clear();
        dest.addAll(newDest);
        return dest;
    }
}
