package com.ixdaria.obs.www;

import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UsageLimitException;
import com.ixdaria.obs.UserApiException;
import com.ixdaria.obs.UserRecord;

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
}
