/*
 * Holds a server name and a node path. Nodes are compared and hashed by node path only, so two
 * nodes on different servers with the same path are equal.
 */
package com.ixdaria.exchange;

public class ExchangeServerNode
{
    private String nodePath;
    private String serverName;

    public ExchangeServerNode( String serverName, String nodePath )
    {
        this.serverName = serverName;
        this.nodePath = nodePath;
    }

    public String getNodePath() {
        return nodePath;
    }

    public String getServerName() {
        return serverName;
    }

    public boolean isActive()
    {
        return "ACTIVE".equals( getState() );
    }

    public boolean isPassive()
    {
        return "PASSIVE".equals( getState() );
    }

    /**
     * Fixed at "ACTIVE" here, so isActive is true and isPassive is false unless getState is
     * overridden.
     */
    public String getState()
    {
        return "ACTIVE";
    }

    public boolean equals( Object obj )
    {
        if( ( obj != null ) && ( obj instanceof ExchangeServerNode ) )
        {
            ExchangeServerNode test = (ExchangeServerNode) obj;

            return this.nodePath.equals( test.nodePath );
        }

        return false;
    }

    public int hashCode()
    {
        return ( nodePath == null ) ? 0 : nodePath.hashCode();
    }
}
