/*
 * Answers a restore request by streaming a gzip-compressed UTF-8 listing of the backup entries the
 * client asked to restore. execute authenticates the caller and reads the numbered inclusion (S1,
 * S2, …) and exclusion (D1, D2, …) lists. It then runs one of two recursive walks: a point-in-time
 * walk when a backup job is given, which selects by path only, or a general walk, which also
 * matches the type, job and date-time suffixes of each selection string against the backup file
 * index. Both walks share a temporary key-value store of parent folders already written, and they
 * pass chained or split files to the version-chain writers. Any failure is logged and sent as an
 * Err element between the start and end tags.
 */
package com.ixdaria.obs.www.restore.obm55;

import com.ixdaria.afc.bfs.BfsException;
import com.ixdaria.afc.bfs.BfsNotFoundException;
import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.afc.bfs.FileKey;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.afc.bfs.SuffixLengths;
import com.ixdaria.afc.util.PathUtil;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.BackupSetIndexKey;
import com.ixdaria.obs.BackupSetRecord;
import com.ixdaria.obs.BdbKey;
import com.ixdaria.obs.ClosableIterator;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.FileTypes;
import com.ixdaria.obs.KeyValueStore;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.StoreValue;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action gets the list of files to be restored from a backup set
 * and produces a compressed output stream written back to the Client.
 */
public class StartRestore extends AbstractRestore
{
	/**
	 * Lengths of the literal patterns, used to strip trailing job markers in the path-only
	 * matchers: 7 for Current and 19 for a dashed date-time.
	 */
	private static final int currentLength = "Current".length();
	private static final int dateTimeLength = "yyyy-MM-dd-HH-mm-ss".length();
	/**
	 * 17 characters, the length of a compact timestamp that includes milliseconds.
	 */
	private static final int compactTimestampLength = "yyyyMMddHHmmssSSS".length();

	/**
	 * Writes the whole answer into the response body and returns null, so Struts forwards nowhere.
	 * Exceptions thrown before the try block, such as from parameter reading, propagate through
	 * SneakyThrows instead of becoming an Err element.
	 */
	@SneakyThrows
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse resp)
	{
		UserManager userMan = ServerContext.getUserManager();

		String sLogin = req.getParameter("LOGIN");
		String sPwd = req.getParameter("PWD");
		String sBSet = req.getParameter("BSET");
		String sBackupJob = req.getParameter("BJOB");
		String sRestoreJob = req.getParameter("RJOB");
		String sIP = Util.getRemoteAddr(req);
		String sVersion = req.getParameter("ver");
		// The comparison is on strings, not numbers: "0.5" and "1.0" qualify, but "0.10" does not,
		// because '1' sorts before '5'.
		boolean bUseNewFormat = sVersion != null && !("".equals(sVersion)) && sVersion.compareTo("0.5") >= 0;
		boolean bSendFileType = false;
		// Any ver parameter, even an empty one, turns on sending file types, although an empty one
		// leaves the old format.
		if(sVersion != null)
		{
			bSendFileType = true;
		}

		String sLoginContext = ServerContext.getAccessControl().getLoginContext(req.getServerName(), sLogin);
		// The selection lists are read before prepareRequest runs, so they reflect the request as
		// it arrived.
		List lS = readNumberedParams(req, "S");
		List lD = readNumberedParams(req, "D");

		prepareRequest(req);

		resp.setContentType("application/octet-stream");
		OutputStream os = null;
		Writer wr = null;

		try
		{
			// Everything, including the error element, passes through this gzip stream, so the
			// stream must be closed in the finally block to write the gzip trailer.
			os = new GZIPOutputStream(resp.getOutputStream());
			wr = new OutputStreamWriter(os, "UTF8");

			// The start tag goes out before authentication, so even a login failure produces a
			// complete tagged document.
			writeStartTag(wr);

			// From here on, any exception is caught below, logged and returned to the client as an
			// Err element instead of a listing.
			UserRecord user = userMan.authenticate(sLogin, sPwd, sLoginContext);

			// Empty defaults keep the debug text and the MatchFilter arguments non-null when a
			// parameter is absent.
			String sUsingMatching = "";
			String sMatchPattern = "";
			String sMatchType = "";
			String sMatchTarget = "";
			Locale lcl = getLocale(req);

			MatchFilter mf = null;
			if(req.getParameter("useMatching") != null)
			{
				sUsingMatching = req.getParameter("useMatching");
			}

			if(req.getParameter("matchPattern") != null)
			{
				sMatchPattern = req.getParameter("matchPattern");
			}

			if(req.getParameter("matchType") != null)
			{
				sMatchType = req.getParameter("matchType");
			}

			if(req.getParameter("matchTarget") != null)
			{
				sMatchTarget = req.getParameter("matchTarget");
			}
			// Pattern filtering is active only for the value "F", and then the filter is rooted at
			// the backup set's root directory. Any other value, including absent, uses the
			// no-argument filter.
			if("F".equals(sUsingMatching))
			{
				BackupSet bsTmp = user.getBackupSet(sBSet);
				mf = new MatchFilter(true, sMatchPattern, sMatchType, sMatchTarget, lcl, bsTmp.getRootDir());
			}
			else
			{
				mf = new MatchFilter();
			}

			if (DebugConfig.enabled)
			{
				// The password is always masked in the debug line. Login, set, jobs, IP and every
				// S and D value are logged verbatim.
				String sDebugInfo = "Login name = '" + sLogin + "', " +
									"Password = '******', " +
									"Backupset = '" + sBSet + "', " +
									"Backup job = '" + sBackupJob + "', " +
									"Restore job = '" + sRestoreJob + "', " +
									"IP = '" + sIP + "'";
				for(int i=0;i<lS.size();++i)
				{
					sDebugInfo += ", S" + i + " = '" + lS.get(i).toString() + "'";
				}
				for(int i=0;i<lD.size();++i)
				{
					sDebugInfo += ", D" + i + " = '" + lD.get(i).toString() + "'";
				}
				if(!"".equals(sUsingMatching))
				{
					sDebugInfo += ", Pattern = '" + sMatchPattern + "', " + "Type = '" + sMatchType + "', " + "Target = '" + sMatchTarget + "'";
				}

				ServerContext.getAccessControl();
				String sAccessKey = AccessControl.getAccessKey(sLogin, sLoginContext);
				ServerContext.getLog()
								 .logDebug("[Debug:StartRestore] " + sDebugInfo, sAccessKey, "");
			}

			// A non-empty BJOB selects the point-in-time walk, which lists files as of that job.
			// Otherwise the general walk lists the index as it stands.
			if (sBackupJob != null && !("".equals(sBackupJob)))
			{
				startListBackupFilePIT(user, sBSet, sBackupJob, lS, lD, wr, bUseNewFormat, bSendFileType, mf);
			}
			else
			{
				startListBackupFile(user, sBSet, lS, lD, wr, bUseNewFormat, bSendFileType, mf);
			}

			// The restore is recorded only when the listing finished without throwing.
			userMan.recordRestore(user, sRestoreJob, sIP, sBSet);
		}
		catch (Exception e)
		{
			ServerContext.getAccessControl();
			String sAccessKey = AccessControl.getAccessKey(sLogin, sLoginContext);
			ServerContext.getLog()
							 .logError(e, sAccessKey, "");

			// what the writer holds (the start tag) goes out before the error
			wr.flush();
			// The message is escaped and written as UTF-8 directly to the gzip stream. When there
			// is no message, the exception class name stands in. The tags use the platform default
			// encoding.
			os.write("<Err>".getBytes());
			String msg = e.getMessage();
			if (msg == null)
			{
				os.write(e.getClass().getName().getBytes());
			}
			else
			{
				os.write(escape(msg).getBytes("UTF8"));
			}
			os.write("</Err>".getBytes());
		}
		finally
		{
			// The end tag is written on success and on failure, then the writer is closed before
			// the stream it wraps.
			writeEndTag(wr);
			if (wr != null)
				wr.close();

			if (os != null)
				os.close();
		}

		return null;
	}

	/**
	 * Starts the point-in-time walk at the root path "" with a fresh temporary store named from
	 * the current millisecond. The store is disposed in the finally block whatever the outcome of
	 * the walk.
	 */
	private void startListBackupFilePIT(UserProfile user, String sBSet, String sBJob, List lS, List lD, Writer wr, boolean bUseNewFormat, boolean bSendFileType, MatchFilter mf) throws IOException
	{
		String dir = "";
		KeyValueStore parents = KeyValueStore.open(
			ServerContext.tempDir, "Parents" + new Long(System.currentTimeMillis()).toString(), true);
		try {
			listBackupFilePIT(user, sBSet, sBJob, dir, lS, lD, wr, bUseNewFormat, bSendFileType, mf, parents);
		} finally {
			parents.dispose();
		}
	}

	/**
	 * Lists one directory of the set as of job sBJob and decides each entry by path alone.
	 * Directories that are selected or partially selected are recursed into with the same parents
	 * store. Files are written only when fully selected.
	 */
	private void listBackupFilePIT(UserProfile user, String sBSet, String sBJob, String sDir, List lS, List lD, Writer wr, boolean bUseNewFormat, boolean bSendFileType, MatchFilter mf, KeyValueStore parents) throws IOException
	{
		if (DebugConfig.enabled)
		{
			String sDebugInfo = "[StartRestore.listBackupFilePIT]" + " sRightAfterJob=''" + sBJob + "'' sDir=''" + sDir + "''";
			ServerContext.getAccessControl();
			String sAccessKey = AccessControl.getAccessKey(user.getLoginName(), user.getOwner());
			ServerContext.getLog()
							.logDebug("[Debug:StartRestore] " + sDebugInfo, sAccessKey, "");
		}

		String sBaseDir = user.getBaseDir();
		BackupFileIndex bfi = ServerContext.getBackupFileIndex();
		// The iterator may hold index resources, so it is closed in the finally block when it is a
		// ClosableIterator.
		Iterator it = bfi.listFilesAtJob(sBaseDir, sBSet, sBJob, sDir, mf, "");
		try
		{
			// Local to this call, so each directory listing writes the parents of at most its
			// first pattern-matched file.
			boolean bIsFilteredByPattern = false;
			while (it.hasNext())
			{
				BackupFileInfo bfChild = (BackupFileInfo) it.next();

				boolean bSelected = isSelectedByPath(bfChild, lS, lD);
				boolean bPartial = isPartiallySelectedByPath(bfChild, lS, lD);

				// With the set's setting enabled, entries of auto-select file types or subtypes
				// are selected regardless of the S and D lists.
				if(user.getSetting(sBSet).isEnabled())
				{
					if (FileTypes.isAutoSelectType(bfChild.getFileType()) || FileTypes.isAutoSelectSubType(bfChild.getFileType()))
					{
						bSelected = true;
					}
				}

				if (DebugConfig.enabled)
				{
					String sDebugInfo = "[StartRestore.listBackupFilePIT]" + " bfChild=''" + bfChild + "''" + " bSelected=" + bSelected + " bPartial=" + bPartial;
					ServerContext.getAccessControl();
					String sAccessKey = AccessControl.getAccessKey(user.getLoginName(), user.getOwner());
					ServerContext.getLog()
									.logDebug("[Debug:StartRestore] " + sDebugInfo, sAccessKey, "");
				}


				if (bSelected || bPartial)
				{
					String sPath = bfChild.getPath();

					// A folder entry is written here only when it is fully selected and no pattern
					// is active. With a pattern, folders appear only as parents of matched files.
					if (bfChild.isDirectory())
					{
						if (bSelected)
						{
							if (!mf.isActive())
							{
								FileEntryWriter.writeEntry(wr, sBSet, bfChild, bUseNewFormat, bSendFileType);
							}
						}

						// Recursion happens for partial folders too, because a deeper entry may be
						// selected even when the folder itself is not.
						listBackupFilePIT(user, sBSet, sBJob, sPath, lS, lD, wr, bUseNewFormat, bSendFileType, mf, parents);
					}
					else
					{
						if (bSelected)
						{
							// Write the parent folders of the first matched file once
							if (mf.isActive() && !bIsFilteredByPattern)
							{
								String s = bfChild.getDirPath();
								if (s != null)
								{
									Stack stack = new Stack();
									// Reads the first key of the set's index store under
									// baseDir/db/BackupSet, and its name becomes sCurrent. Any
									// failure is printed and leaves sCurrent empty, so the job is
									// then used unchanged.
									File dbBackupsetRoot = new File(new File(user.getBaseDir(), "db"), "BackupSet");
									String sCurrent = "";
									try
									{
										KeyValueStore bdb = KeyValueStore.openWithOptions(dbBackupsetRoot, sBSet, BackupSetIndexKey.class, BackupSetRecord.class, false, true);
										try
										{
											Iterator itKeys = bdb.keys();
											if (itKeys.hasNext())
											{
												BackupSetRecord bsr = (BackupSetRecord) itKeys.next();
												sCurrent = bsr.getName();
											}
										}
										finally
										{
											bdb.close();
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}

									// Walks from the file's folder up through
									// PathUtil.getParentPath until it returns null. Each path not
									// yet in parents is pushed and recorded, so a folder written
									// for one directory is never written again in this walk. The
									// stack then pops the topmost ancestor first, so folders are
									// written before their children.
									do {
										BdbKey key = new BdbKey(s);
										if (!parents.containsKey(key))
										{
											stack.push(s);

											key = new BdbKey(s);
											parents.put(key, new StoreValue(""));
										}
										s = PathUtil.getParentPath(s);
									} while (s != null);

									while (!stack.isEmpty())
									{
										String sParentPath = (String) stack.pop();
										String sJob = sBJob;
										// Jobs that sort at or after sCurrent in string order are
										// looked up under "Current" instead.
										if (sCurrent.length() > 0 && sBJob.compareTo(sCurrent) >= 0)
										{
											sJob = "Current";
										}
										BackupFileInfo bfParent = null;
										try {
											// The lookup order is the requested job, then
											// "Current", then each listed timestamp later than the
											// job other than Current, and the first hit wins. A
											// folder found nowhere is silently left out of the
											// output.
											bfParent = bfi.getFile(sBaseDir, sBSet, sJob, sParentPath, "T", sBJob);
										} catch (BfsNotFoundException e) {
											if (! "Current".equals(sJob)) {
												try {
													bfParent = bfi.getFile(sBaseDir, sBSet, "Current", sParentPath, "T", sBJob);
												} catch (BfsNotFoundException e1) {
													Iterator itTimestamps = ServerContext.getBackupFileIndex()
																		   .listTimestamps(user.getBaseDir(), sBSet).iterator();
													while (itTimestamps.hasNext() && (bfParent == null)) {
														String sTimestamp = (String) itTimestamps.next();
														if ((sTimestamp.compareTo(sBJob) > 0) && ! sTimestamp.equals("Current")) {
															try {
																bfParent = ServerContext.getBackupFileIndex()
																		   			.getFile(user.getBaseDir(), sBSet, sTimestamp, sParentPath, "T", sBJob);
															} catch (BfsNotFoundException e2) {}
														}
													}
												}
											}
										}
										if(bfParent != null)
										{
											FileEntryWriter.writeEntry(wr, sBSet, bfParent, bUseNewFormat, bSendFileType);
										}
									}

									// Marks the parents as written, so the rest of this
									// directory's matches skip the lookup above.
									bIsFilteredByPattern = true;
								}
							}

							// Chained or split files expand into their linked version entries, and
							// other files are written as a single entry. This walk passes true for
							// both trailing flags.
							if(bfChild.isChained() || bfChild.isSplit())
							{
								writeFileVersions(user, sBSet, bfChild, wr, bUseNewFormat, bSendFileType);
							}
							else
							{
								FileEntryWriter.writeFileEntry(wr, sBSet, bfChild, bUseNewFormat, bSendFileType, true, true);
							}
						}
					}
				}
			}
		}
		finally
		{
			if (it instanceof ClosableIterator)
			{
				((ClosableIterator) it).close();
			}
		}
	}

	/**
	 * Same setup as the point-in-time variant, but the temporary store is opened with BdbKey and
	 * StoreValue as its key and value types.
	 */
	private void startListBackupFile(UserRecord user, String sBSet, List lS, List lD, Writer wr, boolean bUseNewFormat, boolean bSendFileType, MatchFilter mf) throws IOException
	{
		String dir = "";
		KeyValueStore parents = KeyValueStore.openWithTypes(
				ServerContext.tempDir, "Parents" + new Long(System.currentTimeMillis()).toString(), BdbKey.class, StoreValue.class, true);
		try {
			listBackupFile(user, sBSet, dir, lS, lD, wr, bUseNewFormat, bSendFileType, mf, parents);
		} finally {
			parents.dispose();
		}
	}

	/**
	 * Lists one directory of the current index rather than a past job. It decides selection with
	 * isSelected and isPartiallySelected, which also match the type, job and date-time suffixes
	 * and consult the index. Otherwise it mirrors listBackupFilePIT.
	 */
	private void listBackupFile(UserRecord user, String sBSet, String sDir, List lS, List lD, Writer wr, boolean bUseNewFormat, boolean bSendFileType, MatchFilter mf, KeyValueStore parents) throws IOException
	{
		BackupFileIndex bfi = ServerContext.getBackupFileIndex();
		if(PathUtil.getParentPath(sDir) == null)
		{
			String sSourceType = "";
		}

		Iterator it = ServerContext.getBackupFileIndex()
								   .listFiles(user.getBaseDir(), sBSet, sDir, mf, "", "");
		try
		{
			boolean bIsFilteredByPattern = false;
			while (it.hasNext())
			{
				BackupFileInfo bfChild = (BackupFileInfo) it.next();

				boolean bSelected = isSelected(bfChild, lS, lD, user.getBaseDir(), sBSet);
				boolean bPartial = isPartiallySelected(bfChild, lS, lD, user.getBaseDir(), sBSet);

				if(user.getSetting(sBSet).isEnabled())
				{
					if (FileTypes.isAutoSelectType(bfChild.getFileType()) || FileTypes.isAutoSelectSubType(bfChild.getFileType()))
					{
						bSelected = true;
					}
				}

				if (bSelected || bPartial)
				{
					String sPath = bfChild.getPath();
					// The child's version time plays the role of the job in the Current decision
					// and the folder lookups below.
					String sBackupJob = bfChild.getVersionTime();

					if (bfChild.isDirectory())
					{
						if (bSelected)
						{
							if (!mf.isActive())
							{
								FileEntryWriter.writeEntry(wr, sBSet, bfChild, bUseNewFormat, bSendFileType);
							}
						}

						listBackupFile(user, sBSet, sPath, lS, lD, wr, bUseNewFormat, bSendFileType, mf, parents);
					}
					else
					{
						if (bSelected)
						{
							// Write the parent folders of the first matched file once
							if (mf.isActive() && !bIsFilteredByPattern)
							{
								String s = bfChild.getDirPath();
								if (s != null)
								{
									Stack stack = new Stack();
									String sCurrent = "";
									try
									{
										// The index is opened through the user manager here,
										// instead of by its directory path as in the point-in-time
										// walk.
										KeyValueStore bdb = ServerContext.getUserManager()
													              .openBackupSetIndex(user, sBSet, false);
										try
										{
											Iterator itKeys = bdb.keys();
											if (itKeys.hasNext())
											{
												BackupSetRecord bsr = (BackupSetRecord) itKeys.next();
												sCurrent = bsr.getName();
											}
										}
										finally
										{
											bdb.close();
										}
									}
									catch (Exception ex)
									{
										ex.printStackTrace();
									}

									do {
										BdbKey key = new BdbKey(s);
										if (!parents.containsKey(key))
										{
											stack.push(s);

											key = new BdbKey(s);
											parents.put(key, new StoreValue(""));
										}
										s = PathUtil.getParentPath(s);
									} while (s != null);

									while (!stack.isEmpty())
									{
										String sParentPath = (String) stack.pop();
										String sJob = sBackupJob;
										// As in the point-in-time walk, a version time at or after
										// sCurrent is looked up under "Current".
										if (sCurrent.length() > 0 && sBackupJob.compareTo(sCurrent) >= 0)
										{
											sJob = "Current";
										}
										BackupFileInfo bfParent = null;
										try {
											bfParent = bfi.getFile(user.getBaseDir(), sBSet, sJob, sParentPath, "T", "");
										} catch (BfsNotFoundException e) {
											if (!"Current".equals(sJob)) {
												try {
													bfParent = bfi.getFile(user.getBaseDir(), sBSet, "Current", sParentPath, "T", "");
												} catch (BfsNotFoundException e1) {
													Iterator itTimestamps = ServerContext.getBackupFileIndex()
																		   .listTimestamps(user.getBaseDir(), sBSet).iterator();
													while (itTimestamps.hasNext() && (bfParent == null)) {
														String sTimestamp = (String) itTimestamps.next();
														// With no job to compare against, every listed
														// timestamp other than Current is tried in listing
														// order.
														if (!sTimestamp.equals("Current")) {
															try {
																bfParent = ServerContext.getBackupFileIndex()
																		   			.getFile(user.getBaseDir(), sBSet, sTimestamp, sParentPath, "T", "");
															} catch (BfsNotFoundException e2) {}
														}
													}
												}
											}
										}
										if (bfParent != null)
										{
											FileEntryWriter.writeEntry(wr, sBSet, bfParent, bUseNewFormat, bSendFileType);
										}
									}

									// Later matches in this directory listing skip the
									// parent-folder step.
									bIsFilteredByPattern = true;
								}
							}

							if(bfChild.isChained() || bfChild.isSplit())
							{
								writeFileVersions(user, sBSet, bfChild, wr, bUseNewFormat, bSendFileType);
							}
							else
							{
								// The general walk passes false for both trailing flags of
								// writeFileEntry.
								FileEntryWriter.writeFileEntry(wr, sBSet, bfChild, bUseNewFormat, bSendFileType, false, false);
							}
						}
					}
				}
			}
		}
		finally
		{
			if (it instanceof ClosableIterator)
			{
				((ClosableIterator) it).close();
			}
		}
	}

	/**
	 * Writes file entry with its versions.
	 */
	protected void writeFileVersions(UserProfile user, String sBSet, BackupFileInfo bfBkg, Writer wr, boolean bUseNewFormat, boolean bSendFileType)
	{
		// Gathers the given entry first, then its older versions at the same path from the parent
		// folder's children, and passes the list to writeVersionChain. The capacity of 50 is only
		// an initial size and is not a limit.
		ArrayList list = new ArrayList(50);
		list.add(bfBkg);

		//If this is a linked file, get the actual file's path
		String sPath = bfBkg.getPath();
		String sParent = bfBkg.getDirPath();
		BackupFileIndex bfi = ServerContext.getBackupFileIndex();
		// A linked entry is resolved to the entry it refers to, so versions are collected under
		// that entry's path and folder. When the reference does not resolve, the entry's own path
		// is kept.
		if(bfBkg.hasReference())
		{
			BackupFileInfo bfiRef = bfi.getByReference(user.getBaseDir(), sBSet, bfBkg.getReference());
			if(bfiRef != null)
			{
				sPath = bfiRef.getPath();
				sParent = bfiRef.getDirPath();
			}
		}

		// Only versions whose date-time sorts before this one, by string comparison, are
		// collected.
		String sBackupJob = bfBkg.getDateTime();

		Collection versions = bfi.listChildren(user.getBaseDir(), sBSet, sParent, sPath).getEntries();

		for (Iterator it = versions.iterator(); it.hasNext();)
		{
			BackupFileInfo bfVer = (BackupFileInfo) it.next();

			// A candidate must have the same path, must not be hidden or referenced, and must be
			// older than the starting entry.
			if (sPath.equals(bfVer.getPath()) && !bfVer.isHidden() && !bfVer.isReferenced() && sBackupJob.compareTo(bfVer.getDateTime()) > 0)
			{
				// A D-type or delete entry ends the collection, followed by the delete marker
				// whose parent is that entry's date-time, when one exists.
				if ("D".equals(bfVer.getType()) || bfVer.isDeleteEntry())
				{
					list.add(bfVer);
					BackupFileInfo bfDeleteMarker = findMarkerEntry(bfVer.getParent(), sPath, versions);
					if (bfDeleteMarker != null)
					{
						list.add(bfDeleteMarker);
					}
					break;
				}
				else if (bfVer.isDeleteMarker() || bfVer.isMissing())
				{
					// A delete marker or missing marker ends the collection, as the last item.
					list.add(bfVer);
					break;
				}
				else if (list.size() == 1 && bfBkg.isLeading() && (bfBkg.getParent().equals(bfVer.getDateTime()) == false))
				{
					// When the starting entry is leading, older versions other than its direct
					// parent are skipped until a second item has been collected.
					continue;
				}

				list.add(bfVer);
			}
		}

		// The list always holds at least the starting entry, so writeVersionChain never receives
		// an empty list.
		writeVersionChain(user, sBSet, wr, list, bUseNewFormat, bSendFileType);
	}

	/**
	 * Returns the first entry at sPath that is a delete marker or missing marker and whose parent
	 * equals sParentDateTime. Returns null when there is none.
	 */
	private BackupFileInfo findMarkerEntry(String sParentDateTime, String sPath, Collection versions)
	{
		BackupFileInfo bfiMarker = null;
		for (Iterator it = versions.iterator(); it.hasNext();)
		{
			BackupFileInfo bfEntry = (BackupFileInfo) it.next();
			if(sPath.equals(bfEntry.getPath()) &&
					(bfEntry.isDeleteMarker() || bfEntry.isMissing()) &&
						sParentDateTime.equals(bfEntry.getParent()) )
			{
				bfiMarker = bfEntry;
				break;
			}
		}

		return bfiMarker;
	}

	/**
	 * Only the first list item is examined as bfVer, because every branch below ends with break or
	 * return. The chain built from it goes to writeEntryChain, except where a single entry is
	 * written directly.
	 */
	private void writeVersionChain(UserProfile user, String sBSet, Writer wr, ArrayList list, boolean bUseNewFormat, boolean bSendFileType)
	{
		ArrayList chain = new ArrayList(5);
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			BackupFileInfo bfVer = (BackupFileInfo) it.next();
			chain.add(bfVer);

			// A leading marker becomes a chain of one item.
			if (bfVer.isDeleteMarker() || bfVer.isMissing())
			{
				// just write the delete-marker or missing-marker
				break;
			}
			else if (! "D".equals(bfVer.getType()) && ! bfVer.isDeleteEntry())
			{
				// A plain version that is the only item in the list is written alone, with no
				// chain.
				if (!it.hasNext())
				{
					// just write this one
					writeSingleEntry(wr, bfVer);
					return;
				}

				BackupFileInfo bfChildVer = bfVer;

				// Follows parent links in a single pass over the list in its order. Each item
				// whose date-time equals the current child's parent is appended and becomes the
				// new child. For example, A→B→C is chained fully when B appears before C in the
				// list.
				for (Iterator itR = list.iterator(); itR.hasNext();)
				{
					BackupFileInfo bfParentVer = (BackupFileInfo) itR.next();
					if (bfParentVer.getDateTime().equals(bfChildVer.getParent()))
					{
						chain.add(bfParentVer);
						bfChildVer = bfParentVer;
					}
				}
				break;
			}
			else
			{
				// For a D-type or delete entry, the chain is that entry plus the first marker
				// anywhere in the list. With no marker, the entry is written alone.
				BackupFileInfo bfMarker = findMarkedEntry(list);
				if (bfMarker == null)
				{
					// no marker found, then just write this one
					writeSingleEntry(wr, bfVer);
					return;
				}

				chain.add(bfMarker);
				break;
			}
		}

		writeEntryChain(user, sBSet, wr, chain, bUseNewFormat, bSendFileType);
	}

	/**
	 * Writes each chain item paired with its successor. For [A, B, C] it writes (A, B), (B, C),
	 * (C, dummy). The dummy is a copy of the first item with the name and date-time "Dummy", type
	 * F and size 0, and it gives the last item a successor. The chain always has at least one
	 * item, so get(0) always finds an element.
	 */
	private void writeEntryChain(UserProfile user, String sBSet, Writer wr, ArrayList list, boolean bUseNewFormat, boolean bSendFileType)
	{
		BackupFileInfo bfiDummy = new BackupFileInfo((BackupFileInfo) list.get(0));
		bfiDummy.setName("Dummy");
		bfiDummy.setType("F");
		bfiDummy.setDateTime("Dummy");
		bfiDummy.setSize(0L);

		BackupFileInfo bfNext = null;
		int iTotal = list.size();

		for (int index = 0; index < iTotal; ++index)
		{
			BackupFileInfo bf = (BackupFileInfo) list.get(index);
			bfNext = getNextEntry(list, index);
			if (bfNext == null)
			{

				FileEntryWriter.writeVersionEntry(wr, sBSet, bf, bfiDummy, bUseNewFormat, bSendFileType, "");
				return;
			}
			else
			{
				FileEntryWriter.writeVersionEntry(wr, sBSet, bf, bfNext, bUseNewFormat, bSendFileType, "");
			}
		}
	}

	/**
	 * Returns the item after index, or null when index is the last position.
	 */
	private BackupFileInfo getNextEntry(ArrayList list, int index)
	{
		int iNextIndex = index + 1;
		if (list.size() > iNextIndex)
		{
			return (BackupFileInfo) list.get(iNextIndex);
		}
		return null;
	}

	/**
	 * Returns the first delete marker or missing marker in the list, or null.
	 */
	private BackupFileInfo findMarkedEntry(ArrayList list)
	{
		BackupFileInfo bfiMarker = null;
		for (Iterator it = list.iterator(); it.hasNext();)
		{
			BackupFileInfo bfEntry = (BackupFileInfo) it.next();
			if(bfEntry.isDeleteMarker() || bfEntry.isMissing())
			{
				bfiMarker = bfEntry;
				break;
			}
		}

		return bfiMarker;
	}


	/**
	 * Reads prefix1, prefix2, … and stops at the first number that is absent, so S1, S2, S4 yields
	 * only two values. An empty list results when prefix1 is missing.
	 */
	private List readNumberedParams(HttpServletRequest req, String sPrefix)
	{
		boolean bUtf = false;

		// A null encoding counts as not UTF-8, so those values are re-decoded too.
		String sCharEncoding = req.getCharacterEncoding();
		if (sCharEncoding != null)
		{
			bUtf = (sCharEncoding.equalsIgnoreCase("utf8") || sCharEncoding.equalsIgnoreCase("utf-8"));
		}

		List l = new ArrayList(32);

		for (int i = 1;; ++i)
		{
			String sName = sPrefix + Integer.toString(i);
			String s = req.getParameter(sName);
			if (s == null)
			{
				break;
			}

			// Re-decode the value as UTF8 when the request is not UTF8 encoded,
			// keeping the original value if that fails.
			if (!bUtf)
			{
				try
				{
					s = new String(s.getBytes("ISO8859-1"), "UTF8");
				}
				catch (Exception e)
				{
				}
			}

			l.add(s);
		}

		return l;
	}

	/**
	 * Decides full selection with typed matching. Every inclusion is applied first, tracking the
	 * longest matching inclusion path. Then an exclusion deselects the entry only when its path is
	 * an ancestor of the entry, or the entry itself, and is longer than that longest match. For
	 * example, with S /a as a tree and D /a/b, the entry /a/b/c is first selected, and then /a/b
	 * (length 4 > 2) deselects it.
	 */
	private boolean isSelected(BackupFileInfo bfChild, List lS, List lD, String sBaseDir, String sBSet) throws BfsException
	{
		boolean bSelectedIncl = false;
		String sPath = bfChild.getPath();
		String sType = bfChild.getType();
		String sBackupJob = bfChild.getDateTime();
		String sBackupVersionJob = bfChild.getVersionTime();
		String sLongestInclMatch = "";
		// Compare with the inclusion list

		String sSource = "";
		String sJob = "";
		String sDateTime = "";
		String sSrcType = "";
		boolean bFullCompact = false;

		for (int inclIndex = 0; inclIndex < lS.size(); ++inclIndex)
		{
			sSource = (String) lS.get(inclIndex);
			sJob = "";
			sDateTime = "";
			sSrcType = "";
			bFullCompact = false;

			// The type suffix is the last two characters when they are LC or LD, otherwise the
			// last character.
			if (sSource.length() > 0)
			{
				sSrcType = sSource.substring(sSource.length() - 2);

				if ("LC".equals(sSrcType) || "LD".equals(sSrcType))
				{
					sSource = sSource.substring(0, sSource.length() - 2);
				}
				else
				{
					sSrcType = sSource.substring(sSource.length() - 1);
					sSource = sSource.substring(0, sSource.length() - 1);
				}
			}

			// Job suffix: Current, ALL (which marks a full compact selection that skips the index
			// lookup), or the last date-time-length characters. The second check below then strips
			// an ALL or date-time suffix once more, which becomes sDateTime.
			if (sSource.endsWith("Current"))
			{
				sJob = sSource.substring(sSource.length() - SuffixLengths.CURRENT_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.CURRENT_LENGTH);
			}
			else if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sSource.length() >= SuffixLengths.DATE_TIME_LENGTH)
			{
				sJob = sSource.substring(sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sSource.length() >= SuffixLengths.DATE_TIME_LENGTH)
			{
				sDateTime = sSource.substring(sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}


			// An empty source path selects every entry, and returns at once without looking at the
			// remaining inclusions or any exclusion.
			if("".equals(sSource))
			{
				return true;
			}

			BackupFileInfo bf = null;
			if(bFullCompact == false)
			{
				// An entry the index cannot find is treated as linked: C and CD become LC and
				// everything else becomes LD. This changes how isSameType and the T branch treat
				// it below.
				try {
					bf = ServerContext.getBackupFileIndex().getFile(sBaseDir, sBSet, sJob, sSource, sSrcType, sDateTime);
				} catch (BfsNotFoundException e) {
					// not found: treat the source as a linked entry
					if ("C".equals(sSrcType) || "CD".equals(sSrcType))
					{
						sSrcType = "LC";
					}
					else
					{
						sSrcType = "LD";
					}
				}
			}

			// For linked entries, a match requires the child's reference key to agree with the
			// looked-up entry on path, date-time, version time and type. When the lookup failed,
			// bf is null and nothing matches here.
			if (bfChild.hasReference() || bfChild.isReferenced())
			{
				FileKey key = FileKey.parse(bfChild.getReference());
				boolean bMatched = bf != null &&
								   key.getPath().equals(bf.getPath()) &&
								   key.getDateTime().equals(bf.getDateTime()) &&
								   key.getVersionTime().equals(bf.getVersionTime()) &&
								   key.getType().equals(bf.getType());

				if(bMatched)
				{
					bSelectedIncl = true;
				}
			}

			if (!bSelectedIncl)
			{
				boolean bTypeMatch = isSameType(sSrcType, sType);
				if (bTypeMatch)
				{
					if ((sDateTime.equals("") || sBackupJob.equals(sDateTime)) &&
							sSource.equals(sPath) &&
							(sJob.equals("") || sBackupVersionJob.equals(sJob)))
					{
						bSelectedIncl = true;
						sLongestInclMatch = sSource;
					}
				}
				else
				{
					// A T selection covers a whole subtree. startsWith alone would accept /ab for
					// /a, so the walk up through getParentPath requires the source to be the
					// entry's path or an actual ancestor of it.
					if ("T".equals(sSrcType))
					{
						if (sPath.startsWith(sSource)
							&& sPath.length() >= sSource.length()
							&& sLongestInclMatch.length() < sSource.length())
						{
							String dir = sPath;
							while (dir != null)
							{
								if (dir.equals(sSource))
								{
									bSelectedIncl = true;
									sLongestInclMatch = sSource;
									break;
								}
								dir = PathUtil.getParentPath(dir);
							}
						}
					}
				}
			}
		}

		String sDestSource = "";
		String sDestJob = "";
		String sDestDateTime = "";
		String sDestType = "";
		bFullCompact = false;

		// Compare with the exclusion list
		for (int excdIndex = 0; excdIndex < lD.size(); ++excdIndex)
		{
			sDestSource = (String) lD.get(excdIndex);
			sDestJob = "";
			sDestDateTime = "";
			sDestType = "";
			bFullCompact = false;

			// Exclusions are parsed like inclusions, but a date-time is stripped only when the
			// string is strictly longer than the date-time length.
			if (sDestSource.length() > 0)
			{
				sDestType = sDestSource.substring(sDestSource.length() - 2);
				if ("LC".equals(sDestType) || "LD".equals(sDestType))
				{
					sDestSource = sDestSource.substring(0, sDestSource.length() - 2);
				}
				else
				{
					sDestType = sDestSource.substring(sDestSource.length() - 1);
					sDestSource = sDestSource.substring(0, sDestSource.length() - 1);
				}
			}

			if (sDestSource.endsWith("Current"))
			{
				sDestJob = sDestSource.substring(sDestSource.length() - SuffixLengths.CURRENT_LENGTH);
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.CURRENT_LENGTH);
			}
			else if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sDestSource.length() > SuffixLengths.DATE_TIME_LENGTH)
			{
				sDestJob = sDestSource.substring(sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sDestSource.length() > SuffixLengths.DATE_TIME_LENGTH)
			{
				sDestDateTime = sDestSource.substring(sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			// As for inclusions, an exclusion the index cannot find is retyped as LC or LD.
			if(bFullCompact == false)
			{
				try {
					ServerContext.getBackupFileIndex()
					   .getFile(sBaseDir, sBSet, sDestJob, sDestSource, sDestType, sDestDateTime);
				} catch (BfsNotFoundException e) {
					// not found: treat the source as a linked entry
					if ("C".equals(sDestType) || "CD".equals(sDestType))
					{
						sDestType = "LC";
					}
					else
					{
						sDestType = "LD";
					}
				}
			}

			// bTypeMatch means that neither the entry nor the exclusion is a tree type T.
			boolean bTypeMatch = !"T".equals(sType) && !"T".equals(sDestType);
			boolean bPathMatch = sDestSource.equals(sPath);
			boolean bTypeExactlyMatch = sDestType.equals(sType);
			boolean bExcludeTimeExactlyMatch = sDestDateTime.equals(sBackupJob);
			boolean bExcludeJobExactlyMatch = sDestJob.equals(sBackupVersionJob);
			boolean bDirectoryOnly = ("D".equals(sDestType) && "D".equals(sType));
			boolean bIncrementalOnly = ("I".equals(sDestType) && "I".equals(sType));
			boolean bLastDeltaOnly = ("LD".equals(sDestType) && "LD".equals(sType));

			boolean bExcluded = bFullCompact
					|| (bExcludeJobExactlyMatch
						&& (!bTypeMatch || !bPathMatch || bTypeExactlyMatch)
						&& (!bDirectoryOnly || bExcludeTimeExactlyMatch || !bPathMatch)
						&& (!bIncrementalOnly || bExcludeTimeExactlyMatch || !bPathMatch)
						&& (!bLastDeltaOnly || bExcludeTimeExactlyMatch || !bPathMatch));

			if (bExcluded
				&& sPath.startsWith(sDestSource)
				&& sPath.length() >= sDestSource.length()
				&& sLongestInclMatch.length() < sDestSource.length())
			{
				String dir = sPath;
				while (dir != null)
				{
					if (dir.equals(sDestSource))
					{
						bSelectedIncl = false;
						sLongestInclMatch = sDestSource;
						break;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		return bSelectedIncl;
	}

	private boolean isSameType(String sSrcType, String sType)
	{
		boolean bSrcFull = "F".equals(sSrcType) && "F".equals(sType);
		boolean bSrcDir = "D".equals(sSrcType) && "D".equals(sType);
		boolean bSrcIncr = "I".equals(sSrcType) && "I".equals(sType);
		boolean bSrcDelta = "LD".equals(sSrcType) && "LD".equals(sType);
		return bSrcFull || bSrcDir || bSrcIncr || bSrcDelta;
	}

	/**
	 * True when some inclusion or exclusion path lies strictly below this entry, so that a folder
	 * is recursed into even though it is not fully selected. An empty inclusion path returns false
	 * at once, since isSelected already selects everything in that case.
	 */
	private boolean isPartiallySelected(BackupFileInfo bfChild, List lS, List lD, String sBaseDir, String sBSet) throws BfsException
	{
		String sPath = bfChild.getPath();
		String sSource = "";
		String sJob = "";
		String sDateTime = "";
		String sSrcType = "";
		boolean bFullCompact = false;

		// Compare with the inclusion list
		for (int inclIndex = 0; inclIndex < lS.size(); ++inclIndex)
		{
			sSource = (String) lS.get(inclIndex);
			sJob = "";
			sDateTime = "";
			sSrcType = "";
			bFullCompact = false;
			if (sSource.length() > 0)
			{
				sSrcType = sSource.substring(sSource.length() - 2);
				if ("LC".equals(sSrcType) || "LD".equals(sSrcType))
				{
					sSource = sSource.substring(0, sSource.length() - 2);
				}
				else
				{
					sSrcType = sSource.substring(sSource.length() - 1);
					sSource = sSource.substring(0, sSource.length() - 1);
				}
			}

			if (sSource.endsWith("Current"))
			{
				sJob = sSource.substring(sSource.length() - SuffixLengths.CURRENT_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.CURRENT_LENGTH);
			}
			else if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sSource.length() >= SuffixLengths.DATE_TIME_LENGTH)
			{
				sJob = sSource.substring(sSource.length() - SuffixLengths.CURRENT_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
				bFullCompact = true;
			}
			else if (sSource.length() >= SuffixLengths.DATE_TIME_LENGTH)
			{
				sDateTime = sSource.substring(sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			// Stops the whole check at the first empty inclusion path, without consulting later
			// inclusions or exclusions.
			if("".equals(sSource))
			{
				return false;
			}

			if(bFullCompact == false)
			{
				try
				{
					ServerContext.getBackupFileIndex()
							.getFile(sBaseDir, sBSet, sJob, sSource, sSrcType, sDateTime);
				}
				catch (BfsNotFoundException e)
				{
					if ("C".equals(sSrcType) || "CD".equals(sSrcType))
					{
						sSrcType = "LC";
					}
					else
					{
						sSrcType = "LD";
					}
				}
			}

			// The entry's path must be an actual ancestor of the source. Strictly longer plus the
			// getParentPath walk rules out equal paths and sibling names that merely share a
			// prefix.
			if (sSource.startsWith(sPath) && sSource.length() > sPath.length())
			{
				String dir = sSource;
				while (dir != null)
				{
					if (dir.equals(sPath))
					{
						return true;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		// Compare with the exclusion list
		for (int excdIndex = 0; excdIndex < lD.size(); ++excdIndex)
		{
			String sDestSource = (String) lD.get(excdIndex);
			if (sDestSource.length() > 0)
			{
				String sTail = sDestSource.substring(sDestSource.length() - 2);
				if ("LC".equals(sTail) || "LD".equals(sTail))
				{
					sDestSource = sDestSource.substring(0, sDestSource.length() - 2);
				}
				else
				{
					String sDestSrcType = sDestSource.substring(sDestSource.length() - 1);
					sDestSource = sDestSource.substring(0, sDestSource.length() - 1);
				}
			}

			if (sDestSource.endsWith("Current"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.CURRENT_LENGTH);
			}
			else if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > SuffixLengths.DATE_TIME_LENGTH)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > SuffixLengths.DATE_TIME_LENGTH)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.DATE_TIME_LENGTH);
			}

			// An exclusion below a folder also makes the folder partial, so its other children are
			// still visited.
			if (sDestSource.startsWith(sPath) && sDestSource.length() > sPath.length())
			{
				String dir = sDestSource;
				while (dir != null)
				{
					if (dir.equals(sPath))
					{
						return true;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		// False when nothing lies below the entry: a file, or a folder outside every S and D path.
		return false;
	}

	/**
	 * The path-only counterpart of isSelected, used by the point-in-time walk. Types, jobs and
	 * date-times are stripped and ignored. Apart from the early true for an empty path, an
	 * inclusion matches when its path is the entry or an ancestor of it, and longer exclusions
	 * override.
	 */
	private boolean isSelectedByPath(BackupFileInfo bfChild, List lS, List lD)
	{
		boolean bSelectedIncl = false;
		String sPath = bfChild.getPath();
		String sLongestInclMatch = "";

		// Compare with the inclusion list
		for (int iIncl = 0; iIncl < lS.size(); ++iIncl)
		{
			String sSource = (String) lS.get(iIncl);
			String sSrcType = "";
			// Example: "/a/bCurrentF" loses the type F, then the 7 characters of Current, which
			// leaves "/a/b". At 4 characters it is shorter than 19, so the second strip leaves it
			// unchanged.
			if (sSource.length() > 0)
			{
				String sTail = sSource.substring(sSource.length() - 2);
				if ("LC".equals(sTail) || "LD".equals(sTail))
				{
					sSource = sSource.substring(0, sSource.length() - 2);
				}
				else
				{
					sSrcType = sSource.substring(sSource.length() - 1);
					sSource = sSource.substring(0, sSource.length() - 1);
				}
			}

			if (sSource.endsWith("Current"))
			{
				sSource = sSource.substring(0, sSource.length() - currentLength);
			}
			else if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sSource.length() >= dateTimeLength)
			{
				sSource = sSource.substring(0, sSource.length() - dateTimeLength);
			}

			if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sSource.length() >= dateTimeLength)
			{
				sSource = sSource.substring(0, sSource.length() - dateTimeLength);
			}

			// An empty inclusion path selects every entry, and returns at once.
			if("".equals(sSource))
			{
				return true;
			}

			// Only an inclusion longer than the best match so far can select, so a deeper
			// inclusion refines an earlier one.
			if (sPath.startsWith(sSource)
					&& sPath.length() >= sSource.length()
					&& sLongestInclMatch.length() < sSource.length())
			{
				String dir = sPath;
				while (dir != null)
				{
					if (dir.equals(sSource))
					{
						bSelectedIncl = true;
						sLongestInclMatch = sSource;
						break;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		// Compare with the exclusion list
		for (int iExcl = 0; iExcl < lD.size(); ++iExcl)
		{
			// Exclusion strings are stripped the same way, except that a date-time is removed only
			// from strings strictly longer than 19 characters.
			String sDestSource = (String) lD.get(iExcl);

			if (sDestSource.length() > 0)
			{
				String sTail = sDestSource.substring(sDestSource.length() - 2);
				if ("LC".equals(sTail) || "LD".equals(sTail))
				{
					sDestSource = sDestSource.substring(0, sDestSource.length() - 2);
				}
				else
				{
					String sDestSrcType = sDestSource.substring(sDestSource.length() - 1);
					sDestSource = sDestSource.substring(0, sDestSource.length() - 1);
				}
			}

			if (sDestSource.endsWith("Current"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - currentLength);
			}
			else if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > dateTimeLength)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - dateTimeLength);
			}

			if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > dateTimeLength)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - dateTimeLength);
			}

			// An exclusion overrides only when it is longer than the longest inclusion or
			// exclusion matched so far, so a deeper inclusion keeps an entry that a shallower
			// exclusion would remove.
			if (sPath.startsWith(sDestSource)
					&& sPath.length() >= sDestSource.length()
					&& sLongestInclMatch.length() < sDestSource.length())
			{
				String dir = sPath;
				while (dir != null)
				{
					if (dir.equals(sDestSource))
					{
						bSelectedIncl = false;
						sLongestInclMatch = sDestSource;
						break;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		return bSelectedIncl;
	}

	/**
	 * The path-only counterpart of isPartiallySelected: true when any inclusion or exclusion path
	 * lies strictly below the entry.
	 */
	private boolean isPartiallySelectedByPath(BackupFileInfo bfChild, List lS, List lD)
	{
		String sPath = bfChild.getPath();

		// Compare with the inclusion list
		for (int iIncl = 0; iIncl < lS.size(); ++iIncl)
		{
			String sSource = (String) lS.get(iIncl);
			if (sSource.length() > 0)
			{
				String sTail = sSource.substring(sSource.length() - 2);
				if ("LC".equals(sTail) || "LD".equals(sTail))
				{
					sSource = sSource.substring(0, sSource.length() - 2);
				}
				else
				{
					String sSrcType = sSource.substring(sSource.length() - 1);
					sSource = sSource.substring(0, sSource.length() - 1);
				}
			}

			if (sSource.endsWith("Current"))
			{
				sSource = sSource.substring(0, sSource.length() - currentLength);
			}
			else if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sSource.length() >= dateTimeLength)
			{
				sSource = sSource.substring(0, sSource.length() - dateTimeLength);
			}

			if (sSource.endsWith("ALL"))
			{
				sSource = sSource.substring(0, sSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sSource.length() >= dateTimeLength)
			{
				sSource = sSource.substring(0, sSource.length() - dateTimeLength);
			}

			// An empty inclusion path means everything is selected, so no entry is reported as
			// partial.
			if("".equals(sSource))
			{
				return false;
			}

			if (sSource.startsWith(sPath) && sSource.length() > sPath.length())
			{
				String dir = sSource;
				while (dir != null)
				{
					if (dir.equals(sPath))
					{
						return true;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		// Compare with the exclusion list
		for (int iExcl = 0; iExcl < lD.size(); ++iExcl)
		{
			String sDestSource = (String) lD.get(iExcl);

			if (sDestSource.length() > 0)
			{
				String sTail = sDestSource.substring(sDestSource.length() - 2);
				if ("LC".equals(sTail) || "LD".equals(sTail))
				{
					sDestSource = sDestSource.substring(0, sDestSource.length() - 2);
				}
				else
				{
					String sDestSrcType = sDestSource.substring(sDestSource.length() - 1);
					sDestSource = sDestSource.substring(0, sDestSource.length() - 1);
				}
			}

			if (sDestSource.endsWith("Current"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - currentLength);
			}
			else if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > dateTimeLength)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - dateTimeLength);
			}

			if (sDestSource.endsWith("ALL"))
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - SuffixLengths.ALL_LENGTH);
			}
			else if (sDestSource.length() > dateTimeLength)
			{
				sDestSource = sDestSource.substring(0, sDestSource.length() - dateTimeLength);
			}

			// An exclusion deeper than this folder also forces recursion, so that its siblings can
			// still be listed.
			if (sDestSource.startsWith(sPath) && sDestSource.length() > sPath.length())
			{
				String dir = sDestSource;
				while (dir != null)
				{
					if (dir.equals(sPath))
					{
						return true;
					}
					dir = PathUtil.getParentPath(dir);
				}
			}
		}

		return false;
	}
}
