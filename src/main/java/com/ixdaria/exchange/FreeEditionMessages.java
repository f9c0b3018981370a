/*
 * Looks up messages so that, when the free edition is active, a "FREE_" variant of each key is
 * tried first and the plain key is used as the fallback. Every getString and format overload
 * follows this same pattern. A miss is detected when the parent returns the prefixed key text
 * unchanged.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.LicenseGuard;

public class FreeEditionMessages extends MessageBundle
{

    public FreeEditionMessages( String bundleName )
    {
        super( bundleName );
    }

    /**
    * Prefix free edition key with "FREE_"
    */
    private static String prefixFree( String key )
    {
        return "FREE_" + key;
    }

    private static boolean isFreeEditionEnabled()
    {
        // The license state is checked on every lookup rather than cached, so a change takes
        // effect on the next call.
        return LicenseGuard.isFreeEdition();
    }

    @Override
    public String getString( String key )
    {
        // Example: key "TITLE" is tried as "FREE_TITLE"; if the parent returns "FREE_TITLE"
        // itself, the lookup falls back to "TITLE".
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            String msg = super.getString( keyFree );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.getString( key );
    }

    @Override
    public String format( String key, Object[] args )
    {
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            // The miss test compares the formatted result with the prefixed key, so a free message
            // that formats to exactly that key text is also treated as missing.
            String msg = super.format( keyFree, args );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.format( key, args );
    }

    @Override
    public String format( String key, Object arg0 )
    {
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            String msg = super.format( keyFree, arg0 );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.format( key, arg0 );
    }

    @Override
    public String format( String key, Object arg0, Object arg1 )
    {
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            String msg = super.format( keyFree, arg0, arg1 );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.format( key, arg0, arg1 );
    }

    @Override
    public String format( String key, Object arg0, Object arg1, Object arg2 )
    {
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            String msg = super.format( keyFree, arg0, arg1, arg2 );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.format( key, arg0, arg1, arg2 );
    }

    @Override
    public String format( String key, Object arg0, Object arg1, Object arg2, Object arg3 )
    {
        if ( isFreeEditionEnabled() )
        {
            String keyFree = prefixFree( key );
            String msg = super.format( keyFree, arg0, arg1, arg2, arg3 );
            if ( !keyFree.equals( msg ) )
            {
                return msg;
            }
        }
        return super.format( key, arg0, arg1, arg2, arg3 );
    }

}
