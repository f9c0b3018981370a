package com.ixdaria.obs.www;

import com.ixdaria.config.ConfigRecord;
import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.User;
import com.ixdaria.config.UserGroup;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.FileIndexService;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.LoginCredentials;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.UsageLimitException;
import com.ixdaria.obs.UserAccount;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.UserStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helpers of the admin and API actions.
 */
public class Util
{
    /**
     * The address of the caller; behind a proxy on this machine, the first address of
     * X-Forwarded-For.
     */
    public static String getRemoteAddr(HttpServletRequest request)
    {
        String addr = request.getRemoteAddr();
        String forwarded = request.getHeader("X-Forwarded-For");
        if (forwarded != null && forwarded.length() > 0 && ("127.0.0.1".equals(addr) || "0:0:0:0:0:0:0:1".equals(addr)))
            return forwarded.split(",")[0].trim();
        return addr;
    }

    /**
     * A password field shows a mask of '*'; a masked value stands for the stored password.
     */
    public static String unMaskPwd(String value, String stored)
    {
        return value != null && value.length() > 0 && value.replace("*", "").length() == 0 ? stored : value;
    }

    /**
     * A paid user may change to a client type ("OBM", "ACB") only when the licence covers it.
     */
    public static void checkPolicy(UserRecord user, String clientType) throws UserApiException
    {
        if (!"PAID".equalsIgnoreCase(user.getType()))
            return;
        try
        {
            ServerContext.getUsageCounters().getSnapshot().checkClientLicense(clientType, user.getType(), "", user.getOwner());
        }
        catch (UsageLimitException e)
        {
            throw new UserApiException("[Error] " + e.getMessage());
        }
    }

    /**
     * Gives the backup set the in-file delta settings of the default ACB set of its type.
     */
    public static void setAcbInfileDeltaGlobalSetting(BackupSet bs)
    {
        BackupSet d = ServerContext.getUserRecord("ACB").findBackupSetByType(bs.getType());
        if (d == null || d == bs)
            return;
        bs.setDeltaBlockEnabled(d.isDeltaBlockEnabled());
        bs.setDefaultDeltaType(d.getDefaultDeltaType());
        bs.setDeltaBlockSize(d.getDeltaBlockSize());
        bs.setMaxDeltaNo(d.getMaxDeltaNo());
        bs.setMaxDeltaRatio(d.getMaxDeltaRatio());
        bs.setMinDeltaFileSize(d.getMinDeltaFileSize());
        bs.setDeltaWeeklySchedule(d.getDeltaWeeklySchedule());
        bs.setDeltaMonthlySchedule(d.getDeltaMonthlySchedule());
    }

    /** Orders beans by getName(), ignoring case. */
    public static final Comparator cmpNameAsc = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            return name(a).compareToIgnoreCase(name(b));
        }

        private String name(Object o)
        {
            return property(o, "getName");
        }
    };

    public static final Comparator cmpName = cmpNameAsc;

    /** Orders user beans by alias, then name, ignoring case. */
    public static final Comparator cmpAlias = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            int r = property(a, "getAlias").compareToIgnoreCase(property(b, "getAlias"));
            return r != 0 ? r : cmpNameAsc.compare(a, b);
        }
    };

    /** A bean's property; a bean without getName is named by getLoginName */
    private static String property(Object o, String getter)
    {
        try
        {
            java.lang.reflect.Method m;
            try
            {
                m = o.getClass().getMethod(getter);
            }
            catch (NoSuchMethodException e)
            {
                m = o.getClass().getMethod("getLoginName");
            }
            Object n = m.invoke(o);
            return n == null ? "" : n.toString();
        }
        catch (Exception e)
        {
            return String.valueOf(o);
        }
    }

    /**
     * The function areas set for a system user (or owner): the FunctionArea records of the
     * system-user policy groups applied to the user groups that hold it.
     */
    public static Collection getFunctionAreas(String owner)
    {
        ArrayList areas = new ArrayList();
        GroupPolicyManager manager = AppContext.getGroupPolicyManager();
        for (Iterator i = manager.listUserGroups("system-user").iterator(); i.hasNext(); )
        {
            UserGroup ug = (UserGroup) i.next();
            if (owner == null || ug.getUserByLoginName(owner) == null)
                continue;
            for (Iterator j = manager.getPolicyGroupsOf(ug.getId()).iterator(); j.hasNext(); )
                areas.addAll(((PolicyGroup) j.next()).getFunctionAreas());
        }
        return areas;
    }

    /**
     * Whether a system user (or owner name) may use a function area: the built-in admin always,
     * others unless one of their function areas of that code turns the permission off.
     */
    public static boolean canAccess(HttpServletRequest request, Object user, String code, String permission)
    {
        String name = user instanceof SystemUser ? ((SystemUser) user).getName() : user instanceof User ? ((User) user).getLoginName() : String.valueOf(user);
        if (name.equals(AppContext.getSystemSettings().getAdminName()) || "".equals(name))
            return true;
        for (Iterator i = getFunctionAreas(name).iterator(); i.hasNext(); )
        {
            java.util.Map params = ((ConfigRecord) i.next()).getParams();
            if (code.equals(params.get("rsv-id")) && "N".equals(params.get("opt-" + permission)))
                return false;
        }
        return true;
    }

    // ---- user lists of the admin pages

    /**
     * The login names of the backup users in names (login names or owner-included names of a
     * reseller's users), without the system's own profiles, sorted.
     */
    public static Collection getBackupUsers(HttpSession session, Object userSource, AccessControl ac, UserStore store, Collection names)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = names.iterator(); i.hasNext();)
        {
            String login = ac.extractLoginName((String) i.next());
            if (!l.contains(login) && !AppContext.getUserManager().isHidden(login))
                l.add(login);
        }
        Collections.sort(l, String.CASE_INSENSITIVE_ORDER);
        return l;
    }

    /** The names of the system users whose lists the logged-on system user may open */
    public static Collection getSystemUserList(LoginCredentials lc, AccessControl ac, HttpSession session, HttpServletRequest request)
    {
        ArrayList l = new ArrayList();
        for (Iterator i = ac.getSystemUsers().iterator(); i.hasNext();)
        {
            String name = ((SystemUser) i.next()).getName();
            if (canAccessSystemUser(lc, name, false))
                l.add(name);
        }
        return l;
    }

    /** The administrator may open every system user's list, a sub-admin its own and its sub-admins' */
    public static boolean canAccessSystemUser(LoginCredentials lc, String name, boolean refresh)
    {
        AccessControl ac = AppContext.getAccessControl();
        if (ac.isAdministrator(lc.getLoginName()) || lc.getLoginName().equalsIgnoreCase(name))
            return true;
        SystemUser u = ac.getSystemUser(name, refresh);
        return u != null && lc.getLoginName().equalsIgnoreCase(u.getOwner());
    }

    /** A job of the set is running while its uploads are received (a job folder in the set's Queue) */
    public static boolean isBackupJobRunning(UserAccount user, String backupSetId)
    {
        String[] jobs = new File(new File(user.getDataDir(), backupSetId), FileIndexService.getQueueName()).list();
        return jobs != null && jobs.length > 0;
    }

    // ---- the clones of a user for the further members of an Exchange DAG (billing)

    /** The user id of the clone for a DAG member ("*DAG1"...) */
    public static String appendDAGSeparator(String loginName, String userId, String groupName)
    {
        return userId + groupName;
    }

    /** Names the cloned profile after its DAG member */
    public static void setClonedProfile(UserProfile profile, String groupName)
    {
        profile.setLoginName(profile.getLoginName() + groupName);
    }


    /** The site the restore client names (SUB_ADMIN_HOSTNAME), else the host name it called */
    public static String getSubAdminHostName(HttpServletRequest request)
    {
        String host = request.getParameter("SUB_ADMIN_HOSTNAME");
        return host == null || host.length() == 0 ? request.getServerName() : host;
    }
}
