/*
 * Holds the current session in an unsynchronized static field. It also prefixes data with a key
 * chosen by whether that session reports isObm.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

/**
 * Some unsynchronized shared globals that we call context of the application.
 */
public class ServerContext
{
    private static ObcSession serverInfo = null;


    public static ObcSession getServerInfo()
    {
        return serverInfo;
    }


    public static void setServerInfo(ObcSession info)
    {
        serverInfo = info;
    }

    public static String prefixWithProductKey(String data)
    {
    	// Null and empty strings come back unchanged. Otherwise "x" becomes "acb.x", or "obm.x"
    	// when a session is set and reports isObm.
    	if (data == null || "".equals(data))
    	{
    		return data;
    	}

    	String productKey = "acb.";	// default productKey  : acb.

    	if (isObmMode())
    	{
    		productKey = "obm.";
    	}

    	return (productKey + data);
    }

    public static boolean isObmMode()
    {
    	return ( (serverInfo != null) && serverInfo.isObm());
    }

}
