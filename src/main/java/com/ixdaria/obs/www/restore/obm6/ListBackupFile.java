/*
 * Streams a gzip-compressed UTF-8 listing of backed-up files for an authenticated user, selected
 * by backup set, optional backup job, directory, match filter and list type. execute reads the
 * request parameters, builds a MatchFilter and chooses one of three listers: one job's files, the
 * findJobFilesAll family (isAllJob true), or the whole backup set. Each lister turns
 * START_PT/LIST_AMT or START_PAGE/ROWS_PER_PAGE into an offset and an amount. It then fetches from
 * BackupFileIndex a whole KeyValueStore, a page sliced by the index, or a full list that is sorted
 * and sliced here. The write helpers emit entries through FileEntryWriter and, for typed lists, an
 * ITEM_COUNT tag; failures become an Err element in the same stream.
 */
package com.ixdaria.obs.www.restore.obm6;

import com.ixdaria.afc.bfs.BackupFileInfo;
import com.ixdaria.afc.bfs.FileEntryWriter;
import com.ixdaria.afc.bfs.FilePage;
import com.ixdaria.afc.bfs.MatchFilter;
import com.ixdaria.obs.BackupFileIndex;
import com.ixdaria.obs.BackupSet;
import com.ixdaria.obs.DebugConfig;
import com.ixdaria.obs.KeyValueStore;
import com.ixdaria.obs.ServerContext;
import com.ixdaria.obs.UserComparators;
import com.ixdaria.obs.UserManager;
import com.ixdaria.obs.UserProfile;
import com.ixdaria.obs.UserRecord;
import com.ixdaria.obs.obc.ObcRequest;
import com.ixdaria.obs.www.Util;
import com.ixdaria.obs.www.restore.AbstractRestore;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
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

public class ListBackupFile extends AbstractRestore
{
    /**
     * This offset is used whenever START_PT is absent or empty, both in the listers and in the
     * paged writers.
     */
    public static final String DEFAULT_START_POINT = "0";
    public static final String DEFAULT_LIST_ALL = "-1";
    public static final long UNAVAILABLE = Long.MIN_VALUE;
    
    public ActionForward execute(
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
    {
      try {
        String login = request.getParameter ("LOGIN");
        String webURL = Util.getSubAdminHostName (request);
        // The host name is resolved before the try so the catch block can build the display name
        // for the log even when listing fails.
        String hostName = ServerContext.getLoginResolver ().resolveLogin (webURL, login);

        response.setContentType ("application/octet-stream");

        GZIPOutputStream zipStream = null;
        Writer writer = null;

        try {
            // The writer wraps the GZIP stream. If either constructor throws, writer stays null
            // and the catch rethrows instead of writing an Err element into a stream that was
            // never set up.
            zipStream = new GZIPOutputStream (response.getOutputStream ());
            writer = new OutputStreamWriter (zipStream, "UTF8");

            // The start tag is written before authentication. An Err from a bad login or a bad
            // parameter therefore follows it, and writeEndTag in finally pairs with it in both
            // cases.
            writeStartTag (writer);

            UserManager userMgr = ServerContext.getUserManager ();

            String pwd = request.getParameter ("PWD");
            String backupSetId = request.getParameter ("BSET");
            String bjob = request.getParameter ("BJOB");
            String dir = request.getParameter ("DIR");
            String startPoint = request.getParameter ("START_PT");
            String listAmount = request.getParameter ("LIST_AMT");
            String listType = request.getParameter ("LIST_TYPE");
            String view = request.getParameter ("VIEW");
            // Match parameters default to empty strings rather than null, so the equals check and
            // the MatchFilter constructor below never receive a missing value.
            String useMatching = "";
            String matchPattern = "";
            String matchType = "";
            String matchTarget = "";
            String startPage = null;
            String rowsPerPage = null;
            boolean isObfVer410 = false;
            boolean isObfVer416 = false;
            Collection fileList = null;
            MatchFilter filter = null;


            UserRecord userProfile = userMgr.authenticate (login, pwd, hostName);
            Locale locale = getLocale(request);


            BackupSet bSet = null;
            if (request.getParameter("useMatching") != null) {
            	useMatching = request.getParameter("useMatching");
            }
            if (request.getParameter("matchPattern") != null) {
            	matchPattern = request.getParameter("matchPattern");
            }
            if (request.getParameter("matchType") != null) {
            	matchType = request.getParameter("matchType");
            }
            if (request.getParameter("matchTarget") != null) {
            	matchTarget = request.getParameter("matchTarget");
            }
           
            // Only a useMatching value of exactly "F" builds a filtering MatchFilter, from the
            // pattern, type, target, the request locale and the backup set's time zone. Any other
            // value, including empty, uses the no-argument MatchFilter.
            if( ("F").equals(useMatching) ) {            	
            	bSet = userProfile.getBackupSet(backupSetId);
            	filter = new MatchFilter(true, matchPattern, matchType, matchTarget, locale, bSet.getTimeZone());
            }
            else {
            	filter = new MatchFilter();	
            }           
			// These page parameters are read unconditionally and passed on as strings; each lister
			// decides whether page paging applies.
			startPage = request.getParameter ("START_PAGE");
			rowsPerPage = request.getParameter ("ROWS_PER_PAGE");

	        // The client version string yields two flags that are passed unchanged down to
	        // FileEntryWriter.writeEntry. Each flag is true when the client version is at least
	        // the one named in its call.
	        String obfUserAgent = getClientVersion(request);
	        isObfVer410 = ObcRequest.isVersionAtLeast(obfUserAgent, "6.8.0.0");
	    	isObfVer416 = ObcRequest.isVersionAtLeast(obfUserAgent, "6.7.2.9");

            // A non-empty BJOB lists by job unless VIEW is ALL. VIEW=BACKUP_JOBS lists that one
            // job's files; any other VIEW, or none, uses listJobFilesAll. Otherwise the whole
            // backup set is listed.
            if (bjob != null && (!"".equals (bjob)) && (view == null || !"ALL".equals (view)))
            {
            	if ((view != null && "BACKUP_JOBS".equals (view)))
            	{
            		listJobFiles (userProfile, backupSetId, bjob, dir, writer, startPoint, listAmount, listType, filter, startPage, rowsPerPage, isObfVer410, isObfVer416);
            	}
            	else
            	{
            		listJobFilesAll (userProfile, backupSetId, bjob, dir, writer, startPoint, listAmount, listType, filter, startPage, rowsPerPage, isObfVer410, isObfVer416);
            	}
            }
            else
            {
            	// A missing BJOB becomes an empty job id for the set-wide query.
            	if (bjob == null) {	bjob = ""; }
                listBackupSetFiles (userProfile, backupSetId, dir, writer, startPoint, listAmount, listType, filter, startPage, rowsPerPage, bjob, isObfVer410, isObfVer416);
            }
        }
        catch (Exception e)
        {
            String displayName = ServerContext.getLoginResolver ().getDisplayLogin (login, hostName);
            ServerContext.getLogger ().log (e, displayName, "");

            // Nothing can be written without a writer, so the exception goes to the outer catch
            // and leaves execute unchecked.
            if (writer == null)
                throw e;

            writer.write ("<Err>");

            // An exception with no message is reported by its class name, so the Err element is
            // never empty.
            String msg = e.getMessage ();
            if (msg == null)
                writer.write (e.getClass ().getName ());
            else
                writer.write (escape (msg));

            writer.write ("</Err>");
        }
        finally
        {
            // The end tag is written even after an Err, so the client still receives a complete
            // document.
            if (writer != null)
                writeEndTag (writer);

            // The writer must be closed before zipStream. Closing it flushes buffered characters
            // into the GZIP stream before that stream writes its trailer.
            if (writer != null)
                writer.close ();

            if (zipStream != null)
                zipStream.close ();
        }

        // Returning null tells Struts the response is already complete, so no forward is followed.
        return null;
      }
      catch (Throwable thrown)
      {
        // sneakyThrow always throws; this throw only satisfies the compiler. It lets checked
        // exceptions from the response stream leave execute, which declares none.
        throw sneakyThrow (thrown);
      }
    }

    /**
     * Lists one backup job's entries in dir. A LIST_AMT of -1 takes precedence and streams the
     * job's full KeyValueStore. Otherwise, START_PAGE with ROWS_PER_PAGE asks the index for one
     * page. Without both, the full list is sorted and sliced here by START_PT and LIST_AMT.
     */
    private void listJobFiles (UserRecord userProfile, String backupSetId, String bjob, String dir, Writer writer, String startPoint, String listAmount, String listType, MatchFilter filter, String startPage, String rowsPerPage, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        String baseDir = userProfile.getBaseDir ();

        BackupFileIndex bfi = ServerContext.getBackupFileIndex ();

        long start = 0L;

        if (startPoint == null || "".equals(startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }

        // A non-numeric START_PT throws NumberFormatException, which execute reports as an Err
        // element.
        start = Long.parseLong(startPoint);  

        // -1 stands for no limit; only an explicit number other than -1 replaces it.
        long amt = -1;
        if (listAmount != null && (!"".equals (listAmount)) && (!"-1".equals (listAmount)))
        {
            amt = Long.parseLong (listAmount);
        }

        // Long.MIN_VALUE marks a missing START_PAGE or ROWS_PER_PAGE. Page paging applies only
        // when both are given.
        long pageNum = 0;
        if (startPage == null || "".equals(startPage))
        {
        	pageNum = Long.MIN_VALUE;
        }
        else
        {
        	pageNum = Long.parseLong(startPage);
        }

        long iRowsPerPage = 0;
        if (rowsPerPage == null || "".equals(rowsPerPage))
        {
        	iRowsPerPage = Long.MIN_VALUE;
        }
        else
        {
        	iRowsPerPage = Long.parseLong(rowsPerPage);
        }

        // dirOnly is true for a DIR list type of any case. It is passed to the store and page
        // queries but not to findJobFileList.
        boolean dirOnly = "DIR".equalsIgnoreCase (listType);

        KeyValueStore fileStore = null;
        Iterator keyListItr = null;
        long recordCount = 0;

   		// START_PAGE is 1-based here: page 3 with 50 rows gives start (3 - 1) * 50 = 100 and amt
   		// 50. A negative row count starts from 0 and keeps that negative amount.
   		if (pageNum != Long.MIN_VALUE && iRowsPerPage != Long.MIN_VALUE)
   		{
   			if (iRowsPerPage < 0)		start = 0;
   			else						start = (pageNum - 1) * iRowsPerPage;
   	   		
			amt = iRowsPerPage;
		}	   
		
    	try{
    		// This test uses the raw LIST_AMT string, so -1 wins over any page parameters and the
    		// whole result set is streamed with its count.
    		if ("-1".equals (listAmount))
            {
        		// The store opened here is closed in finally; its iterator is consumed only inside
        		// the try.
        		fileStore = bfi.findJobFiles (baseDir, backupSetId, bjob, dir, filter, "", dirOnly);
    	    	
        		keyListItr = fileStore.iterator();
        		recordCount = fileStore.getCount();
        		writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, false, dir, isObfVer410, isObfVer416);
            }
    		else
    		{
    			if(pageNum == Long.MIN_VALUE || iRowsPerPage == Long.MIN_VALUE)
    			{
    	    		// Without page parameters, writeSortedEntries sorts the full list and applies
    	    		// START_PT and LIST_AMT itself. The start and amt computed above are not used
    	    		// on this path.
    	    		Collection allFileList = bfi.findJobFileList (baseDir, backupSetId, bjob, dir, filter, "").getItems ();
    	    		writeSortedEntries (userProfile, writer, backupSetId, allFileList, startPoint, listAmount, listType, false, isObfVer410, isObfVer416);
    			}
    			else
    			{
    	    		// The index does the slicing. getTotal supplies the ITEM_COUNT value, which
    	    		// can exceed the number of items on this page.
    	    		FilePage outputPage = bfi.findJobFilesPage (baseDir, backupSetId, bjob, dir, filter, start, amt, "", dirOnly);
    	        	Collection fileListPage = outputPage.getItems();
    	        	keyListItr = fileListPage.iterator();
    	        	recordCount = outputPage.getTotal();
    	        	writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, false, dir, isObfVer410, isObfVer416);    	
    			}
    		}	
    	}finally
    	{
    		// Closing in finally releases the store even when writing to the client fails midway.
    		if(fileStore != null)
    			fileStore.close();
    	}
    }

    /**
     * Uses the same parameter handling and the same three paths as listJobFiles, but queries
     * through the findJobFilesAll family of index calls. It passes isAllJob true to every writer,
     * which forwards it to FileEntryWriter.writeEntry.
     */
    private void listJobFilesAll (UserRecord userProfile, String backupSetId, String bjob, String dir, Writer writer, String startPoint, String listAmount, String listType, MatchFilter filter, String startPage, String rowsPerPage, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        String baseDir = userProfile.getBaseDir ();

        BackupFileIndex bfi = ServerContext.getBackupFileIndex ();

        long start = 0L;

        if (startPoint == null || "".equals(startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }

        start = Long.parseLong(startPoint);
	
        long amt = -1;
        if (listAmount != null && (!"".equals (listAmount)) && (!"-1".equals (listAmount)))
        {
            amt = Long.parseLong (listAmount);
        }

        long pageNum = 0;
        if (startPage == null || "".equals(startPage))
        {
        	pageNum = Long.MIN_VALUE;
        }
        else
        {
        	pageNum = Long.parseLong(startPage);
        }

        long iRowsPerPage = 0;
        if (rowsPerPage == null || "".equals(rowsPerPage))
        {
        	iRowsPerPage = Long.MIN_VALUE;
        }
        else
        {
        	iRowsPerPage = Long.parseLong(rowsPerPage);
        }

        boolean dirOnly = "DIR".equalsIgnoreCase (listType);

        KeyValueStore fileStore = null;
        Iterator keyListItr = null;
        long recordCount = 0;
        
   		// Page paging works the same way as in listJobFiles: page 2 with 20 rows gives start (2 -
   		// 1) * 20 = 20 and amt 20.
   		if (pageNum != Long.MIN_VALUE && iRowsPerPage != Long.MIN_VALUE)
   		{
   			if (iRowsPerPage < 0)		
   				start = 0;
   			else						
   				start = (pageNum - 1) * iRowsPerPage;
   	   		
			amt = iRowsPerPage;
		}   	    
	
    	try{	
    		if ("-1".equals (listAmount))
            {
        		fileStore = bfi.findJobFilesAll (baseDir, backupSetId, bjob, dir, filter, "", dirOnly);
    	    	
        		keyListItr = fileStore.iterator();
        		recordCount = fileStore.getCount();
        		writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, true, dir, isObfVer410, isObfVer416);
            }
    		else
    		{
    			if(pageNum == Long.MIN_VALUE || iRowsPerPage == Long.MIN_VALUE)
    			{    	    		
    	    		// findJobFilesAllList takes no dirOnly flag, so DIR or FILE filtering on this
    	    		// path happens only in writeSortedEntries.
    	    		Collection allFileList = bfi.findJobFilesAllList (baseDir, backupSetId, bjob, dir, filter);
    	    		writeSortedEntries (userProfile, writer, backupSetId, allFileList, startPoint, listAmount, listType, true, isObfVer410, isObfVer416);
    			}
    			else
    			{
    	    		FilePage outputPage = bfi.findJobFilesAllPage (baseDir, backupSetId, bjob, dir, filter, start, amt, "", dirOnly);
    	        	Collection fileListPage = outputPage.getItems();
    	        	keyListItr = fileListPage.iterator();
    	        	recordCount = outputPage.getTotal();
    	        	writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, true, dir, isObfVer410, isObfVer416);    	
    			}
    		}	
    	}finally
    	{
    		if(fileStore != null)
    			fileStore.close();
    	}
    }

    /**
     * Lists the entries of a whole backup set in dir, passing the job id from execute, which is
     * empty when BJOB was missing. Unlike the job listers, it converts START_PAGE to a 0-based
     * index first, and a START_PT of -1 survives page paging.
     */
    private void listBackupSetFiles (UserRecord userProfile, String backupSetId, String dir, Writer writer, String startPoint, String listAmount, String listType, MatchFilter filter, String startPage, String rowsPerPage, String bjob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        // Debug logging shows the raw parameters before any defaults are applied.
        if (DebugConfig.enabled)
        {
            ServerContext.getLogger ().log ("Before listing files, Start Point = " + startPoint + ", List Amount = " + listAmount + ", type = " + listType + ", start page = " + startPage + ", rows per page = " + rowsPerPage, userProfile.getEffectiveLoginName (), "");
        }

        String baseDir = userProfile.getBaseDir ();

        BackupFileIndex bfi = ServerContext.getBackupFileIndex ();

        long start = 0L;

        if (startPoint == null || "".equals(startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }

        start = Long.parseLong(startPoint);    

        long amt = -1;
        if (listAmount != null && (!"".equals (listAmount)) && (!"-1".equals (listAmount)))
        {
            amt = Long.parseLong (listAmount);
        }

        long pageNum = 0;
        if (startPage == null || "".equals(startPage))
        {
        	pageNum = Long.MIN_VALUE;
        }
        else
        {
        	pageNum = Long.parseLong(startPage);
        	// convert the 1-based page number to a 0-based page index
        	if (pageNum > 0)
        		pageNum = pageNum - 1;
        }

        long iRowsPerPage = 0;
        if (rowsPerPage == null || "".equals(rowsPerPage))
        {
        	iRowsPerPage = Long.MIN_VALUE;
        }
        else
        {
        	iRowsPerPage = Long.parseLong(rowsPerPage);
        }

        boolean dirOnly = "DIR".equalsIgnoreCase (listType);
        String backupJobId = bjob;

        KeyValueStore fileStore = null;
        Iterator keyListItr = null;
        long recordCount = 0;

   		// Example: START_PAGE 3 became index 2 above, so 50 rows per page gives start 2 * 50 =
   		// 100. That is the same offset the job listers reach with (3 - 1) * 50. START_PAGE 0 is
   		// not decremented and also yields start 0.
   		if (pageNum != Long.MIN_VALUE && iRowsPerPage != Long.MIN_VALUE)
   		{
   			// a start value of -1 is kept as given
   			if (start != -1)
   			{
   				if (iRowsPerPage < 0)		start = 0;
   				else						start = pageNum * iRowsPerPage;
   			}
   	   		
			amt = iRowsPerPage;
		}     
	
    	try{	
	        if (DebugConfig.enabled)
	        {
	            ServerContext.getLogger ().log ("Listing files, Start index = " + start + ", List Amount = " + amt, userProfile.getEffectiveLoginName (), "");
	        }
	
	        // As in the job listers, a LIST_AMT of -1 overrides paging. The store is fetched with
	        // the dirOnly flag and closed in finally.
	        if ("-1".equals (listAmount))
	        {
	    		fileStore = bfi.findBackupSetFiles (baseDir, backupSetId, dir, filter, backupJobId, "", dirOnly);
		    	
	    		keyListItr = fileStore.iterator();
	    		recordCount = fileStore.getCount();
	    		writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, false, dir, isObfVer410, isObfVer416);
	        }
	        else
	        {
    			if(pageNum == Long.MIN_VALUE || iRowsPerPage == Long.MIN_VALUE)
    			{    	    		
    	    		// This path lists the whole directory through the filter and job, then slices it in memory.
    	    		Collection allFileList = bfi.findBackupSetFilesPage (userProfile.getBaseDir(), backupSetId, dir, filter, 0, -1, "", false, "", backupJobId).getItems ();
    	    		// The query above passes start 0, amount -1 and dirOnly false, so every
    	    		// matching entry comes back. writeSortedEntries then applies START_PT,
    	    		// LIST_AMT and the list type in memory.
    	    		writeSortedEntries (userProfile, writer, backupSetId, allFileList, startPoint, listAmount, listType, false, isObfVer410, isObfVer416);
    			}
    			else
    			{
    	    		// Here the index applies start, amt and dirOnly, and getTotal gives the
    	    		// ITEM_COUNT value.
    	    		FilePage outputPage = bfi.findBackupSetFilesPage (userProfile.getBaseDir(), backupSetId, dir, filter, start, amt, "", dirOnly, "", backupJobId);
    	        	Collection fileListPage = outputPage.getItems();
    	        	keyListItr = fileListPage.iterator();
    	        	recordCount = outputPage.getTotal();
    	        	writeEntriesByType (userProfile, writer, backupSetId, keyListItr, listType, recordCount, false, dir, isObfVer410, isObfVer416);    	
    			}
	        }
    	}
    	finally
    	{
    		if(fileStore != null)
    			fileStore.close();
    	}
    }

    /**
     * Chooses a writer by list type, matched case-insensitively. Null or empty writes visible
     * entries with no count tag; ALL writes visible entries, DIR every directory and FILE every
     * non-directory. Those three append an ITEM_COUNT carrying recordCount. Any other type writes
     * nothing.
     */
    private void writeEntriesByType (UserRecord userProfile, Writer writer, String backupSetId, Iterator keyListItr, String listType, long recordCount, boolean isAllJob, String folderPath, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
    	if (listType == null || "".equals (listType))
        {
            writeEntriesNoCount (userProfile, writer, backupSetId, keyListItr, isAllJob, folderPath, isObfVer410, isObfVer416);
        }
    	else
    	{
        	if (listType.equalsIgnoreCase ("ALL"))
        	{
        	    writeAllEntries (userProfile, writer, backupSetId, keyListItr, recordCount, isAllJob, folderPath, isObfVer410, isObfVer416);            
        	}
    	    else if (listType.equalsIgnoreCase ("DIR"))
            {
                writeDirEntries (userProfile, writer, backupSetId, keyListItr, recordCount, isAllJob, folderPath, isObfVer410, isObfVer416);
            }
            else if (listType.equalsIgnoreCase ("FILE"))
            {
                writeFileEntries (userProfile, writer, backupSetId, keyListItr, recordCount, isAllJob, folderPath, isObfVer410, isObfVer416);
            }
    	}
    }

    /**
     * Consumes the iterator to its end. When it comes from a KeyValueStore, the caller closes the
     * store only after this returns. The folderPath is passed with each entry.
     */
    private void writeEntriesNoCount (UserRecord userProfile, Writer writer, String backupSetId, Iterator keyListItr, boolean isAllJob, String folderPath, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        while (keyListItr.hasNext()) {
        	BackupFileInfo data = (BackupFileInfo) keyListItr.next();
        	// Don't write deleted/hidden files
            if (!data.isDeleted()  && !data.isHidden()){

                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, folderPath, null, new ArrayList (), "", true, isObfVer410, isObfVer416);
            }
        }
    }

    /**
     * The count tag reports recordCount exactly as the caller gives it; it is not recomputed from
     * the files written here.
     */
    private void writeFileEntries (UserRecord userProfile, Writer writer, String backupSetId, Iterator keyListItr, long recordCount, boolean isAllJob, String folderPath, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        {
        	while (keyListItr.hasNext()) {
            	BackupFileInfo data = (BackupFileInfo) keyListItr.next();
            	
            	// skip the folder
                if (!data.isDirectory ()){
	                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, folderPath, null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                }
        	}
        }

        // write a count tag to inform the caller about the total count of the files and dirs
        writer.write ("<ITEM_COUNT COUNT=\"" + recordCount + "\" />");
    }

    /**
     * Like writeFileEntries, this writes recordCount from the store or page total rather than the
     * number of directories written.
     */
    private void writeDirEntries (UserRecord userProfile, Writer writer, String backupSetId, Iterator keyListItr, long recordCount, boolean isAllJob, String folderPath, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        // write the entry if it is a directory
        while (keyListItr.hasNext()) {
        	BackupFileInfo data = (BackupFileInfo) keyListItr.next();

        	// skip the files
            if (data.isDirectory ()){
            	FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, folderPath, null, new ArrayList (), "", true, isObfVer410, isObfVer416);
	        }
    	}
        
        // write a count tag to inform the caller about the total count of the files and dirs
        writer.write ("<ITEM_COUNT COUNT=\"" + recordCount + "\" />");
    }

    /**
     * Applies the same deleted and hidden filter as writeEntriesNoCount, then appends the count
     * tag.
     */
    private void writeAllEntries (UserRecord userProfile, Writer writer, String backupSetId, Iterator keyListItr, long recordCount, boolean isAllJob, String folderPath, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        while (keyListItr.hasNext()) {
        	BackupFileInfo data = (BackupFileInfo) keyListItr.next();
        	// Don't write deleted/hidden files
            if (!data.isDeleted()  && !data.isHidden()){
                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, folderPath, null, new ArrayList (), "", true, isObfVer410, isObfVer416);
            }
        }
        
        // write a count tag to inform the caller about the total count of the files and dirs
        writer.write ("<ITEM_COUNT COUNT=\"" + recordCount + "\" />");
    }
    
    /**
     * entries must be a List, because it is sorted in place with FILE_ORDER before any slicing.
     * START_PT positions therefore refer to the sorted order.
     */
    private void writeSortedEntries (UserRecord userProfile, Writer writer, String backupSetId, Collection entries, String startPoint, String listAmount, String listType, boolean isAllJob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        // sorted the entries first
        Collections.sort ((List) entries, UserComparators.FILE_ORDER);

        if (listType == null || "".equals (listType))
        {
            // With no list type, the sorted entries are written unsliced and with no count,
            // ignoring START_PT and LIST_AMT.
            writeVisibleEntries (userProfile, writer, backupSetId, entries, isAllJob, isObfVer410, isObfVer416);
        }
        else
        {
            if (listType.equalsIgnoreCase ("ALL"))
            {
                writePagedEntries (userProfile, writer, backupSetId, entries, startPoint, listAmount, isAllJob, isObfVer410, isObfVer416);
            }
            else if (listType.equalsIgnoreCase ("DIR"))
            {
                writePagedDirEntries (userProfile, writer, backupSetId, entries, startPoint, listAmount, isAllJob, isObfVer410, isObfVer416);
            }
            else if (listType.equalsIgnoreCase ("FILE"))
            {
                writePagedFileEntries (userProfile, writer, backupSetId, entries, startPoint, listAmount, isAllJob, isObfVer410, isObfVer416);
            }
        }
    }

    /**
     * Writes every visible entry with an empty folder path, unlike the streamed writers, which
     * pass dir.
     */
    private void writeVisibleEntries (UserRecord userProfile, Writer writer, String backupSetId, Collection entries, boolean isAllJob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        // we need to write the visible entries only
        for (Iterator i = entries.iterator (); i.hasNext ();)
        {
            BackupFileInfo data = (BackupFileInfo) i.next ();

            // Don't write deleted/hidden files
            if (!data.isDeleted()  && !data.isHidden()){
                FileEntryWriter.writeEntry(writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
            }
        }
    }

    /**
     * Slices the sorted list by position. i counts every entry, including deleted and hidden ones,
     * while writtenCount counts only entries written. Example: START_PT 10 and LIST_AMT 5 writes
     * the first five visible entries at positions 10 onward. ITEM_COUNT reports the full list
     * size, not the number written.
     */
    private void writePagedEntries (UserRecord userProfile, Writer writer, String backupSetId, Collection entries, String startPoint, String listAmount, boolean isAllJob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        long itemCount = 0L;
        long writtenCount = 0L;
        long start = 0L;
        if (startPoint == null || "".equals (startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }
        start = Long.parseLong (startPoint);

        long amt = entries.size();
        if (listAmount != null && !"".equals (listAmount) && !"-1".equals (listAmount))
        {
            amt = Long.parseLong (listAmount);
        }
        
        // Slicing runs only when start is within the list size. When start equals the size,
        // nothing is written but the count.
        if (entries.size() >= start) {
            Iterator fileListItr = entries.iterator();
            for (long i = 0L; i < entries.size(); i++) {
                BackupFileInfo data = (BackupFileInfo) fileListItr.next();
                // Don't write deleted/hidden files
                if (!data.isDeleted() && !data.isHidden()) {
                    // An amt below 0 writes nothing. Entries before start are skipped but still
                    // advance i.
                    if (writtenCount < amt && amt >= 0 && i >= start) {
                        
                        FileEntryWriter.writeEntry(writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                        writtenCount++;
                    }
                }
            }
        }else{
        	for (Iterator i = entries.iterator(); i.hasNext(); ) {
	            // Don't write deleted/hidden files
            	BackupFileInfo data = (BackupFileInfo)i.next();
                if (!data.isDeleted() && !data.isHidden()) {
                    FileEntryWriter.writeEntry(writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                }
        	}
        }

        // write the number of items in case the amt is -1
        writer.write ("<ITEM_COUNT COUNT=\"" + entries.size () + "\" />");
    }


    /**
     * Uses the same slicing as writePagedEntries, but only directories are written or counted,
     * with no deleted or hidden check. start is compared with i, the position among all entries.
     * Example: for [file, dir, dir, file, dir] with START_PT 2 and LIST_AMT 1, only the dir at
     * position 2 is written, yet ITEM_COUNT reports 3.
     */
    private void writePagedDirEntries (UserRecord userProfile, Writer writer, String backupSetId, Collection entries, String startPoint, String listAmount, boolean isAllJob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        long dirCount = 0L;
        long writtenCount = 0L;
        long itemCount = 0L;
        long start = 0L;
        if (startPoint == null || "".equals (startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }
        start = Long.parseLong (startPoint);
        
        long amt = entries.size();
        if (listAmount != null && !"".equals (listAmount) && !"-1".equals (listAmount))
        {
            amt = Long.parseLong (listAmount);
        }
        
        if (entries.size() >= start) {
            Iterator fileListItr = entries.iterator();
            for (long i = 0L; i < entries.size(); i++) {
                BackupFileInfo data = (BackupFileInfo) fileListItr.next();
                // dirCount grows for every directory, written or not, so ITEM_COUNT gives the
                // total for the client to page through.
                if (data.isDirectory()) {
                    if (writtenCount < amt && amt >= 0 && i >= start) {
                        FileEntryWriter.writeEntry(writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                        writtenCount++;
                    }
                    dirCount++;
                }
            }
        }else{

        	Iterator fileListItr = entries.iterator();
        	while(fileListItr.hasNext()) {
                BackupFileInfo data = (BackupFileInfo) fileListItr.next();
                // skip the files
                if (!data.isDirectory ()){
                	continue;
                }
                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                dirCount++;
        	}
        }
        
        // write the number of items in case the amt is -1
        writer.write ("<ITEM_COUNT COUNT=\"" + dirCount + "\" />");
    }


    /**
     * Mirrors writePagedDirEntries for non-directories. fileCount totals every file in the list,
     * while only files at position start or later, up to LIST_AMT of them, are written.
     */
    private void writePagedFileEntries (UserRecord userProfile, Writer writer, String backupSetId, Collection entries, String startPoint, String listAmount, boolean isAllJob, boolean isObfVer410, boolean isObfVer416) throws IOException
    {
        long fileCount = 0L;
        long writtenCount = 0L;
        long itemCount = 0L;
        long start = 0L;
        if (startPoint == null || "".equals (startPoint))
        {
            startPoint = DEFAULT_START_POINT;
        }
        start = Long.parseLong (startPoint);

        long amt = entries.size();
        if (listAmount != null && !"".equals (listAmount) && !"-1".equals (listAmount))
        {
            amt = Long.parseLong (listAmount);
        }

        if (entries.size() >= start) {
            Iterator fileListItr = entries.iterator();
            for (long i = 0L; i < entries.size(); i++) {
                BackupFileInfo data = (BackupFileInfo) fileListItr.next();
                // Positions still count directories, so START_PT 3 over [dir, file, file, file]
                // skips the files at positions 1 and 2.
                if (!data.isDirectory()) {
                    if (writtenCount < amt && amt >= 0 && i >= start) {
                        FileEntryWriter.writeEntry(writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                        writtenCount++;
                    }
                    fileCount++;
                }
            }
        }else{

        	Iterator fileListItr = entries.iterator();
        	while(fileListItr.hasNext()) {
                BackupFileInfo data = (BackupFileInfo) fileListItr.next();
                // skip the folder
                if (data.isDirectory ()){
                	continue;
                }
                FileEntryWriter.writeEntry (writer, backupSetId, data, false, false, false, isAllJob, false, "", null, new ArrayList (), "", true, isObfVer410, isObfVer416);
                fileCount++;
        	}
        }
        
        // write the number of items in case the amt is -1
        writer.write ("<ITEM_COUNT COUNT=\"" + fileCount + "\" />");
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        // The unchecked cast is erased at run time, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
