/*
 * Sends profile data to the SetProfile command: OTHERS carries the given bytes and SEND_REPORT is
 * "Y" or "N" from the flag.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;

public class SetProfileRequest extends BaseRequest
{
    public SetProfileRequest(ObcSession context, String loginName, String password, byte[] others, boolean sendReport)
    {
        super(loginName, password, context);
        addParam("OTHERS", others);
        addParam("SEND_REPORT", sendReport ? "Y" : "N");
    }

    @Override
    public String buildUrl()
    {
        return buildCommandUrl(" SetProfile".trim());
    }
}
