package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Backup manager for Exchange 2010 and later: databases sit directly under the server, with no
 * storage groups, and a restored database is mounted again by the library.
 */
public class ExchangeModernBackupManager extends ExchangeBackupManager
{
    /**
     * Restores the database from the files in target, dismounting and mounting it again; the
     * state changes are reported to the connection's listeners.
     */
    public native void b( String target, String database, ExchangeRestoreOption option ) throws ExchangeException;

    public ExchangeModernBackupManager( ExchangeConnection connect, String ver ) throws ExchangeNotFoundException
    {
        super( connect, ver );
    }

    public static ExchangeBackupManager getInstance( ExchangeConnection connect, String ver ) throws ExchangeNotFoundException
    {
        return new ExchangeModernBackupManager( connect, ver );
    }

    /**
     * One token is the server, two a mailbox database below it; other depths, and a disabled
     * flag, give "".
     */
    public static String getUploadType( String sNodePath, boolean enabledFlag )
    {
        if( !enabledFlag )
            return "";

        switch( StringUtil.split( sNodePath, "\\" ).length )
        {
        case 1:
            return "SERVER_TYPE";
        case 2:
            return "MAILBOX_DATABASE_TYPE";
        default:
            return "";
        }
    }

    @Override
    public void restore( String sNodePath, String appName, ExchangeRestoreOption option ) throws ExchangeException
    {
        b( sNodePath, appName, option );
    }

    @Override
    public boolean isRestoreSupported()
    {
        return true;
    }

    /**
     * The databases of this server, as the library lists them.
     */
    @Override
    public ArrayList listChildren()
    {
        try
        {
            Collection servers = list( "" );
            ArrayList result = new ArrayList();
            if( servers != null )
                for( Object server : servers )
                {
                    Collection databases = list( ((ExchangeServerNode) server).getNodePath() );
                    if( databases != null )
                        result.addAll( databases );
                }
            return result;
        }
        catch( ExchangeQueryException e )
        {
            throw new IllegalStateException( "Could not list the databases", e );
        }
    }
}
