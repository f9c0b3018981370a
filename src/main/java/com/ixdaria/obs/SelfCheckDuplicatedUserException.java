package com.ixdaria.obs;

/**
 * The user exists on this server and the request came from this server itself.
 */
public class SelfCheckDuplicatedUserException extends DuplicatedUserException
{
    public SelfCheckDuplicatedUserException(String user, String protocol, String host, long port)
    {
        super(user, protocol, host, port);
    }

    public boolean isSelfCheck()
    {
        return true;
    }
}
