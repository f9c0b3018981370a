package com.ixdaria.exchange;

import java.io.File;
import java.util.Calendar;

/**
 * Class that is subclass of LotusManager	
 * The only thing it does is implements the abstract methods
 */
public class DominoManager extends LotusManager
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
	protected DominoManager(String sIniPath) throws LotusException {
		super("Domino", sIniPath);
	}

	/**
	 * The first non-null result is cached; a null result is requested again on the next call.
	 */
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
	public BackupEntry[] listBackupFiles(String sPath, String sRoot)
	{
		// String literals are interned, so this lock is shared with NotesManager and serialises
		// listings across both classes.
		synchronized ("\"\"")
		{
			// Each listed file takes 6 entries in the returned array
			String sFiles[] = b(sPath, sRoot);
			
			if (sFiles == null)
				return new BackupEntry[0];
			else
			{
				// Six strings per entry. Integer division drops any leftovers; for example, 13
				// strings give 2 entries.
				BackupEntry listed[] = new BackupEntry[sFiles.length / 6];
				int 		i = 0,
							iOffset = 0;

				for (i = 0; i < listed.length; ++ i)
				{
					iOffset = i * 6;					

					String sFileName = sFiles[iOffset+0];
					// A separator is added unless sRoot is empty or already ends with one. On
					// Windows, "mail" and "a.nsf" give "mail\a.nsf".
					String sPathName = sRoot + (sRoot.equals("") || sRoot.endsWith(File.separator)? "" : File.separator) + FileUtil.toSystemPath(sFileName);
					String sType = sFiles[iOffset+1];
					String sAttribute = sFiles[iOffset+2];
					String sDataPath = getDataPath();
					
					if (!sDataPath.endsWith(File.separator))
						sDataPath += File.separator;
				
					String sNativePath = sDataPath + sPathName;

					if (sNativePath.endsWith(File.separator))
						sNativePath = StringUtil.trimEnd(sNativePath, File.separator);

					File fNative = new File(sNativePath);
					long lEntryTime = fNative.lastModified();
					
					String sFileExt = "";
					String sToks[] = (sPathName!=null)?FileUtil.tokenize(sPathName, "."):null;
					
					if ((sToks!=null)&&(sToks.length>=2))
						sFileExt = sToks[sToks.length-1];
					
					// For note-file types, the time from fields 4 and 5 plus the offsets replaces
					// the filesystem time. Both fields must parse as long.
					if (LotusManager.isNoteFileExtension(sFileExt) && "$NOTEFILE".equals(sType))
					{
						// Note: utcOffset and dstOffset are in milliseconds!
						lEntryTime = DateUtil.toDate(Long.parseLong(sFiles[iOffset+4])).getTime() + Long.parseLong(sFiles[iOffset+5]) + utcOffset + dstOffset;
					}
					
					listed[i] = new BackupEntry(sPathName, sType, sAttribute, lEntryTime, sNativePath);
				}

				return listed;
			}
		}
	}	
	
	@Override
	protected void check32BitJvm() throws LotusUnsupportedException {
		throw new LotusUnsupportedException("Please use a 32-bit JVM to backup IBM Domino Server"); 		
	}
	
	@Override
	protected void check64BitJvm() throws LotusUnsupportedException {
		throw new LotusUnsupportedException("Please use a 64-bit JVM to backup IBM Domino Server");
	}	
}
