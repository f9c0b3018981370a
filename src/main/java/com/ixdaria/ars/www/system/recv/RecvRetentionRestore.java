/*
 * Runs a restoration job on its own thread, copying receiver data from sourceDir into a
 * "Retention_" + fromDate folder under the given restore path. System data goes under "system" and
 * each selected user folder under "users". restoreAll first collects the timestamp-named
 * subfolders not earlier than fromDate as restore points, then makes one pass over the current
 * data and one pass per restore point. In each pass restoreEntry walks the tree recursively and,
 * for every file, picks the version those restore points say applies. Other threads poll progress
 * through the volatile fields and stop the job with terminate(), after which run deletes the
 * partial output.
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.ReplicationSystem;
import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.ani.fsutil.FileSystemStat;
import com.ixdaria.ani.fsutil.FolderIterator;
import com.ixdaria.ars.Logger;
import com.ixdaria.ars.FileUtil;
import com.ixdaria.ars.PathUtil;
import com.ixdaria.ars.LocaleText;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.AttributeWriter;
import com.ixdaria.ars.SortedList;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A background thread (job) restoring retention data.
 * The {@link #getStage()} method could be used to identify the progress.
 */
public class RecvRetentionRestore extends Thread
{
	private final String logPrefix = "[Thread][Job][RecvRetentionRestore]";
	private volatile boolean finished = false;
	/**
	 * The volatile fields are written by the job thread and read by other threads through the
	 * getters without locking.
	 */
	private volatile String status;
	private volatile String processingDir;
	/**
	 * The stage is 0 until restoreAll starts, 1 while restoring, and 2 while the partial output of
	 * a terminated job is being deleted.
	 */
	private volatile short stage;
	private long spaceRequired = 0;
	private String restorePath = "";
	Receiver receiver;

	private String fromDate = "";
	/**
	 * Holds the names of timestamp folders under sourceDir not earlier than fromDate, in
	 * CmpRestoreTime order. It is filled at the start of restoreAll and afterwards only read.
	 */
	private SortedList restorePoints;
	/**
	 * Set by restoreEntry when a file would not fit. It interrupts the thread but leaves
	 * terminated false, so run keeps the files already restored.
	 */
	private boolean outOfSpace = false;
	private ArrayList dirs;
	private String sourceDir;
	private String jobName = "";

	public RecvRetentionRestore( String jobName, String restorePath, String fromDate, String sourceDir, ArrayList dirs, Receiver receiver )
	{
		this.jobName = jobName;
		// All output goes below this folder, so deleting its "system" and "users" children removes
		// what the job wrote.
		this.restorePath = restorePath + File.separator + "Retention_" + fromDate;
		this.fromDate = fromDate;
		this.status = "restoration";
		this.sourceDir = sourceDir;
		this.dirs = dirs;
		this.receiver = receiver;
		restorePoints = new SortedList( new CmpRestoreTime() );
		this.processingDir = sourceDir;
	}

	public boolean isFinish()
	{
		return finished;
	}

	public String getStatus()
	{
		return status;
	}

	public short getStage()
	{
		return stage;
	}

	public String getProcessingDir()
	{
		return processingDir;
	}

	/**
	 * Return the space required to do the restoration.
	 *
	 * @return
	 */
	public long getSpaceRequired()
	{
		return spaceRequired;
	}

	@Override
	public void run()
	{
		Logger logger = ReceiverManager.getInstance().getLogger();

		logger.info( "[" + this.jobName + "]" + LocaleText.getMessage( "en", "jsp.system.recv.showRecvRetention.jsp.match.restoration") );

		restoreAll();

		receiver.setProcessingPath("");

		// terminated is set by terminate() or by an exception in restoreAll, so both a stop
		// request and a failure remove the partial output.
		if( terminated )
		{
			stage = 2;

			deletePath( new File( restorePath, "system" ).getPath() );
			deletePath( new File( restorePath, "users" ).getPath() );

			status = "terminatedRestoration";
			logger.info( "[" + this.jobName + "]" + LocaleText.getMessage( "en", "jsp.system.recv.showRecvRetention.jsp.match.terminatedrestoration") );
			// finished is written after status, so a thread that sees it through the volatile read
			// also sees the final status.
			finished = true;
		}
		else
		{
			if( outOfSpace )
			{
				status = "outofspace";
				logger.info( "[" + this.jobName + "]" + LocaleText.getMessage( "en", "jsp.system.recv.showRecvRetention.jsp.match.OutOfSpace") );
			}
			else
			{
				status = "finishedRestoration";
				logger.info( "[" + this.jobName + "]" + LocaleText.getMessage( "en", "jsp.system.recv.showRecvRetention.jsp.match.finishedrestoration") );
			}

			finished = true;
		}

	}

	/**
	 * Restores the system folders and the selected user folders for the
	 * current data and every collected restore point.
	 */
	private void restoreAll()
	{
		try
		{
			status = "restoration";
			stage = 1;

			// Collect the timestamp folders that are not earlier than the requested restore point.
			FolderIterator it = FolderIterator.getInstance( sourceDir );

			try {
			do
			{
				// The inner hasNext check keeps the do-while from calling next on an empty folder,
				// and the finally closes the iterator even if listing throws.
				if( it.hasNext() && !isInterrupted() ) {

					String folderName = (( String )it.next());
					if ( folderName.matches( "\\d{4}(-\\d{2}){5}" ) )
					{
						// Timestamp names are fixed width and zero padded, so comparing them as
						// strings orders them by time. This holds only if fromDate uses the same
						// yyyy-MM-dd-HH-mm-ss form.
						if ( folderName.compareTo( fromDate ) >= 0 )
						{
							restorePoints.add( folderName );
						}
					}
				}
			}
			while( it.hasNext() && !isInterrupted() );
			} finally { it.close(); }

			// Pass 0 restores the current data, pass n also looks into the n-th restore point.
			for( int i = 0; ( i < restorePoints.size() + 1 ) && !isInterrupted(); i++ )
			{
				String dirName = sourceDir;
				// Pass i reads the (i-1)-th restore point folder, while pass 0 reads sourceDir
				// itself.
				if( i != 0 )
					dirName = sourceDir + File.separator + ( String )restorePoints.get( i - 1 );

				processingDir = dirName;
				it = FolderIterator.getInstance( dirName );
				try {

				// Restore the system directory first.
				while ( it.hasNext() && !isInterrupted() ) {

					String dir = (( String )it.next());

					// In pass 0 the timestamp folders sit beside the current data, so they are
					// skipped rather than restored as system data.
					if( i == 0 && dir.matches( "\\d{4}(-\\d{2}){5}" ) )
						continue;

					String path = restorePath + File.separator + "system";
					String time = "";
					if( i != 0 )
						time = ( String )restorePoints.get( i - 1 );
					// isRpsFolder is true here, so subfolders mapped as RPS home directories stay
					// out of the system copy. User folders are restored by the loop below.
					restoreEntry( time, sourceDir, path, dir, true, "" );
				}
				} finally { it.close(); }

				// Then restore the selected user folders.
				Iterator iter = dirs.iterator();
				while( iter.hasNext() && !isInterrupted() )
				{
					ShowRecvRetentionForm.DirBean bean = ( ShowRecvRetentionForm.DirBean )iter.next();
					String userName = bean.getName();
					String fullPath = bean.getFullPath();
					String parentPath = new File( fullPath ).getParent();
					String path = restorePath + File.separator + "users" + File.separator + userName;
					String time = "";
					if( i != 0 )
						time = ( String )restorePoints.get( i - 1 );
					// The user folder's parent becomes the base and its name the userDir, with an
					// empty entry. The walk therefore starts at the user folder itself and writes
					// into users/<name>.
					restoreEntry( time, parentPath, path, "", false, new File( fullPath ).getName() );
				}
			}
		}catch (Exception e){
			ReceiverManager.getInstance().getLogger().error( "[" + this.jobName + "] Restoration failed", e );
			// Marking the job terminated makes run delete what was restored so far.
			terminated = true;
		}
	}					

	private void deletePath( String path )
	{
		// Published so pollers see which folder is being deleted.
		this.processingDir = path;
		File pathFile = new File( path );
		if( pathFile.exists() )
			FileUtil.deleteAll( pathFile );
	}

	/**
	 * Restores a file or folder, recursing into folders.
	 *
	 * @param time The restore point folder name, or empty for the current data.
	 * @param basePath The home directory the entry is read from.
	 * @param targetPath The directory the entry is restored to.
	 * @param entry The path of the entry relative to the home directory.
	 * @param isRpsFolder Whether folders mapped as RPS home directories are skipped.
	 * @param userDir The user folder under the home directory, or empty.
	 */
	private void restoreEntry( String time, String basePath, String targetPath, String entry, boolean isRpsFolder, String userDir )
	{
		if( this.isInterrupted() )
			return;

		String fullPath = "";
		String homePath = PathUtil.stripTrailing( basePath, File.separator );

		// Builds the source path from the base, an optional restore point and an optional user
		// folder. For base "h", time T, userDir "u" and entry "/d/f" the path is h/T/u/d/f, and
		// without a time it is h/u/d/f.
		if( time.length() == 0 )
		{
			if ( userDir.length() > 0 ) {
				String userPath = homePath + File.separator + userDir;
				if( entry.length() > 0 && !entry.startsWith( File.separator ) )
					fullPath = userPath + File.separator + entry;
				else
					fullPath = userPath + entry;
			}
			else {
				fullPath = homePath + File.separator + entry;				
			}
		}
		else
		{
			if ( userDir.length() > 0 )
			{
				String userPath = homePath + File.separator + time + File.separator + userDir;
				if( entry.length() > 0 && !entry.startsWith( File.separator ) )
					fullPath = userPath + File.separator + entry;
				else
					fullPath = userPath + entry;
			}
			else
			{
				fullPath = homePath + File.separator + time + File.separator + entry;
			}
		}

		// The receiver is told which home or user folder is being read, and run clears this when
		// the job ends.
		String processingPath = homePath;

		if ( userDir.length() > 0 )
		{
			processingPath = processingPath + File.separator + userDir + File.separator;
		}

		receiver.setProcessingPath( processingPath );
		File file = new File( fullPath );

		if( !file.exists() )
			return;

		if( file.isDirectory() )
		{
			this.processingDir = fullPath;
			
			FolderIterator children = FolderIterator.getInstance( fullPath );

			while( children.hasNext() && !this.isInterrupted() )
			{
				String childName = (( String )children.next());
				// Child entries are relative to the base and always start with a separator, which
				// is why the path building checks startsWith.
				String dirSubPath = entry + File.separator + childName;

				if( isRpsFolder )
				{
					// Skip folders that are themselves mapped RPS home directories.
					boolean isReallyRpsFolder = false;
					Iterator i = receiver.getHomeMappings().iterator();
					while( i.hasNext() )
					{
						ReplicationSystem.HomeMappingBean mapping = (ReplicationSystem.HomeMappingBean)i.next();
						String rpsFolder = mapping.getRPSDir();
						// Ending both paths with a separator keeps a mapping for "/data/h" from
						// matching a child "/data/h2", because "/data/h2/" does not start with
						// "/data/h/".
						if( !rpsFolder.endsWith( File.separator ) )
							rpsFolder += File.separator;

						if( ( fullPath + File.separator + childName + File.separator ).startsWith( rpsFolder ) )
						{
							isReallyRpsFolder = true;
							break;

						}
					}

					if( isReallyRpsFolder )
					{
						continue;
					}
				}

				restoreEntry( time, homePath, targetPath, dirSubPath, isRpsFolder, userDir );
			}
			children.close();
		}
		else
		{
			// Marker files describe versions of other files and are read only through the lookup
			// below, never copied.
			if( entry.endsWith( ".add" ) )
				return;
			if( entry.endsWith( ".mov" ) )
				return;
			if( entry.endsWith( ".hdr" ) )
				return;
			if( entry.endsWith( ".tmpRes" ) )
				return;
			if( entry.endsWith( ".crc" ) )
				return;

			// Find the version of the file that applies to the requested restore point.
			String latestVersionPath = fullPath;
			String hdrPath = "";

			Iterator it = restorePoints.iterator();

			while( it.hasNext() && !this.isInterrupted() )
			{
				String date = ( String )it.next();

				// Restore points later than this pass's time are ignored. In pass 0, where time is
				// empty, every restore point is examined.
				if ( time.length() > 0 && date.compareTo( time ) > 0 )
					continue;

				String path = homePath + File.separator + date;
				String versionPath;

				if( userDir.length() > 0 )
				{
					if( entry.startsWith( File.separator ) )
						versionPath = path + File.separator + userDir + entry;
					else
						versionPath = path + File.separator + userDir + File.separator + entry;
				}
				else
				{
					if( entry.startsWith( File.separator ) )
						versionPath = path + entry;
					else
						versionPath = path + File.separator + entry;
				}

				File f = new File( versionPath );

				// A later matching restore point overwrites this, so the last one in list order
				// that holds the file wins.
				if( f.exists() )
					latestVersionPath = versionPath;

				f = new File( versionPath + ".add" );

				// An .add marker drops the file for this point, and continue skips that point's
				// .mov and .hdr checks. A later restore point can still set a version again.
				if( f.exists() )
				{
					// The file has been added after this restore point.
					latestVersionPath = "";
					continue;
				}

				f = new File( versionPath + ".mov" );

				if( f.exists() )
				{
					// The move file records the path the file is restored to.
					try
					{
						FileInputStream fis = new FileInputStream( f );
						try
						{
							byte movBytes[] = new byte[ (int)f.length() ];
							fis.read( movBytes );

							String encodedRestoreToPath = new String( movBytes, "UTF8" );

							// The restored file is written to the path read from the .mov file,
							// and later restore points look the file up under that path.
							entry = encodedRestoreToPath;
						}
						finally
						{
							fis.close();
						}
					}
					catch( Exception e )
					{
						ReceiverManager.getInstance().getLogger().warn( "Failed to read mov file " + f.getAbsolutePath(), e );
						e.printStackTrace();
					}
				}

				String hdr = versionPath + ".hdr";

				if( new File( hdr ).exists() )
					hdrPath = hdr;
			}

			if( latestVersionPath.length() > 0 )
			{
				String outFile = targetPath + File.separator + entry;

				// Get the disk space left for this path
				FileSystemStat fs = null;
				// Stays -1 when free space cannot be read, and the check below acts only on a
				// positive value.
				long spaceLeft = -1;
				File targetDir = new File( targetPath );

				if( !targetDir.exists() )
					targetDir.mkdirs();

				try
				{
					fs = FileSystemStat.getInstance();
				}
				catch (Throwable e) {
					ReceiverManager.getInstance().getLogger().error( "Failed to get free space ", e );
					e.printStackTrace();
				}

				if( fs != null )
				{
					try
					{
						spaceLeft = fs.getFreeSpace( targetPath );
					}
					catch( Exception e )
					{
						ReceiverManager.getInstance().getLogger().warn( "Failed to get free space of directory " + targetPath, e );
					}
				}

				File versionFile = new File( latestVersionPath );
				
				if( versionFile.exists() )
				{
					// Check the available space before trying to copy the file
					long fileSize = versionFile.length();

					try
					{
						// Free space not larger than the file counts as full. outOfSpace is set,
						// and the interrupt stops the loops, which all check isInterrupted.
						if( spaceLeft > 0 && spaceLeft <= fileSize )
						{
							outOfSpace = true;
							this.interrupt();
						}
						else
						{
							long hdrMod = -1;

					        InputStream is = null;
					        OutputStream os = null;

					        long restoredLastModified = versionFile.lastModified();
					        try
							{
								File of = new File( outFile );
								File outDir = of.getParentFile();
								if( outDir != null && !outDir.exists() )
									outDir.mkdirs();

								// Empty versions are created directly instead of copied through a
								// stream.
								if( versionFile.length() == 0 )
									of.createNewFile();
								else
								{
									is = new FileInputStream( versionFile );
									is = new BufferedInputStream( is, 65536 );

									int b = 0;
									try
									{
										os = new BufferedOutputStream( new FileOutputStream( of, false ), 65536 );

										byte[] buf = new byte[ 65536 ];
										while( ( b = is.read( buf ) ) != -1 && !this.isInterrupted() )
											os.write( buf, 0, b );
									}
									finally
									{
										if( os != null ) {
											os.close();

											// A copy cut short by interruption is deleted, so no
											// partial file is left.
											if( this.isInterrupted() )
												of.delete();
										}
									}
								}

							}
							finally
							{
								if( is != null )
									is.close();
							}

					        if( hdrPath.length() > 0 )
							{
								// The header bytes of the chosen restore point are written through
								// AttributeWriter for the restored file and its ".att" companion.
								AttributeWriter aw = new AttributeWriter( new File( outFile ), new File( outFile + ".att" ), 1536, null );
								File hdrFile = new File( hdrPath );
								hdrMod = hdrFile.lastModified();
								// The restored time is the earlier of the version file's and the
								// header's modification times, ignoring a header time of 0 or
								// less.
								if( hdrMod > 0 && hdrMod < restoredLastModified )
									restoredLastModified = hdrMod;

								byte []hdrBytes = new byte[ (int)hdrFile.length() ];
								FileInputStream fis = new FileInputStream( hdrFile );
								try
								{
									fis.read( hdrBytes );
									aw.write( hdrBytes );
									aw.close();
								}
								finally
								{
									fis.close();
								}
							}
							if( restoredLastModified > 0 )
								( new File( outFile ) ).setLastModified( restoredLastModified );
						}
					}
					catch( Exception e )
					{
						ReceiverManager.getInstance().getLogger().warn( "Failed to get move file " + versionFile.getAbsolutePath(), e );
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void terminate()
	{
		// terminated is set before the interrupt so that run, once the loops stop, takes the
		// cleanup branch.
		this.terminated = true;
		this.interrupt();
	}

	private boolean terminated;

}
