package com.ixdaria.obc.core;

import com.ixdaria.exchange.RestoreFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * File manipulation facilities
 */
public class FileUtil
{
	/**
	 * Writes the header, then one line per comma-separated piece of map.toString(). A map {a=1,
	 * b=2} gives "{a=1" and "b=2}". Keys or values containing commas are split as well.
	 */
	public static void writeMapToFile( String header, Map map, String filePath ) throws IOException
	{
		// Uses the platform default charset and overwrites any existing file.
		FileOutputStream fos = new FileOutputStream( filePath );
		OutputStreamWriter out = new OutputStreamWriter( fos );
		out.write( header );
		out.write( "\n" );
		StringTokenizer st = new StringTokenizer( map.toString(), "," );
		while( st.hasMoreTokens() )
		{
			out.write( st.nextToken().trim() );
			out.write( "\n" );
		}
		out.close();
	}
	
	/**
	 * Copy the stream content into a file
	 * @param in stream to read
	 * @param filePath target path to write
	 * @throws IOException an I/O error occur
	 */
	public static void copyStreamToFile( InputStream in, String filePath ) throws IOException
	{
		File file = new File( filePath );
		byte[] buf = new byte[4096];
		int len;
		FileOutputStream out = new FileOutputStream( file );
		try
		{
			// Copies in 4096-byte chunks until end of stream. The output is closed even on
			// failure, but the input is left open.
			while( ( len = in.read( buf ) ) != -1 )
			{
				out.write( buf, 0, len );
			}
		}
		finally
		{
			out.close();
		}
	}

	/**
	 * Copy the stream content into a file, close the stream and reopen the file
	 * @param in stream to read
	 * @param filePath target path to write
	 * @return a stream over the written file
	 * @throws IOException an I/O error occur
	 */
	public static InputStream copyStreamToFileAndReopen( InputStream in, String filePath ) throws IOException
	{
		try
		{
			copyStreamToFile( in, filePath );
		}
		finally
		{
			// The input is closed even when copying fails. The file is reopened only after a
			// successful copy, and the caller must close the returned stream.
			in.close();
		}
		return new FileInputStream( filePath );
	}

	/**
	 * Dump file information into a specified path
	 * @param item file object to dump
	 * @param filepath target path to dump
	 * @throws IOException an I/O error occur
	 */
	public static void dumpItemInfo( RestoreFile item, String filepath ) throws IOException
	{
		// Overwrites the file. A null item writes just "NULL".
		Writer writer = new BufferedWriter( new FileWriter( filepath ) );
		if( item != null )
		{
			writer.write( item.getName() + "=" + item.getTypeName() + " (" + item.getClass() + ")\n" );
			writer.write( "\t canonicalPath=" + item.getAlias() + "\n" );
			writer.write( "\t backupjob=" + item.getCanonicalPath() + "\n" );
			writer.write( "\t totalSize=" + item.getTotalSize() + "\n" );
			writer.write( "\t lastMod=" + item.getDirectory() + "\n" );
			writer.write( "\t fileSystemObjectType=" + item.getObjectType() + "\n" );
		}
		else
		{
			writer.write( "NULL" );
		}
		writer.flush();
		writer.close();
	}

}
