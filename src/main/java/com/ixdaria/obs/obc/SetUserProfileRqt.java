package com.ixdaria.obs.obc;

import com.ixdaria.obs.AppContext;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Saves the profile the client sends (SetProfile: OTHERS holds the profile XML). The subclass
 * copies the profile into the user's account; the reply is OK or the error.
 */
public abstract class SetUserProfileRqt extends ObcRequest
{
    protected abstract void updateProfile(HttpServletRequest request, Param param) throws Exception;

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        response.setContentType("text/html");
        InputStream in = new BufferedInputStream(request.getInputStream());
        Param param = null;
        try
        {
            param = new RequestBlock().read(in);
            updateProfile(request, param);
            sendOk(response);
        }
        catch (Exception e)
        {
            AppContext.getLogger().logError("[SetUserProfileRqt]", e, param == null ? "" : param.getUser(), "");
            sendError(response, e);
        }
        finally
        {
            in.close();
        }
    }

    /** Fails when the profile sent has no section for the client's operating system. */
    protected static void checkProfileExists(String os, Object profile)
    {
        if (profile == null)
            throw new IllegalArgumentException("[SetUserProfileRqt] No profile for OS '" + os + "'");
    }
}
