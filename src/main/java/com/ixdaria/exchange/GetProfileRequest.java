/*
 * Requests the user profile through the GetProfile command URL, optionally adding an ACTION_TYPE
 * parameter.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class GetProfileRequest extends BaseRequest
{
    public GetProfileRequest(ObcSession context, String loginName, String password)
    {
        this(context, loginName, password, null);
    }

    public GetProfileRequest(ObcSession context, String loginName, String password, String action)
    {
        super(loginName, password, context);
        // A null action sends no ACTION_TYPE parameter at all.
        if (action != null)
            addParam("ACTION_TYPE", action);
    }

    @Override
    public String buildUrl()
    {
        return buildCommandUrl(" GetProfile".trim());
    }
}
