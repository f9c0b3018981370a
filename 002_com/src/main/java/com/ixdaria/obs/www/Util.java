package com.ixdaria.obs.www;

import com.ixdaria.config.ConfigRecord;
import com.ixdaria.config.PolicyGroup;
import com.ixdaria.config.UserGroup;
import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.GroupPolicyManager;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.UsageLimitException;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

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
            try
            {
                Object n = o.getClass().getMethod("getName").invoke(o);
                return n == null ? "" : n.toString();
            }
            catch (Exception e)
            {
                return String.valueOf(o);
            }
        }
    };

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
        String name = user instanceof SystemUser ? ((SystemUser) user).getName() : String.valueOf(user);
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

    /** The site the restore client names (SUB_ADMIN_HOSTNAME), else the host name it called */
    public static String getSubAdminHostName(HttpServletRequest request)
    {
        String host = request.getParameter("SUB_ADMIN_HOSTNAME");
        return host == null || host.length() == 0 ? request.getServerName() : host;
    }
}
