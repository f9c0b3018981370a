/*
 * Requests the function area through the GetFunctionArea command URL.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class FunctionAreaRequest extends BaseRequest
{
    public FunctionAreaRequest(ObcSession context, String loginName, String password)
    {
        super(loginName, password, context);
    }

    @Override
    public String buildUrl()
    {
        // trim strips the leading space, giving "GetFunctionArea".
        return buildCommandUrl(" GetFunctionArea".trim());
    }
}
