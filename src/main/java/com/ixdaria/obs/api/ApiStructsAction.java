package com.ixdaria.obs.api;

import com.ixdaria.obs.AppContext;
import com.ixdaria.obs.SystemUser;
import com.ixdaria.obs.UserApiException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;

/**
 * The base of the API actions. Each call carries the credentials of a system user in the
 * parameters SysUser and SysPwd (the key of the API); checkRequest refuses any other call.
 * The replies are XML elements built with the attribute writers below, or &lt;err&gt;message&lt;/err&gt;.
 */
public abstract class ApiStructsAction extends Action
{
    public static final String PARAM_USER = "SysUser";

    public static final String PARAM_PASSWORD = "SysPwd";

    /**
     * Refuses the request unless SysUser and SysPwd name a system user.
     */
    protected SystemUser checkRequest(HttpServletRequest request) throws UserApiException
    {
        SystemUser u = AppContext.getSystemUserManager().authenticate(request.getParameter(PARAM_USER), request.getParameter(PARAM_PASSWORD));
        if (u == null)
            throw new UserApiException("[Error] Authentication failed, invalid SysUser or SysPwd");
        return u;
    }

    protected SystemUser verifyRequest(HttpServletRequest request) throws UserApiException
    {
        return checkRequest(request);
    }

    protected SystemUser validateApiKey(HttpServletRequest request) throws UserApiException
    {
        return checkRequest(request);
    }

    protected void checkParameter(String name, String value) throws UserApiException
    {
        if (value == null || value.length() == 0)
            throw new UserApiException("[Error] Parameter " + name + " is null/empty!");
    }

    /** A flag parameter is "Y" or "N" when it is given at all */
    protected void checkFlag(String name, String value) throws UserApiException
    {
        if (value != null && value.length() > 0 && !"Y".equalsIgnoreCase(value) && !"N".equalsIgnoreCase(value))
            throw new UserApiException("[Error] Parameter " + name + " must be Y or N");
    }

    /** The owner, when given, must be a system user */
    protected void checkOwner(String owner) throws UserApiException
    {
        if (owner != null && owner.length() > 0 && AppContext.getSystemUserManager().getSystemUser(owner) == null)
            throw new UserApiException("[Error] Owner " + owner + " does not exist");
    }

    /** A date parameter, when given, is yyyy-MM-dd */
    protected Date checkDate(String value) throws UserApiException
    {
        if (value == null || value.length() == 0)
            return null;
        try
        {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(value);
        }
        catch (ParseException e)
        {
            throw new UserApiException("[Error] Invalid date " + value + ", the format is yyyy-MM-dd");
        }
    }

    protected Date validateDateFormat(String value) throws UserApiException
    {
        return checkDate(value);
    }

    /** The login name of a request, trimmed; required ones may not be empty */
    protected String resolveLoginName(String loginName, boolean required) throws UserApiException
    {
        if (loginName == null || loginName.trim().length() == 0)
        {
            if (required)
                throw new UserApiException("[Error] Parameter LoginName is null/empty!");
            return "";
        }
        return loginName.trim();
    }

    protected String getUserId(String loginName, boolean required) throws UserApiException
    {
        return resolveLoginName(loginName, required);
    }

    /** The owner is looked up from the host name when only the host name is given */
    protected boolean isOwnerLookupNeeded(String hostname, String owner)
    {
        return (owner == null || owner.length() == 0) && hostname != null && hostname.length() > 0;
    }

    // ---- XML attribute writers: ' name="value"' with the value escaped

    protected String attribute(String name, Object value)
    {
        return " " + name + "=\"" + escape(value == null ? "" : value.toString()) + "\"";
    }

    protected String attribute(String name, boolean value)
    {
        return attribute(name, value ? "Y" : "N");
    }

    protected String toAttribute(String name, Object value)
    {
        return value instanceof Date ? numberAttribute(name, (Date) value) : attribute(name, value);
    }

    protected String toAttribute(String name, boolean value)
    {
        return attribute(name, value);
    }

    protected String formatAttribute(Object name, Object value)
    {
        return attribute(String.valueOf(name), value);
    }

    protected String toXmlAttribute(Object name, Object value)
    {
        return attribute(String.valueOf(name), value);
    }

    protected String booleanAttribute(String name, boolean value)
    {
        return attribute(name, value);
    }

    protected String toFlagAttribute(Object name, boolean value)
    {
        return attribute(String.valueOf(name), value);
    }

    protected String numberAttribute(String name, long value)
    {
        return attribute(name, Long.toString(value));
    }

    protected String numberAttribute(String name, Date value)
    {
        return attribute(name, value == null ? "0" : Long.toString(value.getTime()));
    }

    protected String toSizeAttribute(String name, long value)
    {
        return numberAttribute(name, value);
    }

    public static String escape(String s)
    {
        StringBuffer b = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
