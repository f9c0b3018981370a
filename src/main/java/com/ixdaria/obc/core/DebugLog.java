/*
 * Prints debug output only when the debug system property equals true, ignoring case, optionally
 * filtered to exact class names. writeDebugLog sends messages to Debug.log in the working
 * directory through a FileLogger running on its own thread, or to standard output if that logger
 * cannot be built.
 */
package com.ixdaria.obc.core;

import com.ixdaria.exchange.DateUtil;
import com.ixdaria.exchange.FileLogger;

import java.io.File;
import java.util.ArrayList;

public class DebugLog
{
	public static boolean debugEnabled = "true".equalsIgnoreCase( System.getProperty( "debug" ) );
	public static ArrayList debugFilters = new ArrayList();
	private static FileLogger debugLogger = null;

	public static void printDebug( String msg )
	{
		// Timestamp, thread name and message are joined with no separators, so callers here pass a
		// leading space.
		System.out.println( DateUtil.getTimestamp() + Thread.currentThread().getName() + msg );
	}
	
	public static void printDebugWithMethod( String className, String methodName, String msg )
	{
		System.out.println( formatDebugMessage( className, methodName, msg ) );
	}
	
	public static String formatDebugMessage( String className, String methodName, String msg )
	{
		// A null methodName drops the method part, giving e.g. Debug: [Foo] hello.
		return "Debug: [" + className + "] " + ( methodName != null ? ( "method [" + methodName + "] " ) : "" ) + msg;
	}
	
	public static void debug( String className, String msg )
	{
		debugIfEnabled( className, null, msg );
	}
	
	public static void debugIfEnabled( String className, String methodName, String msg )
	{
		if( debugEnabled )
		{
			boolean matched;
			// An empty filter list lets every class through.
			if( debugFilters.size() == 0 )
				matched = true;
			else
				matched = isFilterMatched( className );
			if( matched )
				printDebugWithMethod( className, methodName, msg );
		}
	}

	public static void writeDebugLog( String msg )
	{
		if( debugEnabled )
		{
			// A failed creation leaves the logger null, so each later call tries again.
			if( debugLogger == null )
			{
				try
				{
					String currentPath = ( new File( "." ) ).getCanonicalPath();
					debugLogger = new FileLogger( new File( currentPath, "Debug.log" ), 256L * 1024L, 10, 5 * 1000L );
					new Thread( debugLogger, "[Thread][Logger]" ).start();
				}
				catch( Exception e )
				{
					printDebug( " Could not create debug logger: " + e );
				}
			}
			
			if( debugLogger != null )
				debugLogger.log( msg );
			else
				printDebug( " " + msg );
		}
	}
	
	private static boolean isFilterMatched( String className )
	{
		for( int i = 0; i < debugFilters.size(); i++ )
		{
			// Entries are cast to String, so any other type throws ClassCastException.
			if( ( ( String ) debugFilters.get( i ) ).equals( className ) )
				return true;
		}
		return false;
	}
}
