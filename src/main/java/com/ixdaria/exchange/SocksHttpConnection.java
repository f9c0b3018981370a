/*
 * Connects through a SOCKS proxy: host, port and timeout go to ConnectionManager, and the
 * credentials go into java.net's process-wide default authenticator, so each later call with a
 * user replaces the earlier credentials.
 */
package com.ixdaria.exchange;

/**
 * A connection through a SOCKS proxy.
 */
public class SocksHttpConnection extends ConnectionManager
{
    public SocksHttpConnection(String proxyHost, String proxyPort, String user, String password, int timeout, String domain, String workstation)
    {
        super(proxyHost, proxyPort, timeout);
        proxyType = java.net.Proxy.Type.SOCKS;
        authenticate(user, password);
    }

    /** java.net asks the default authenticator for a SOCKS proxy's user name and password. */
    static void authenticate(final String user, final String password)
    {
        // With a null user the current default authenticator is left in place.
        if (user != null)
            java.net.Authenticator.setDefault(new java.net.Authenticator()
            {
                protected java.net.PasswordAuthentication getPasswordAuthentication()
                {
                    // Requests for any other protocol get null, as if no credentials were known.
                    if (!getRequestingProtocol().startsWith("SOCKS"))
                        return null;
                    return new java.net.PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
                }
            });
    }
}
