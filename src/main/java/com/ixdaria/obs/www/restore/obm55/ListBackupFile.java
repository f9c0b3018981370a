/*
 * Streams a gzip-compressed, UTF-8 listing of backup file entries for an authenticated user: a
 * whole backup set when no BJOB is given, otherwise one job's files or its backup-job view.
 * execute builds a match filter from the request and dispatches; each list method turns START_PT,
 * LIST_AMT, START_PAGE and ROWS_PER_PAGE into a start and an amount, fetches entries from the
 * backup file index, and passes them to writeListing, or to writeSortedEntries when a page
 * parameter is missing. The writers filter by LIST_TYPE and mostly append an ITEM_COUNT element.
 * Failures become an <Err> element inside the same document.
 */
package com.ixdaria.obs.www.restore.obm55;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.afc.bfs.FileSearchResult;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.obs.AccessControl;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.KeyValueStore;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The ListBackupFile servlet provides a list of the files in a backup set,
 * or in one of its backup jobs.
 **/

public class ListBackupFile extends AbstractRestore
{
    /**
     * Start index used when START_PT is missing or empty.
     */
    public static final String DEFAULT_START_POINT ="0";
    /**
     * LIST_AMT value meaning no limit; an exact match also makes the list methods open the whole
     * entry store instead of searching.
     */
    public static final String DEFAULT_LIST_ALL = "-1";
    /**
     * Marks START_PAGE or ROWS_PER_PAGE as absent; Long.MIN_VALUE keeps it apart from ordinary
     * page numbers and row counts.
     */
    public static final long UNAVAILABLE = Long.MIN_VALUE;

    /**
     * The compressed stream, writer and start tag are set up before authentication, so a failed
     * login still yields a complete compressed document with <Err> inside it.
     */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {
        UserManager lo_userManager = ServerContext.getUserManager();

        String ls_loginName = request.getParameter("LOGIN");
        String ls_password    = request.getParameter("PWD");
        String ls_backupSetID = request.getParameter("BSET");
        String ls_backupJobID = request.getParameter("BJOB");
        String ls_path        = request.getParameter("DIR");

        String ls_startPoint= request.getParameter("START_PT");
        String ls_listAmount = request.getParameter("LIST_AMT");
        String ls_listType = request.getParameter("LIST_TYPE");
        String ls_viewMode = request.getParameter("VIEW");

        String ls_reqServerName = request.getServerName();
        String ls_loginDomain   = ServerContext.getAccessControl().getLoginDomain(ls_reqServerName, ls_loginName);
        
        response.setContentType("application/octet-stream");

        OutputStream lo_zos = null;
        Writer lo_writer = null;

        try {
            lo_zos = new GZIPOutputStream(response.getOutputStream());
            lo_writer = new OutputStreamWriter(lo_zos, "UTF8");

            writeStartTag(lo_writer);

            UserRecord lo_user = lo_userManager.authenticate(ls_loginName, ls_password, ls_loginDomain);

            String ls_optMatching = ""; // disable match filter
            String ls_pattern = ""; // pattern string
            String ls_typeMatching = ""; // match type
            String ls_matchTarget = "";
            Locale lo_locale = getLocale(request);
            MatchFilter lo_matchFilter = null; 
            
            // Each optional match parameter keeps its empty-string default when absent, so
            // MatchFilter is not handed null for any of these four values.
            if (request.getParameter("useMatching") != null)
            {
           		ls_optMatching = request.getParameter("useMatching");
            }
            
            if (request.getParameter("matchPattern") != null)
            {
	            ls_pattern = request.getParameter("matchPattern");
            }
  
            if (request.getParameter("matchType") != null)
            {
            	ls_typeMatching = request.getParameter("matchType");
            }
            
            if (request.getParameter("matchTarget") != null)
            {
	           	ls_matchTarget = request.getParameter("matchTarget");
            }
            
            // Filtering is enabled only when useMatching is exactly "F"; any other value, or none,
            // gives the empty filter, and the backup set is looked up here only to supply its
            // platform.
            if ("F".equals(ls_optMatching))
            {
            	BackupSet lo_backupSet = lo_user.getBackupSet(ls_backupSetID);
            	
            	// initialize pattern and match type from parameters 
            	lo_matchFilter = new MatchFilter (true, ls_pattern, ls_typeMatching, ls_matchTarget, lo_locale, lo_backupSet.getPlatform());
            }
            else {
            	// use an empty match filter
            	lo_matchFilter = new MatchFilter();
            }
            	
            // These are read raw and parsed by the list methods, where a missing or empty value
            // turns into UNAVAILABLE.
            String ls_startPage = request.getParameter("START_PAGE");
            String ls_rowsPerPage = request.getParameter("ROWS_PER_PAGE");
            
            initRequest(request);

            // Without BJOB the whole backup set is listed; with it, VIEW=BACKUP_JOBS selects the
            // backup-job view and any other VIEW lists the job's own files.
            if ((ls_backupJobID == null) || ls_backupJobID.equals(""))
            {
                listFiles(lo_user, ls_backupSetID, ls_path, lo_writer, ls_startPoint, ls_listAmount, ls_listType, lo_matchFilter, ls_startPage, ls_rowsPerPage);
            } else
            {
                if (ls_viewMode != null && "BACKUP_JOBS".equals(ls_viewMode))
                {
                    listBackupJobs(lo_user, ls_backupSetID, ls_backupJobID, ls_path, lo_writer, ls_startPoint, ls_listAmount, ls_listType, lo_matchFilter, ls_startPage, ls_rowsPerPage);
                } else
                {
                    listJobFiles(lo_user, ls_backupSetID, ls_backupJobID, ls_path, lo_writer, ls_startPoint, ls_listAmount, ls_listType, lo_matchFilter, ls_startPage, ls_rowsPerPage);
                }
            }

        } catch (Exception e)
        {
            ServerContext.getAccessControl();
            // The error is logged against the account built from the raw LOGIN value and the
            // resolved domain before any response text is written.
            String ls_loginAcc = AccessControl.getLoginAccount(ls_loginName, ls_loginDomain);
            ServerContext.getLogger().log(e, ls_loginAcc, "");

            // A null writer means the compressed stream or its writer could not be created, so
            // there is no document to hold an error and the exception is rethrown; the finally
            // block still closes the stream if it was opened.
            if (lo_writer == null)
            {
                throw e;
            }

            // the start tag the writer holds goes out before the error written past it
            lo_writer.flush();
            // The error tags and message bypass the writer and go straight into the gzip stream;
            // the message is escaped and UTF-8 encoded, or replaced by the exception class name
            // when null.
            lo_zos.write("<Err>".getBytes());

            String ls_errMsg = e.getMessage();
            if (ls_errMsg == null)
            {
                lo_zos.write(e.getClass().getName().getBytes());
            } else
            {
                lo_zos.write(escape(ls_errMsg).getBytes("UTF8"));
            }

            lo_zos.write("</Err>".getBytes());

            return null;
        } finally
        {
            // The end tag follows either the listing or the <Err> element, closing the document on
            // both paths; closing the writer also closes the gzip stream, which writes its
            // trailer.
            if (lo_writer != null)
            {
                writeEndTag(lo_writer);
            }

            if (lo_writer != null)
            {
                lo_writer.close();
            }
            if (lo_zos != null)
            {
                lo_zos.close();
            }

        }

        return null;
    }

    /**
     * Lists one job's entries in the backup-job view, fetched one of three ways: the whole entry
     * store when LIST_AMT is exactly "-1", a full search sorted and sliced in memory when a page
     * parameter is missing, or an index-side search over a computed window otherwise.
     */
    private void listBackupJobs(UserProfile userProfile, String backupSetID, String jobID, String path, Writer writer, String startPoint, String listAmount, String listType, MatchFilter matchFilter, String ls_startPage, String ls_rowsPerPage) throws IOException
    {
        String ls_baseDir = userProfile.getBaseDir();
        BackupFileIndex indexStore = ServerContext.getBackupFileIndex();

        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	// A non-numeric START_PT or LIST_AMT throws NumberFormatException, which execute reports
       	// as <Err>.
       	long ln_startPoint = Long.parseLong(startPoint);
       	long ln_listAmt;
        // Missing, empty and "-1" all mean no limit here, but only an explicit "-1" selects the
        // whole-store branch below.
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = -1;
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }
         
		long ln_page = 0; // current page number; 
		long ln_rpp = 0; // number of rows per page; 
        
        // A missing or empty value becomes UNAVAILABLE; anything else must parse as a long.
        if (ls_startPage == null || "".equals(ls_startPage)) {
        	ln_page = UNAVAILABLE;        
        } else {
           ln_page = Long.parseLong(ls_startPage);
        }
        
        if (ls_rowsPerPage == null || "".equals(ls_rowsPerPage)) {
        	ln_rpp = UNAVAILABLE;        
        } else {
           	ln_rpp = Long.parseLong(ls_rowsPerPage);
        }

        // listType may be null. "DIR" is matched case-insensitively and limits the index
        // query to directories.
        boolean lb_dirOnly = ("DIR".equalsIgnoreCase(listType));
        
        // Paging overrides START_PT and LIST_AMT only when both page parameters are present.
        // START_PAGE is 1-based here: page 3 with 50 rows gives start 100 and amount 50, while a
        // negative row count starts at 0 and passes that negative count on as the amount.
        if (ln_page != UNAVAILABLE && ln_rpp != UNAVAILABLE) {
        	if (ln_rpp < 0) {
        		ln_startPoint = 0;	
        	}
        	else {
        		ln_startPoint = (ln_page - 1) * ln_rpp;
        	}
        	
        	ln_listAmt = ln_rpp;
        } 

        // Only the whole-store branch opens a KeyValueStore, so the finally has something to close
        // only in that case.
        KeyValueStore fileEntryStore = null;
        
        try
        {
            // This branch ignores START_PT and the page parameters; the store's own count is
            // written as the total.
            if (DEFAULT_LIST_ALL.equals(listAmount))
            {
                fileEntryStore = indexStore.openBackupJobEntries(ls_baseDir, backupSetID, jobID, path, matchFilter, "", lb_dirOnly);
                Iterator iEntry = fileEntryStore.getIterator(); 
                long iTotalCnt = fileEntryStore.getCount(); 
                writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, false);
            } else 
            {
            	// list all files if start page or rows per page is unavailable
            	if (ln_page == UNAVAILABLE || ln_rpp == UNAVAILABLE) {
                    // All matching entries are fetched from index 0 with no limit, and START_PT
                    // and LIST_AMT are applied afterwards, as strings, by writeSortedEntries.
                    Collection entries = indexStore.searchBackupJobEntries(ls_baseDir, backupSetID, jobID, path, matchFilter, 0, -1, "", lb_dirOnly).getEntries();
            		writeSortedEntries(userProfile, writer, backupSetID, entries, startPoint, listAmount, listType, false);
            	} else {
            		// The index applies the window itself and reports the total match count, which
            		// becomes ITEM_COUNT rather than the number of entries returned.
            		FileSearchResult fileSearchRes = indexStore.searchBackupJobEntries(ls_baseDir, backupSetID, jobID, path, matchFilter, ln_startPoint, ln_listAmt, "", lb_dirOnly);
            		Collection entries = fileSearchRes.getEntries();
            		long iTotalCnt = fileSearchRes.getTotalCount();

                    Iterator iEntry = entries.iterator(); 
                    writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, false);
            	}
            }
        } finally
        {
            if (fileEntryStore != null)
            {
                fileEntryStore.close();
            }
        }
    }

    /**
     * Same flow as listBackupJobs, but over the job's own file entries, and every entry is written
     * with isJobFiles set to true.
     */
    private void listJobFiles(UserProfile userProfile, String backupSetID, String jobID, String path, Writer writer, String startPoint, String listAmount, String listType, MatchFilter matchFilter, String ls_startPage, String ls_rowsPerPage) throws IOException
    {
        String ls_baseDir = userProfile.getBaseDir();
        BackupFileIndex indexStore = ServerContext.getBackupFileIndex();

        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	long ln_startPoint = Long.parseLong(startPoint);
       	long ln_listAmt;
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = -1;
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }
         
		long ln_page = 0; // current page number; 
		long ln_rpp = 0; // number of rows per page; 
        
        if (ls_startPage == null || "".equals(ls_startPage)) {
        	ln_page = UNAVAILABLE;        
        } else {
           ln_page = Long.parseLong(ls_startPage);
        }
        
        if (ls_rowsPerPage == null || "".equals(ls_rowsPerPage)) {
        	ln_rpp = UNAVAILABLE;        
        } else {
           	ln_rpp = Long.parseLong(ls_rowsPerPage);
        }

        boolean lb_dirOnly = ("DIR".equalsIgnoreCase(listType));
        
        // 1-based page again: page 2 with 20 rows per page gives start 20 and amount 20.
        if (ln_page != UNAVAILABLE && ln_rpp != UNAVAILABLE) {
        	if (ln_rpp < 0) {
        		ln_startPoint = 0;	
        	}
        	else {
        		ln_startPoint = (ln_page - 1) * ln_rpp;
        	}
        	
        	ln_listAmt = ln_rpp;
        } 

        KeyValueStore fileEntryStore = null;
        
        try
        {
            // Whole-store branch, ignoring START_PT and paging; the opened store is closed in the
            // finally.
            if (DEFAULT_LIST_ALL.equals(listAmount))
            {
                fileEntryStore = indexStore.openJobFileEntries(ls_baseDir, backupSetID, jobID, path, matchFilter, "", lb_dirOnly);
                Iterator iEntry = fileEntryStore.getIterator(); 
                long iTotalCnt = fileEntryStore.getCount(); 
                writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, true);
            } else 
            {
            	// list all files if start page or rows per page is unavailable
            	if (ln_page == UNAVAILABLE || ln_rpp == UNAVAILABLE) {
            		// Unlike the other list methods, the unpaged case uses getJobFileEntries,
            		// which takes no directory flag, start or amount; LIST_TYPE filtering and
            		// slicing are left to writeSortedEntries.
            		Collection entries = indexStore.getJobFileEntries(ls_baseDir, backupSetID, jobID, path, matchFilter);
            		writeSortedEntries(userProfile, writer, backupSetID, entries, startPoint, listAmount, listType, true);
            	} else {
            		// Index-side window with the directory flag; the search's total match count is
            		// written as ITEM_COUNT.
            		FileSearchResult fileSearchRes = indexStore.searchJobFileEntries(ls_baseDir, backupSetID, jobID, path, matchFilter, ln_startPoint, ln_listAmt, "", lb_dirOnly);
            		Collection entries = fileSearchRes.getEntries();
            		long iTotalCnt = fileSearchRes.getTotalCount();

            		Iterator iEntry = entries.iterator(); 
                    writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, true);
            	}
            }
        } finally
        {
            if (fileEntryStore != null)
            {
                fileEntryStore.close();
            }
        }
    }

    /**
     * Lists the backup set as a whole, using the same three-way fetch as the job listings but
     * converting START_PAGE to 0-based and keeping an explicit START_PT of -1 when paging.
     */
    private void listFiles(UserProfile userProfile, String backupSetID, String path, Writer writer, String startPoint, String listAmount, String listType, MatchFilter matchFilter, String ls_startPage, String ls_rowsPerPage) throws IOException
    {
        // Logs the raw parameters, before any defaults apply, only when debugging is enabled.
        if (DebugConfig.enabled)
        {
            ServerContext.getLogger().log("Before listing files, Start Point = "+startPoint+", List Amount = " + listAmount + ", type = " + listType + ", start page = " + ls_startPage + ", rows per page = " + ls_rowsPerPage,
                                userProfile.getEffectiveLoginName(), "");
        }

        String ls_baseDir = userProfile.getBaseDir();
        BackupFileIndex indexStore = ServerContext.getBackupFileIndex();

        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	long ln_startPoint = Long.parseLong(startPoint);
       	long ln_listAmt;
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = -1;
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }
         
		long ln_page = 0; // current page number; 
		long ln_rpp = 0; // number of rows per page; 
        
        if (ls_startPage == null || "".equals(ls_startPage)) {
        	ln_page = UNAVAILABLE;        
        } else {
           ln_page = Long.parseLong(ls_startPage);
           
           // START_PAGE becomes 0-based here and 0 stays 0, so pages 0 and 1 both begin at the
           // first entry.
           if (ln_page > 0) ln_page = ln_page - 1;
        }
        
        if (ls_rowsPerPage == null || "".equals(ls_rowsPerPage)) {
        	ln_rpp = UNAVAILABLE;        
        } else {
           	ln_rpp = Long.parseLong(ls_rowsPerPage);
        }

        boolean lb_dirOnly = ("DIR".equalsIgnoreCase(listType));
        
        if (ln_page != UNAVAILABLE && ln_rpp != UNAVAILABLE) {
        	
        	// A START_PT of "-1" is not replaced by the page window and reaches the search
        	// unchanged, while the amount still becomes ROWS_PER_PAGE. Otherwise START_PAGE 3 with
        	// 50 rows gives page 2 and start 100.
        	if (ln_startPoint != -1){
        		if (ln_rpp < 0) {
        			ln_startPoint = 0;	
        		}
        		else {
        			ln_startPoint = ln_page * ln_rpp;
        		}
        	}
        	
        	ln_listAmt = ln_rpp;
        } 
        
        KeyValueStore fileEntryStore = null;
        
        try
        {
            // Logs the start and amount actually used, after defaults and paging.
            if (DebugConfig.enabled)
                ServerContext.getLogger().log("Listing files, Start index = " + ln_startPoint + ", List Amount = " + ln_listAmt, userProfile.getLoginName(), "");

            // Whole-store branch; openFileEntries receives two empty strings and the directory
            // flag, and the store is closed in the finally.
            if( DEFAULT_LIST_ALL.equals(listAmount))
            {
                fileEntryStore = indexStore.openFileEntries(ls_baseDir, backupSetID, path, matchFilter,"","",lb_dirOnly);
                Iterator iEntry = fileEntryStore.getIterator();
                long iTotalCnt = fileEntryStore.getCount();
                writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, false);
            }
            else
            {
            	// list all files if start page or rows per page is unavailable
            	if (ln_page == UNAVAILABLE || ln_rpp == UNAVAILABLE) {
	                // The match filter applies here too, but no directory flag. writeSortedEntries
	                // sorts the entries, filters them by LIST_TYPE and slices them by START_PT and
	                // LIST_AMT.
	                Collection entries = indexStore.searchFileEntries(userProfile.getBaseDir(), backupSetID, path, matchFilter, 0, -1, "", false).getEntries();
	                
	                writeSortedEntries(userProfile, writer, backupSetID, entries, startPoint, listAmount, listType, false);
            	}
            	else { 
            		// Windowed search with the directory flag; the total match count, not the page
            		// size, is written as ITEM_COUNT.
            		FileSearchResult fileSearchRes = indexStore.searchFileEntries(userProfile.getBaseDir(), backupSetID, path, matchFilter,ln_startPoint,ln_listAmt,"",lb_dirOnly);
            		Iterator iEntry = fileSearchRes.getEntries().iterator();
            		long iTotalCnt = fileSearchRes.getTotalCount();

                    writeListing(userProfile, writer, backupSetID, iEntry, listType, iTotalCnt, false);
            	}
            }

        } finally
        {
            if (fileEntryStore != null)
            {
                fileEntryStore.close();
            }
        }
    }

    /**
     * Chooses a writer by LIST_TYPE, case-insensitively. Null or empty writes visible entries with
     * no ITEM_COUNT; ALL, DIR and FILE append the caller's total; any other value writes neither
     * entries nor a count.
     */
    private void writeListing(UserProfile userProfile, Writer writer, String backupSetID, Iterator entries, String listType, long iEntryCount, boolean isJobFiles) throws IOException
    {
        if (listType == null || "".equals(listType))
        {
            writeVisibleItems(userProfile, writer, backupSetID, entries, isJobFiles);
        } else if (listType.equalsIgnoreCase("ALL"))
        {
            writeAllItems(userProfile, writer, backupSetID, entries, iEntryCount, isJobFiles);
        } else if (listType.equalsIgnoreCase("DIR"))
        {
            writeDirs(userProfile, writer, backupSetID, entries,iEntryCount, isJobFiles);

        } else if (listType.equalsIgnoreCase("FILE"))
        {
            writeFiles(userProfile, writer, backupSetID, entries, iEntryCount, isJobFiles);
        }
    }

    /**
     * Writes only non-directory entries, through the FileEntryWriter overload that takes an extra
     * empty-string argument; hidden and internal entries are not skipped. ITEM_COUNT is the total
     * passed in, which may include the directories skipped here.
     */
    private void writeFiles(UserProfile userProfile, Writer writer, String backupSetID, Iterator entries, long iEntryCount, boolean isJobFiles) throws IOException
    {
        while (entries.hasNext())
        {
            BackupFileInfo entry = (BackupFileInfo) entries.next();
            if (entry.isDirectory())
                continue;

            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles,"");
        }
        writer.write( "<ITEM_COUNT COUNT=\"" + iEntryCount  + "\" />");
        
    }

    /**
     * Directory counterpart of writeFiles, using the shorter FileEntryWriter overload; ITEM_COUNT
     * is again the caller's total, not the number of directories written.
     */
    private void writeDirs(UserProfile userProfile, Writer writer, String backupSetID, Iterator entries,long iEntryCount, boolean isJobFiles) throws IOException
    {
        while (entries.hasNext())
        {
            BackupFileInfo entry = (BackupFileInfo) entries.next();
            if (!entry.isDirectory())
                continue;

            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
        }
        writer.write( "<ITEM_COUNT COUNT=\"" + iEntryCount  + "\" />");
    }

    /**
     * Writes each entry that is neither hidden nor internal, then the caller's total rather than
     * the number written.
     */
    private void writeAllItems(UserProfile userProfile, Writer writer, String backupSetID, Iterator entries, long iEntryCount, boolean isJobFiles) throws IOException
    {
        while (entries.hasNext())
        {
            BackupFileInfo entry = (BackupFileInfo) entries.next();
            if (entry.isHidden() || entry.isInternal())
            	continue;

            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
        }

        writer.write( "<ITEM_COUNT COUNT=\"" + iEntryCount  + "\" />");
    }

    /**
     * Same filter as writeAllItems but with no ITEM_COUNT, for a null or empty LIST_TYPE.
     */
    private void writeVisibleItems(UserProfile userProfile, Writer writer, String backupSetID, Iterator entries, boolean isJobFiles) throws IOException
    {
        while (entries.hasNext())
        {
            BackupFileInfo entry = (BackupFileInfo) entries.next();
            if (entry.isHidden() || entry.isInternal())
            	continue;

            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
        }
    }

    /**
     * Sorts the fetched entries in place by FILE_ENTRY_ORDER, which requires the collection to be
     * a List, so START_PT and LIST_AMT slice a defined order. Dispatch follows writeListing,
     * except that the ALL, DIR and FILE writers apply START_PT and LIST_AMT themselves and compute
     * their own ITEM_COUNT.
     */
    private void writeSortedEntries(UserProfile userProfile, Writer writer, String backupSetID, Collection entries, String startPoint, String listAmount, String listType, boolean isJobFiles) throws IOException
    {
        Collections.sort((List)entries, UserComparators.FILE_ENTRY_ORDER);

        if (listType == null || "".equals(listType))
        {
            writeEntries(userProfile, writer, backupSetID, entries, isJobFiles);
        } else if (listType.equalsIgnoreCase("ALL"))
        {
            writePagedEntries(userProfile, writer, backupSetID, entries, startPoint, listAmount, isJobFiles);
        } else if (listType.equalsIgnoreCase("DIR"))
        {
            writePagedDirs(userProfile, writer, backupSetID, entries, startPoint, listAmount, isJobFiles);

        } else if (listType.equalsIgnoreCase("FILE"))
        {
            writePagedFiles(userProfile, writer, backupSetID, entries, startPoint, listAmount, isJobFiles);
        }
    }

    /**
     * Writes all visible entries in sorted order, ignoring START_PT and LIST_AMT, and adds no
     * ITEM_COUNT.
     */
    private void writeEntries(UserProfile userProfile, Writer writer, String backupSetID, Collection entries, boolean isJobFiles) throws IOException
    {
        Iterator iter = entries.iterator();
        while (iter.hasNext())
        {
            BackupFileInfo entry = (BackupFileInfo) iter.next();
            if (entry.isHidden() || entry.isInternal())
            	continue;

            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
        }
        
    }

    private void writePagedEntries(UserProfile userProfile, Writer writer, String backupSetID, Collection entries, String startPoint, String listAmount, boolean isJobFiles) throws IOException
    {
        long ln_start=0;

        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	ln_start = Long.parseLong(startPoint);
        long ln_listAmt;
        // As in the list methods, a missing or "-1" amount means all; here it becomes the
        // collection size.
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = entries.size();
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }

        // When START_PT lies past the end, the window is dropped and every visible entry is
        // written instead.
        if (entries.size() < ln_start) {
        	
        	Iterator iter = entries.iterator();
	        while (iter.hasNext())
	        {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();
            	if (entry.isHidden() || entry.isInternal())
	            	continue;
	
	            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
	        }
        } else {
        	long ln_idx = 0;
        	long ln_itemCount = 0;
	        Iterator iter = entries.iterator();
	        // the index counts every entry, including skipped ones
	        while (ln_idx < entries.size()) {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();
	
	            // Example: 10 entries with START_PT 4 and LIST_AMT 3 write the first three visible
	            // entries at index 4 or later. A negative amount other than -1 writes nothing, and
	            // the loop still walks to the end of the list.
	            if (!entry.isHidden() && !entry.isInternal()
	                    && ln_itemCount < ln_listAmt && ln_listAmt >=0 && ln_idx >= ln_start) {
		            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
		            ln_itemCount ++;
	            }
	            
	            ln_idx ++;
	        }
        }

        // ITEM_COUNT is the size of the sorted collection, hidden and internal entries included,
        // not the number written.
        writer.write( "<ITEM_COUNT COUNT=\"" + entries.size() + "\" />");
    }

    /**
     * Directory-only slice of the sorted entries, without the hidden or internal filter. START_PT
     * indexes the full list, files included, while LIST_AMT caps and ITEM_COUNT counts directories
     * only.
     */
    private void writePagedDirs(UserProfile userProfile, Writer writer, String backupSetID, Collection entries, String startPoint, String listAmount, boolean isJobFiles) throws IOException
    {
        long ln_start=0;
        long iEntryCount = 0;
        long ln_idx = 0;
        long ln_itemCount = 0;

        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	ln_start = Long.parseLong(startPoint);
        long ln_listAmt;
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = entries.size();
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }

        // A past-the-end START_PT writes every directory; the count becomes the full collection
        // size if at least one directory was written and stays 0 if none was.
        if (entries.size() < ln_start) {
        	
        	Iterator iter = entries.iterator();
	        while (iter.hasNext())
	        {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();
	
	            if (!entry.isDirectory())
	                continue;
	
	            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
	            iEntryCount = entries.size();
	        }
        } else {
	        Iterator iter = entries.iterator();
	        // the index counts every entry, the item count only directories
	        while (ln_idx < entries.size()) {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();

	            // Example: for file, dir, dir, file, dir with START_PT 2 and LIST_AMT 1, only the
	            // directory at index 2 is written and ITEM_COUNT is 3.
	            if (entry.isDirectory()) {
	                if (ln_itemCount < ln_listAmt && ln_listAmt >=0 && ln_idx >= ln_start) {
		                FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
		                ln_itemCount ++;
	                }
	                
	                iEntryCount ++;
	            }
	            
	            ln_idx ++;
	        }
        }
        
        writer.write( "<ITEM_COUNT COUNT=\"" + iEntryCount  + "\" />");
    }

    /**
     * File counterpart of writePagedDirs: START_PT indexes the full sorted list, while LIST_AMT
     * and ITEM_COUNT apply to non-directory entries only, with no hidden or internal filter.
     */
    private void writePagedFiles(UserProfile userProfile, Writer writer, String backupSetID, Collection entries, String startPoint, String listAmount, boolean isJobFiles) throws IOException
    {
        long ln_start=0;
        long iEntryCount = 0;
        long ln_idx = 0;
        long ln_itemCount = 0;
        
        if (startPoint == null || "".equals(startPoint)) {
        	startPoint = DEFAULT_START_POINT;        
        }
       	ln_start = Long.parseLong(startPoint);
        long ln_listAmt;
        if (listAmount == null || "".equals(listAmount) || DEFAULT_LIST_ALL.equals(listAmount)) {
        	ln_listAmt = entries.size();
        } else {
        	ln_listAmt = Long.parseLong(listAmount);
        }

        // Past the end of the list, all files are written and the count is the full collection
        // size, or 0 when there are no files.
        if (entries.size() < ln_start) {
        	
        	Iterator iter = entries.iterator();
	        while (iter.hasNext())
	        {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();
	
	            if (entry.isDirectory())
	                continue;
	
	            FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
	            iEntryCount = entries.size();
	        }
        } else {
	        Iterator iter = entries.iterator();

	        // the index counts every entry, the item count only files
	        while (ln_idx < entries.size()) {
	            BackupFileInfo entry = (BackupFileInfo) iter.next();

	            // Example: for dir, file, file, dir with START_PT 0 and LIST_AMT 1, the file at
	            // index 1 is written and ITEM_COUNT is 2.
	            if (!entry.isDirectory()) {
	                if (ln_itemCount < ln_listAmt && ln_listAmt >=0 && ln_idx >= ln_start) {
		                FileEntryWriter.write(writer, backupSetID, entry, true, isJobFiles);
		                ln_itemCount ++;
	                }
	                
	                iEntryCount ++;
	            }
	            
	            ln_idx ++;
	        }
        }
        
        writer.write( "<ITEM_COUNT COUNT=\"" + iEntryCount  + "\" />");
    }

}
