package com.ixdaria.exchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Restores a backup set by unpacking the downloaded TAR stream into the destination directory.
 *
 */
public class RestoreTarTask extends RestoreFileSet implements RestoreTaskConstants
{
	private ProgressRestoreStream tarExtractor;

	public RestoreTarTask(RestoreSession context, RestoreFile fileSet, File restoreDir, String fileName)
	{
		super( context, fileSet, restoreDir, fileName);
	}

	/**
	 * Stops the TAR extractor if any
	 */
	public void cancel()
	{
		// Does nothing before openOutputStream has created the extractor.
		if (tarExtractor != null) tarExtractor.stop();
	}

	/**
	 * Returns an output stream that unpacks the incoming stream into the given directory
	 */
	@Override
	public OutputStream openOutputStream()
	throws IOException
	{
		PipedBuffer buffer = new PipedBuffer( 64 * 1024, 2, true);
		File destDir = SystemStateUtil.getWindowsImageDir( targetFile);
		// Fails before any thread starts, so no extractor is left waiting on the buffer.
		if (destDir == null)
		{
			String message = context.resources.getMessage( "BS_MSWIN_SYSTEM_CANNOT_DETERMINE_UNTAR_DESTINATION");
			message += "\n" + getRestoreName(); // append with the restored name
			throw new java.io.IOException( message);
		}
		tarExtractor = new ProgressRestoreStream( buffer.getInputStream(), destDir, null, context);
		// spawn a new extractor task and return the stream to be written to
		new Thread( tarExtractor, "[TarExtractor]"+entryName).start();
		return buffer;
	}
}
