package com.ixdaria.obs.www;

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
}
