/*
 * Fetches the function-area settings for the session's login from the server and parses them.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;
import com.ixdaria.obx.cxp.FunctionAreaSettingObc;

import java.io.IOException;
import java.io.InputStream;

public class FunctionAreaFetcher
{

    public FunctionAreaFetcher()
    {
    }

    /**
     * Synchronized on the class, so only one fetch runs at a time. Any failure while opening or
     * parsing is printed and yields null, so callers must handle null. A failure while closing the
     * stream still throws IOException.
     */
    public static synchronized FunctionAreaSettingObc getFunctionArea(ObcSession obc)
        throws LoginRequiredExpt, IOException
    {
        // A login is required unless isObm is true or the config waives it.
        if(!obc.isObm() && !AppConfig.noLoginRequired && !AppConfig.loginOptional)
            throw new LoginRequiredExpt();
        ServerInfo loginInfo = obc.getServerInfo();
        String userName = loginInfo.getLoginName();
        String password = loginInfo.getPassword();
        FunctionAreaRequest request = new FunctionAreaRequest(obc, userName, password);
        DebugLog.debug("GetFunctionArea", (new StringBuilder()).append("Login: ").append(userName).toString());
        InputStream data = null;
        FunctionAreaSettingObc functionArea;
        try
        {
            data = request.openStream();
            functionArea = FunctionAreaSettingObc.parse(data);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            return null;
        }
        finally
        {
            if(data != null)
                data.close();
        }
        return functionArea;
    }

}
