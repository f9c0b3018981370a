package com.ixdaria.exchange;

import java.io.File;
import java.util.Calendar;

/**
 * Class that is subclass of LotusManager	
 * The only thing it does is implements the abstract methods	
 */
public class NotesManager extends LotusManager
{
	/**
	 * Both offsets are in milliseconds and captured once per instance. A DST change after
	 * construction is not reflected.
	 */
	private final int utcOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
	
	private final int dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET);
	
	private String dataDir = null;
	
	private String cachedDataPath = null;
	
	/**
	 * Constructs an object of this class
	 */
	protected NotesManager(String sIniPath) throws LotusException {
		super("Notes", sIniPath);
	}
	
	@Override
	public String getDataPath() {
		if (cachedDataPath != null)
			return cachedDataPath;

		cachedDataPath = c();
		
		return cachedDataPath;
	}

	/**
	 * Native List Call wrappers around Lotus native calls
	 * 
	 * @param   sPath     the path from which to begin the listFiles call
	 * @param   sRoot   the directory from which to begin the listFiles call
	 * @return  an array of listed files
	 */
	@Override
	public BackupEntry[] listBackupFiles(String sPath, String sRoot) {
		// String literals are interned, so this lock is shared with DominoManager and serialises
		// listings across both classes.
		synchronized ("\"\"")
		{
			// Each listed file takes 6 entries in the returned array
			String sFiles[] = b(sPath, sRoot);
			
			if (sFiles == null)
				return new BackupEntry[0];
			else
			{
				// Six strings per entry, and any leftovers are dropped. Unlike DominoManager, the
				// native path is taken directly from field 3.
				BackupEntry sListed[] = new BackupEntry[sFiles.length / 6];
				int 		i = 0,
							iSize = 0;

				for (i = 0; i < sListed.length; ++ i)
				{
					iSize = i * 6;					

					String sFileName = sFiles[iSize+0];
					String sType = sFiles[iSize+1];
					String sAttribute = sFiles[iSize+2];
					String sNativePath = sFiles[iSize+3];

					File fNative = new File(sNativePath);
					long lEntryTime = fNative.lastModified();
					
					String sFileExt = "";
					// The extension is the last dot-separated token: "a.b.nsf" gives "nsf", and a
					// name without a dot gives "".
					String sToks[] = (sFileName!=null)?FileUtil.tokenize(sFileName, "."):null;
					
					if ((sToks!=null)&&(sToks.length>=2))
						sFileExt = sToks[sToks.length-1];
					
					if (isNoteFileExtension(sFileExt) && "$NOTEFILE".equals(sType))
					{
						// Note: utcOffset and dstOffset are in milliseconds!
						lEntryTime = DateUtil.toDate(Long.parseLong(sFiles[iSize+4])).getTime() + Long.parseLong(sFiles[iSize+5]) + utcOffset + dstOffset;
					}
					
					sListed[i] = new BackupEntry(sFileName, sType, sAttribute, lEntryTime, sNativePath);
				}

				return sListed;
			}
		}
	}		
	
	@Override
	protected void check32BitJvm() throws LotusUnsupportedException {
		throw new LotusUnsupportedException("Please use a 32-bit JVM to backup IBM Notes Client"); 		
	}
	
	@Override
	protected void check64BitJvm() throws LotusUnsupportedException {
		throw new LotusUnsupportedException("Please use a 64-bit JVM to backup IBM Notes Client");
	}	
}
