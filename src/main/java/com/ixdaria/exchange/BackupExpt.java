/*
 * Checked exception at the root of this package's control and runtime errors, plus a helper that
 * turns any Throwable into text. formatException returns the full stack trace when
 * DebugLog.debugEnabled is set, and otherwise one line naming each exception in the cause chain.
 */
package com.ixdaria.exchange;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import com.ixdaria.obc.core.DebugLog;

public class BackupExpt
    extends Exception
{
    public BackupExpt( String message)
    {
        super( message);
    }

    public BackupExpt( String message, Throwable cause)
    {
        super(message, cause);
    }

    public static String formatException( Throwable t)
    {
        if( DebugLog.debugEnabled)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream( 8192);
            PrintStream ps = new PrintStream( baos);
            try {
                t.printStackTrace( ps);
            } finally {
                ps.close();
            }
            return baos.toString();
        }
        else
        {
            StringBuffer sb = new StringBuffer( 1024);
            Throwable cur = t;
            // Walks the cause chain outward from t; an IOException "x" caused by an EOFException
            // with no message gives "[java.io.IOException] x, caused by [java.io.EOFException]
            // null".
            do
            {
                if( cur != t)
                    sb.append( ", caused by ");
                sb.append( "[").append( cur.getClass().getName()).append( "] ").append( cur.getMessage());
            }
            while( (cur = cur.getCause()) != null);
            return sb.toString();
        }
    }
}
