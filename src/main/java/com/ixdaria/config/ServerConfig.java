/*
 * A bean for a server entry: name, kind, host, port, account, secret, location and contact
 * details, all strings that start empty. getState loads the License for the current name and kind
 * on its first call and caches it; getStatus makes the same call. setState replaces the cache, and
 * changing the name or kind does not clear it.
 */
package com.ixdaria.config;

public class ServerConfig
{
    /**
     * Fields start as "" rather than null, so every getter returns "" until set.
     */
    private String name    = "";
    private String kind    = "";
    private String host    = "";
    private String port    = "";
    private String account = "";
    private String secret = "";
    private String location = "";
    private String companyName = "";
    private String contactName = "";
    private String contactEmail = "";
    private String contactPhone = "";
    /**
     * Stays null until getState loads a licence or setState sets one. Setting null makes the next
     * getState load again.
     */
    private License cachedState = null;


    public String getName()
    {
        return name;
    }

    public void setName(String s)
    {
        name = s;
    }
    
    public String getKind()
    {
        return kind;
    }

    public void setKind(String s)
    {
        kind = s;
    }

    public void setHost(String s)
    {
        host = s;
    }

    public String getHost()
    {
        return host;
    }

    public void setPort(String s)
    {
        port = s;
    }

    public String getPort()
    {
        return port;
    }

    public void setAccount(String s)
    {
        account = s;
    }

    public String getAccount()
    {
        return account;
    }

    public void setSecret(String s)
    {
        secret = s;
    }

    public String getSecret()
    {
        return secret;
    }

    public void setLocation(String s)
    {
        location = s;
    }

    public String getLocation()
    {
        return location;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public void setCompanyName(String s)
    {
        companyName = s;
    }

    public String getContactName()
    {
        return contactName;
    }

    public void setContactName(String s)
    {
        contactName = s;
    }

    public String getContactEmail()
    {
        return contactEmail;
    }

    public void setContactEmail(String s)
    {
        contactEmail = s;
    }

    public String getContactPhone()
    {
        return contactPhone;
    }

    public void setContactPhone(String s)
    {
        contactPhone = s;
    }

    /**
     * Loads with the name and kind as they are at this call. A null result is not cached, so the
     * next call tries again.
     */
    public License getState()
    {
        if (cachedState == null)
        {
            cachedState = License.loadLicense(name, kind);
        }
        return cachedState;
    }

    public License getStatus()
    {
        return getState();
    }

    public void setState(License as)
    {
        cachedState = as;
    }

    /**
     * Changes both fields together but keeps any cached licence; setState(null) makes getState
     * load for the new pair.
     */
    public void setNameAndKind(String name, String kind)
    {
        this.name = name;
        this.kind = kind;
    }
}
