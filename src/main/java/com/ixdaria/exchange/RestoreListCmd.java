package com.ixdaria.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.ixdaria.obc.core.FileUtil;
import com.ixdaria.obc.core.ObcSession;

/**
 * Requests for listing and restoring backup data from the server.
 */
public class RestoreListCmd extends BaseRequest
{
	/**
	 * Read once when the class loads; true in any letter case turns it on.
	 */
	public final static boolean DEBUG = "true".equalsIgnoreCase( System.getProperty("com.ixdaria.obc.core.action.RestoreListCmd.debug") );
	
	/**
	 * Read the same way; when set, listing and file tree replies are spooled to files.
	 */
	public final static boolean INTERNAL_DEBUG = "true".equalsIgnoreCase( System.getProperty("internal.obc.core.action.RestoreListCmd.debug") );

	/**
	 * Shared by all instances. Each start replaces it, so stopRestore reaches only the most
	 * recently started worker while earlier threads keep running.
	 */
	private static DeleteBackupFileTask worker = null;
	
    public int interruptCount = 0;

	protected BackupServer jobParams;

    /**
     * Used as a marker: startRestore recognises an interruption by comparing a SAXException's
     * message with this exact text.
     */
    private String interruptedMessage = ObcSession.getObcResources().getString( "USER_INTERRUPTED" );


	/**
	 * Creates a Client object with a ObcSession.
	 *
	 * @param context The ObcSession to be used with this Client.
	 */
	public RestoreListCmd( ObcSession context )
	{
		// Leaves jobParams null; such instances can list but cannot start a restore.
		this( context, null );
	}

	/**
	 * Creates a Client object with a ObcSession and a BackupServer.
	 *
	 * @param context The ObcSession to be used with this Client.
	 * @param jobParams The BackupServer to be used with this Client.
	 */
	public RestoreListCmd( ObcSession context, BackupServer jobParams )
	{
		super( context );
		
		this.jobParams = jobParams;
	}

	/**
	 * Returns the String date values of jobs done on the Server for
	 * the specified Backupset. Sends a listBackupJobDate request to the server and parses
	 * the reply.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string value denoting the selected backup set.
	 * @return A StringItemList list object, a list of dates when a job was done.
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public static StringItemList listBackupJobDates( ObcSession context, String backupSetId )
		throws RequestException, RestoreListException, IOException
	{
		// Static helpers build a throwaway instance only to send one request.
		RestoreListCmd thisClient = new RestoreListCmd( context );
		String url = ObcSession.getCurrentBackupSet().getBaseUrl() + "listBackupJobDate.do";

		HashMap requests = new HashMap();
		ServerInfo info = context.getServerInfo();

		String login = info.getLoginName();
		String password = info.getPassword();

		requests.put( "LOGIN", login );
		requests.put( "PWD", password );
		requests.put( "BSET", backupSetId );

		InputStream responseStream = thisClient.sendRequest( url, requests );
		try
		{
			// Reassigned so the finally closes the wrapper rather than the raw stream.
			responseStream = new ResponseInputStream( responseStream );
			return parseBackupJobDates( responseStream );
		}
		finally
		{
			responseStream.close();
		}
	}

	/**
	 * Read a response from the server using the input stream to parse the xml
	 * data. Return the StringItemList collection of date strings.
	 *
	 * @param responseStream The input stream of the server response data.
	 * @return StringItemList collection of date data.
	 */
	public static StringItemList parseBackupJobDates( InputStream responseStream )
		throws RequestException, RestoreListException
	{
		StringItemList list = new StringItemList( 100, 100 );

		XmlReader reader = new XmlReader();
		XmlDocument doc = reader.parse( responseStream );
		Enumeration e = doc.getChildren();

		// The first node of the document must be ROOT; expectTag checks it before anything else is
		// read.
		XmlElement el = (XmlElement) e.nextElement();
		XmlReader.expectTag( el, "ROOT" );

		// Entries are the children of ROOT's first child; any other children of ROOT are ignored.
		e = ((XmlElement) el.getChildren().nextElement()).getChildren();

		while ( e.hasMoreElements() )
		{
			addBackupJobDate( list, (XmlElement) e.nextElement() );
		}
		return list;
	}

	/**
	 * Adds the date value of a D element to the list. 
	 *
	 * @param list The StringItemList to be populated.
	 * @param el The XLM element tag with attributes extracted. 
	 */
	private static void addBackupJobDate( 
		StringItemList list, XmlElement el )
		throws RestoreListException
	{
		String tag = el.getTagName();
		if ( ! ( "D".equals( tag ) ) )
		{		
			// One unexpected tag aborts the whole parse, and the dates gathered so far are
			// dropped.
			throw new RestoreListException( "[RestoreListCmd.addlist] " +
				"Tag='" + tag + "' encountered." );
		}
		list.addItem( el.getAttribute("V") );
	}

	/**
	 * Returns a collection object with retrieved list of time values for a
	 * specified date on the Server for the specified Backupset. Sends a listBackupJobTime
	 * command to the server and parses the reply.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string value denoting the selected backup set.
	 * @param date The string value of the date.
	 * @return A KeyValueList list object.
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public static KeyValueList getBackupJobTimes( ObcSession context, String backupSetId, String date )
		throws RequestException, RestoreListException, IOException
	{
		return getBackupJobTimesFiltered( context, backupSetId, date, false );
	}

	/**
	 * Returns a collection object with retrieved list of time values for a
	 * specified date on the Server for the specified Backupset. Sends a listBackupJobTime
	 * command to the server and parses the reply.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string value denoting the selected backup set.
	 * @param date The string value of the date.
	 * @param ignoreMidnightJob Whether entries at 24-00-00 are skipped. 
	 * @return A KeyValueList list object.
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public static KeyValueList getBackupJobTimesFiltered( ObcSession context, String backupSetId, String date, boolean ignoreMidnightJob )
		throws RequestException, RestoreListException, IOException
	{
		RestoreListCmd thisClient = new RestoreListCmd( context );
		String url = ObcSession.getCurrentBackupSet().getBaseUrl() + "listBackupJobTime.do";

		HashMap requests = new HashMap();
		ServerInfo info = context.getServerInfo();

		String login = info.getLoginName();
		String password = info.getPassword();


		requests.put( "LOGIN", login );
		requests.put( "PWD", password );
		requests.put( "BSET", backupSetId );
		requests.put( "YEARMONTHDAY", date );

		InputStream responseStream = thisClient.sendRequest( url, requests );
		try
		{
			responseStream = new ResponseInputStream( responseStream );
			return parseBackupJobTimes( responseStream, date, ignoreMidnightJob );
		}
		finally
		{
			responseStream.close();
		}
	}

	/**
	 * Read a response from the server using the input stream to parse the xml
	 * data. Return the KeyValueList collection of job times.
	 *
	 * @param responseStream The input stream of the server response data.
	 * @return A KeyValueList collection of time jobs.
	 */
	protected static KeyValueList parseBackupJobTimes( InputStream responseStream, String date, boolean ignoreMidnightJob )
		throws RequestException, RestoreListException
	{
		KeyValueList list = new KeyValueList( 100, 100 );

		XmlReader reader = new XmlReader();
		XmlDocument doc = reader.parse( responseStream );
		Enumeration e = doc.getChildren();

		XmlElement el = (XmlElement) e.nextElement();
		XmlReader.expectTag( el, "ROOT" );

		// Same layout as the date reply: entries are the children of ROOT's first child.
		e = ((XmlElement) el.getChildren().nextElement()).getChildren();

		while ( e.hasMoreElements() )
		{
			addBackupJobTime( date, list, (XmlElement) e.nextElement(), ignoreMidnightJob );
		}
		return list;
	}

	/**
	 * Adds the time value of a T element, prefixed with the date, to the list. 
	 *
	 * @param date The string date value.
	 * @param list The KeyValueList to be populated.
	 * @param el The XLM element tag with attributes extracted. 
	 */
	protected static void addBackupJobTime( 
		String date, KeyValueList list, XmlElement el, boolean ignoreMidnightJob )
		throws RestoreListException
	{
		String tag = el.getTagName();
		if ( ! ( "T".equals( tag ) ) )
		{		
			throw new RestoreListException( "[RestoreListCmd.addlist] " +
				"Tag='" + tag + "' encountered." );
		}
		String timeValue = el.getAttribute("V");
		// Entries at 24-00-00 are dropped only when the caller asks for it; otherwise they are
		// listed like any other time.
		if( ignoreMidnightJob && "24-00-00".equals(timeValue) )
		{
			return;
		}
		// The key is the date, a dash and the time, so time 10-30-00 on date d gives d-10-30-00.
		// The value is the L attribute.
		list.addPair( date + "-" + timeValue, el.getAttribute("L") );
	}

	/**
	 * build command url built for different clients
	 * @param context The ObcSession used to identify the connection and login.
	 * @return backup file list command url
	 */
	protected String buildBackupFileListUrl(ObcSession context)
	{
		return ObcSession.getCurrentBackupSet().getBaseUrl() + "listBackupFile.do";
	}
	
	/**
	 * Returns a collection of BackupFile objects on the Server for
	 * the specified Backupset and backup job. Sends a listBackupFile
	 * request to the server and parses the reply.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string denoting the selected backup set.
	 * @param backupDate The string value of the backup job.
	 * @param backupTime The view value sent with the request.
	 * @return A Collection of BackupFile objects
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public static Collection listBackupFiles( ObcSession context, String root, String renamedRoot, String backupSetId, String backupDate, String backupTime )
		throws RequestException, RestoreListException, IOException
	{
		return listBackupFilesFiltered( context, root, renamedRoot, backupSetId, backupDate, "ALL", backupTime );
	}
	/**
	 * Returns a collection of BackupFile objects on the Server for
	 * the specified Backupset and backup job. Sends a listBackupFile
	 * request to the server and parses the reply.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string denoting the selected backup set.
	 * @param backupDate The string value of the backup job.
	 * @param backupTime The view value sent with the request.
	 * @param listAction The string value denoting the list type - All objects, files only, etc...
	 * @return A Collection of BackupFile objects
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public static Collection listBackupFilesFiltered( ObcSession context, 
		String root, String renamedRoot, String backupSetId, String backupDate, 
		String listAction, String backupTime )
		throws RequestException, RestoreListException, IOException
	{
		// Grows by 100 elements after the first 10.
		Vector fileList = new Vector( 10, 100 );

		RestoreListCmd.fetchRestoreItems(context, fileList, root, renamedRoot, 
			backupSetId, backupDate, 0, -1, listAction, null, backupTime);
		return fileList;
	}

	public static int fetchRestoreItems( 
		ObcSession context,
		List list,
		String root, String renamedRoot, 
		String backupSetId, String jobDate, 
		int page, int resultPerPage, 
		String listAction, 
		CollectOptions options,
		String backupTime )
		throws RequestException, RestoreListException, IOException
	{
		RestoreListCmd thisClient = new RestoreListCmd( context );
		return thisClient.fetchRestoreItemsInto ( context, list, root, renamedRoot, 
			backupSetId, jobDate, page, resultPerPage, listAction, options, backupTime);
	}

	/**
	 * Lists backup files from the server into the given list.
	 *
	 * @param context The ObcSession used to identify the connection and login.
	 * @param backupSetId A string denoting the selected backup set.
	 * @param jobDate The string value of the backup job.
	 * @param page The page number to fetch.
	 * @param resultPerPage Max number of restore items fetched per call.
	 * @param listAction The string value denoting the list type - All objects, files only, etc...
	 * @param backupTime The view value sent with the request.
	 * @return The item count reported by the server, or -1.
	 * @throws IOException A read error occured during server transaction processing.
	 */
	public int fetchRestoreItemsInto(
		ObcSession context,
		List list,
		String root, 
		String renamedRoot, 
		String backupSetId, 
		String jobDate, 
		int page, 
		int resultPerPage, 
		String listAction, 
		CollectOptions options,
		String backupTime )
		throws RequestException, RestoreListException, IOException
	{
		String url = buildBackupFileListUrl( context );

		HashMap requests = new HashMap();
		ServerInfo info = context.getServerInfo();

		String login = info.getLoginName();
		String password = info.getPassword();

		requests.put( "LOGIN", login );
		requests.put( "PWD", password );
		requests.put( "BSET", backupSetId );
		requests.put( "BJOB", jobDate );
		// A non-empty renamed root is the directory sent to the server; the results are mapped
		// back to root below.
		requests.put( "DIR", ( renamedRoot == null || "".equals(renamedRoot) ) ? root : renamedRoot );
		requests.put( "START_PAGE", new Integer(page) );
		requests.put( "ROWS_PER_PAGE", new Integer(resultPerPage) );
		requests.put( "VIEW", backupTime );
		
		int startPt = 0;
		// Pages are numbered from 1; page 3 with 50 rows gives a start point of 100. Page 0 or
		// below always starts at 0.
		if ( page > 0 )
		{
			startPt = ( page - 1 ) * resultPerPage;
		}
		requests.put( "START_PT", new Integer(startPt) );
		requests.put( "LIST_AMT", new Integer(resultPerPage) );
		requests.put( "LIST_TYPE", listAction );
		requests.put( "ver", "29.0.0" );

		// Match fields are sent only when options are given.
		if ( options != null )
		{						
			requests.put( "useMatching", "F" );
			requests.put( "matchPattern", options.getMatchPattern() );
			requests.put( "matchType", options.getMatchType() );
			requests.put( "matchTarget", options.getMatchTarget() );
		}
		InputStream responseStream = sendRequest( url, requests );
		responseStream = new ResponseInputStream( responseStream );


		// Both dumps go to the working directory. The response is copied to a file and reopened,
		// so parsing reads the copy.
		if( INTERNAL_DEBUG)
		{
			FileUtil.writeMapToFile( url, requests, new File(".", "GuiListing-RequestDump.log").getAbsolutePath() );
			File f = new File( ".", "GuiListing-RestoreList.xml" );

			System.out.println( "Spool Stream to file: " + f.getAbsolutePath() );
			responseStream = FileUtil.copyStreamToFileAndReopen( responseStream, f.getAbsolutePath() );
		}

		try
		{
			int result = parseRestoreItems( responseStream, list );
			// Every node in list is rewritten here, including nodes the caller put there before
			// this call, so list must hold only NodeData. The display name keeps the server path
			// and the path is rebuilt from root.
			if ( result > 0 && renamedRoot != null && !"".equals(renamedRoot) )
			{// Resolve converted paths to original paths
				for ( Iterator i = list.iterator(); i.hasNext(); )
				{
					NodeData node = (NodeData)i.next();
					String path = node.getName();
					node.setPath(StringUtil.buildName( path, renamedRoot, root, 1 ));
					node.setDisplayName(path);
				}
			}
			return result;
		}
		finally
		{
			responseStream.close();
		}
	}

	/**
	 * Read a response from the server using the input stream to parse the xml
	 * data. Adds the parsed backup file objects to the list and returns the item
	 * count given by the ITEM_COUNT element, or -1 if there is none.
	 *
	 * @param responseStream The input stream of the server response data.
	 * @param list A collection of data objects.
	 * @return The item count read from the response.
	 * @throws IOException A read error occured during parsing xml file data.
	 */
	protected static int parseRestoreItems( InputStream responseStream, List list )
		throws RequestException, RestoreListException, IOException
	{
		// Stays -1 when the response has no ITEM_COUNT element or its COUNT does not parse as an
		// int.
		int count = -1;

		XmlReader reader = new XmlReader();
		XmlDocument doc = reader.parse( responseStream );
		Enumeration e = doc.getChildren();
		XmlElement el = (XmlElement) e.nextElement();
		XmlReader.expectTag( el, "ROOT" );

		// Items are ROOT's direct children, unlike the date and time replies, whose entries sit
		// one level deeper.
		for (Enumeration it = el.getChildren();it.hasMoreElements(); )
		{
			XmlElement el2 = (XmlElement)it.nextElement();
			if ( "ITEM_COUNT".equals(el2.getTagName()) )
			{
				try
				{
					count = Integer.parseInt(el2.getAttribute("COUNT"));
				}
				catch( Exception ex )
				{
					count = -1;
				}
				continue;
			}
			if( list.indexOf( el2 ) == 0 )
			{
				continue;
			}			
			addRestoreItem( list, el2 );
		}
		return count;
	}
	
	/**
	 * Parse BackupFileImpl converted from XML data. Add backup file object to the collection object.
	 *
	 * @param list The collection to which the backup file object is added.
	 * @param el The backup file data extracted from XML.
	 * @throws RestoreListException A parse expection has occured. 
	 * @throws IOException The server returned an error element.
	 */
	private static void addRestoreItem( 
		Collection list, XmlElement el )
		throws RestoreListException, IOException
	{
		String errStr = "Err"; 
		String tag = el.getTagName();

		// An Err element with a child becomes an IOException carrying the child's text, which must
		// be an XmlText. An empty Err falls through to the tag check and fails as a
		// RestoreListException.
		if(errStr.equals(tag) && !el.isEmpty())
		{
			Enumeration e = el.getChildren();
			if(e.hasMoreElements()) {
				XmlText elText = (XmlText) e.nextElement();
				throw new IOException((elText).getText());
			}
		}

		if ( ! ( "F".equals( tag ) ) )
		{
			throw new RestoreListException( "[RestoreListCmd.add] " +
				"Tag='" + tag + "' encountered." );
		}				   
		
		// Each flag is set only by the exact value Y. Any other value, or a missing attribute,
		// leaves the matching field as sent.
		boolean encrypted = "Y".equals(el.getAttribute("ENCRYPT"));
		boolean lotusEncrypted = "Y".equals(el.getAttribute("EMSUB"));
		boolean encryptMailTo = "Y".equals(el.getAttribute("EMTO"));
		boolean encryptMailFrom = "Y".equals(el.getAttribute("EMFROM"));
		boolean encryptSymLink = "Y".equals(el.getAttribute("ESLTAR"));
		boolean encryptSymLinkC = "Y".equals(el.getAttribute("ESLTARC"));

		String suffix = el.getAttribute("E");
		String file = el.getAttribute("J");
		String path = el.getAttribute("N");
		String bytes = el.getAttribute("S");
		String time = el.getAttribute("T");
		String operation = el.getAttribute("C");
		String year = el.getAttribute("Y");
		String offset = el.getAttribute("O");
		boolean fullBackup = "Y".equals( el.getAttribute("D") );
		String backupSetId = el.getAttribute("B");
		String restoreMode = el.getAttribute("R");
		String restoreModeSequenceNo = el.getAttribute("Z");
		// A missing Z gives sequence 0; a present but non-numeric value throws
		// NumberFormatException.
		long sequenceNo = restoreModeSequenceNo == null ? 0 : Long.parseLong( restoreModeSequenceNo );
		String fileType = el.getAttribute("FT");
		// When DJOB is missing, the literal pattern text is used as the descendant version.
		String descendantVersion = el.getAttribute("DJOB") == null ? "yyyy-MM-dd-HH-mm-ss" : el.getAttribute("DJOB");
		
		String mailId = el.getAttribute("MID");
		String mailFrom = el.getAttribute("MFROM");
		String mailTo = el.getAttribute("MTO");
		String mailSubject = el.getAttribute("MSUB");
		String modifyTime = el.getAttribute("MRDATE");
		String sentTime = el.getAttribute("MSDATE");
		
		String path_mit = el.getAttribute("FPMIT");
		String entryType = el.getAttribute("ETYPE");
		String size_excln_oleBlob = el.getAttribute("AOSIZE");
		long objSizeExclnOleBlob = 0;

        // AOSIZE missing or empty counts as 0.
        if (size_excln_oleBlob != null && !"".equals(size_excln_oleBlob))
        {
            objSizeExclnOleBlob = Long.parseLong(size_excln_oleBlob);
        }

        String sObjectType = el.getAttribute("FILE_SYSTEM_OBJECT_TYPE");
        String sOriginalPath = el.getAttribute("FILE_SYSTEM_OBJECT_TARGET_PATH");
        String sOriginalType = el.getAttribute("FILE_SYSTEM_OBJECT_TARGET_TYPE");
        String sOriginalCanonicalPath = el.getAttribute("FILE_SYSTEM_OBJECT_TARGET_CANONICAL_PATH");

        // Encrypted attributes are decoded to bytes and read as UTF-8 text.
        if ( encrypted )
		{
			path = new String(StringBytes.decode( path), "UTF8" );
		}
		
		if ( encryptMailFrom )
		{
			mailFrom = new String(StringBytes.decode( mailFrom), "UTF8" );
		}
		
		if ( encryptMailTo )
		{
			mailTo = new String(StringBytes.decode( mailTo), "UTF8" );
		}
		
		if ( lotusEncrypted )
		{
			mailSubject = new String(StringBytes.decode( mailSubject), "UTF8" );
		}

        if (encryptSymLink)
        {
            sOriginalPath = new String(StringBytes.decode(sOriginalPath), "UTF8");
        }

        if (encryptSymLinkC)
        {
            sOriginalCanonicalPath = new String(StringBytes.decode(sOriginalCanonicalPath), "UTF8");
        }

        // A missing EDN is treated as empty before decoding.
        String fileNameDecodedTitle = el.getAttribute("EDN") == null ? "" : el.getAttribute("EDN");
		
		String decodedTitle = new String(StringBytes.decode( fileNameDecodedTitle ), "UTF8");
		
		// For VM folders the title comes from vmName in the metadata. If that lookup fails, the
		// decoded EDN title stays.
		if( "VMFOLDER_NODE".equals( entryType ) )
		{
			try
			{
				decodedTitle = (String)AbstractVm.parseVmMeta( path_mit ).get("vmName");
			}
			catch( Exception ex )
			{
			}
		}
		
		// S and O must be present decimal numbers. Otherwise Long.parseLong throws
		// NumberFormatException and the item is not added.
		NodeData data = new NodeData(					
			year, descendantVersion, 
			path, time, 0L, operation, true, "",						
			Long.parseLong(bytes), Long.parseLong(offset),
			file, 0, 0, backupSetId, mailId, mailFrom, mailTo, mailSubject, modifyTime, sentTime, path_mit, entryType, Long.toString(objSizeExclnOleBlob), "", System.currentTimeMillis(),
			0L, -1L, false, -1L, decodedTitle
			);

        // A missing or empty object type becomes -1, which keeps the type NodeData set for itself.
        // Values outside -128 to 127 throw.
        byte objectType = sObjectType == null || "".equals(sObjectType) ? -1 : Byte.parseByte(sObjectType);

        if (objectType == -1)
        {
            objectType = data.getObjectType();
        }

        // The target type defaults to 1 when there is no target path or the type is missing or empty.
        byte originalType = sOriginalPath == null || sOriginalType == null || "".equals(sOriginalType) ? (byte) 1 : Byte.parseByte(sOriginalType);

		// D=Y marks a full backup, so delta is switched off for it.
		data.setDeltaEnabled(!fullBackup);
		data.setSequenceNo( sequenceNo );
		data.setRestoreMode(restoreMode);
		data.setFileType(fileType);

        data.setObjectType( objectType );
        data.setTargetPath( sOriginalPath );
        data.setTargetType( originalType );
        data.setTargetCanonicalPath( sOriginalCanonicalPath );

		// Wrapping comes after all setters, so they apply to the node handed to ResourceNodeData.
		// The wrapper is what gets added.
		if( MsClusterManager.isSupportedResourceType( entryType ) )
		{
			data = new ResourceNodeData( data );
		}
		
		list.add( data );
	}

	/**
	 * Sends a startRestore request for the selected items of the job parameters and
	 * passes the server response to the handler. On a socket error the handler is
	 * reset and the request is sent again.
	 *
	 * @param job The restore job.
	 * @param options The matching options, or null.
	 * @param mergeDelta Whether to ask the server to merge deltas.
	 * @param followLink Whether to ask the server to follow links.
	 * @param clientID The client id.
	 * @param handler The handler which reads the server response.
	 * @throws UserInterruptedException The user interrupted the restore.
	 */
	public void startRestore( RestoreJob job, CollectOptions options, boolean mergeDelta, boolean followLink, String clientID, RestoreListHandler handler )
		throws UserInterruptedException, IOException, InterruptedException,
			   ParserConfigurationException, SAXException
	{
		// Requires jobParams, so only instances built with the two-argument constructor can start
		// a restore.
		ServerInfo info = context.getServerInfo();

		String login = info.getLoginName();
		String password = info.getPassword();
		String url = ObcSession.getCurrentBackupSet().getBaseUrl() + "startRestore.do";
		String backupJobId = jobParams.getBackupJobId();
		ArrayList selectedItems = jobParams.getSelectedItems();
		ArrayList selectedDisks = jobParams.getSelectedDisks();

		HashMap requests = new HashMap();
		requests.put( "LOGIN", login );
		requests.put( "PWD", password );
		requests.put( "BSET", jobParams.getBackupSetId() );
		requests.put( "BJOB", backupJobId );
		requests.put( "RJOB", job.restoreJobId );
		requests.put( "ver", "29.0.0" );

		// Selected items go as S1, S2 and so on, and disks as D1, D2, counted from 1. The job
		// version is appended only when the backup job id is empty; that id must not be null.
		for ( int i = 0; i < selectedItems.size(); i++ )
		{
			NodeData data = (NodeData)selectedItems.get(i);
			requests.put( "S" + (i + 1), data.getName() + data.getSelectionType() + data.getOperation() + data.getSelectionFlag()
				+ ( backupJobId.equals("") ? data.getJobVersion() : "" ) );
		}
		for ( int i = 0; i < selectedDisks.size(); i++ )
		{
			NodeData data = (NodeData)selectedDisks.get(i);
			requests.put( "D" + (i + 1), data.getName() + data.getSelectionType() + data.getOperation() + data.getSelectionFlag()
				+ ( backupJobId.equals("") ? data.getJobVersion() : "" ) );
		}

		if ( options != null )
		{
			requests.put( "useMatching", "F" );
			requests.put( "matchPattern", options.getMatchPattern() );
			requests.put( "matchType", options.getMatchType() );
			requests.put( "matchTarget", options.getMatchTarget() );
		}
		// Delta merge is asked for only when no selected item has operation ALL and no two items
		// share a name.
		if ( mergeDelta && !hasConflictingItems( selectedItems ) )
		{
			requests.put( "MERGE_DELTA", "Y" );
		}
		if ( followLink )
		{
			requests.put( "FOLLOW_LINK", "Y" );
		}

		// Interruption is raised as a SAXException carrying interruptedMessage so the catch below
		// turns it into a UserInterruptedException. It is checked before the request is sent and
		// again once the response is open.
		if ( RestoreStatus.isInterrupted() )
		{
			throw new SAXException( interruptedMessage );
		}

		InputStream responseStream = new RestoreRequest( this, url, requests ).execute( job );
		try
		{
			InputStream in = new ResponseInputStream( responseStream );
			// Debug mode writes the request and a copy of the response into the output directory,
			// creating the directory if needed.
			if ( DEBUG )
			{
				if ( !jobParams.getOutputDir().exists() )
				{
					FileHelper.createDirectory( jobParams.getOutputDir(), true );
				}
				FileUtil.writeMapToFile( url, requests, new File( jobParams.getOutputDir(), "RequestDump.log" ).getAbsolutePath() );
				File f = new File( jobParams.getOutputDir(), "RestoreList.xml" );

				System.out.println( "Spool Stream to file: " + f.getAbsolutePath() );
				in = FileUtil.copyStreamToFileAndReopen( in, f.getAbsolutePath() );

				// A local replacement file takes the place of the server response
				File replacement = new File( jobParams.getOutputDir(), "RestoreList-cheat.xml" );
				// When RestoreList-cheat.xml exists, it is parsed instead of the server response.
				if ( replacement.exists() )
				{
					in.close();
					in = new FileInputStream( replacement );
				}
			}

			if ( RestoreStatus.isInterrupted() )
			{
				throw new SAXException( interruptedMessage );
			}

			try
			{
				handler.parse( in );
			}
			finally
			{
				in.close();
			}
		}
		catch( SocketException ex )
		{
			if ( handler != null )
			{
				handler.reset();
			}
			startRestore( job, options, mergeDelta, followLink, clientID, handler );
		}
		catch( SAXException ex )
		{
			// Only the exception raised with interruptedMessage becomes a
			// UserInterruptedException; any other SAX error is rethrown unchanged.
			if ( interruptedMessage.equals( ex.getMessage() ) )
			{
				throw new UserInterruptedException( ex.getMessage() );
			}
			throw ex;
		}
	}
	
	/**
	 * Starts a worker thread for the given job parameters.
	 * @param context The ObcSession used to identify the connection and login.
	 * @param jobParams The BackupServer which defines the selected items list.
	 * @param who The EventListener which receives the event broadcasts.
	 */
	public static void startRestoreThread( ObcSession context, BackupServer jobParams, CollectOptions options, String clientID, EventBroadcaster who ) 
	{
		// For VMware selections, blank display names are replaced by the trimmed original name
		// before the worker starts.
		if( jobParams != null && "VMware Virtualization".equals( jobParams.getServerType() ) )
		{
			trimItemNames( jobParams.getSelectedItems() );
			trimItemNames( jobParams.getSelectedDisks() );
		}
		worker = new DeleteBackupFileTask( context, jobParams, options, clientID, who );
		new Thread( worker ).start();
	}
	
	/**
	 * Items with a non-blank display name, or without a non-blank original name, are left alone.
	 * Otherwise the display name is cleared and the path is set to the trimmed original name. The
	 * list must hold only NodeData; null does nothing.
	 */
	public static void trimItemNames( ArrayList list )
	{
		if( list == null )
		{
			return;
		}
		
		for( int i=0, size=list.size(); i<size; i++ )
		{
			NodeData data = (NodeData)list.get(i);
			String originalName = data.getOriginalName();
			String name = data.getDisplayName();
			if( name != null && !"".equals( name = name.trim() ) )
			{
				continue;
			}
			if( originalName == null || "".equals( originalName = originalName.trim() ) )
			{
				continue;
			}
			data.setDisplayName( null );
			data.setPath( originalName );
		}
	}		

	/**
	 * Stops what is running in the worker, if any.
	 * @throws IOException for IO error
	 */
	public static void stopRestore() throws IOException
	{
		// Does nothing when no worker was ever started. A worker that has already finished is
		// still sent stop.
		if ( worker != null )
		{
			worker.stop();
		}
	}

	/**
	 * Starts a worker thread for the specified backup set and file.
	 *
	 * @param context The ObcSession used to identify the connection, login and the backup set.
	 * @param bsetId A string denoting the selected backup set.
	 * @param filename A string denoting the selected file.
	 */
	public static void startRestoreThreadSimple( 
		ObcSession context, String bsetId, String filename, EventBroadcaster who )
	{
		worker = new DeleteBackupFileTask( context, bsetId, filename, who );
		new Thread( worker ).start();
	}
	
	/**
	 * Lists the backup sets reported by the server; on failure the session's
	 * backup set table is listed instead.
	 * @param context The ObcSession used to identify the connection, login and the backup set.
	 * @return Backup set table as a collection object
	 */
	public static Collection listBackupSets( ObcSession context )
	{
		try
		{
			RestoreListCmd thisClient = new RestoreListCmd( context );
			String url = ObcSession.getCurrentBackupSet().getBaseUrl() + "listBackupSet.do";

			HashMap requests = new HashMap();
			ServerInfo info = context.getServerInfo();

			String login = info.getLoginName();
			String password = info.getPassword();

			requests.put( "LOGIN", login );
			requests.put( "PWD", password );


			InputStream responseStream = thisClient.sendRequest( url, requests );
			try
			{
				responseStream = new ResponseInputStream( responseStream );
				return parseBackupSets( context, responseStream );
			}
			finally
			{
				responseStream.close();
			}
		}
		catch( Exception ex )
		{
			// Any Exception, including a parse error, falls back to the backup set table held by
			// the session.
			return context.getBackupSet().listAll();
		}
	}

	/**
	 * Read a response from the server using the input stream to parse the xml
	 * data. Return ArrayList collection of the backup sets found.
	 *
	 * @param responseStream The input stream of the server response data.
	 * @return The ArrayList collection of backup set info objects.
	 */
	public static ArrayList parseBackupSets( ObcSession context, InputStream responseStream )
		throws RequestException, RestoreListException
	{
		ArrayList list = new ArrayList();
    	
		XmlReader reader = new XmlReader();
		XmlDocument doc = reader.parse( responseStream );
		Enumeration e = doc.getChildren();

		XmlElement el = (XmlElement) e.nextElement();
		XmlReader.expectTag( el, "ROOT" );

		// Backup sets are ROOT's direct children.
		e = el.getChildren();

		while ( e.hasMoreElements() )
		{
			addBackupSet( context, list, (XmlElement) e.nextElement() );
		}
		return list;
	}

	/**
	 * Looks up the backup set named by a B element and adds it to the
	 * given collection object when found.
	 *
	 * @param list The collection object to be populated.
	 * @param el The XML element to be parsed.
	 */
	private static void addBackupSet( 
		ObcSession context, ArrayList list, XmlElement el ) throws RestoreListException
	{
		String tag = el.getTagName();
		if ( ! ( "B".equals( tag ) ) )
		{
			throw new RestoreListException( "[RestoreListCmd.addBackupSetlist] " +
				"Tag='" + tag + "' encountered." );
		}
		String bsetId = el.getAttribute( "BSET" );
		BackupSetInfo info = context.getBackupSet().findInfo( bsetId );
		// Ids unknown to the session are skipped, so the result may be shorter than the reply.
		if( info != null )
		{
			list.add( info );
		}
	}

	/**
	 * Get file tree info
	 *
	 * @param context The ObcSession providing credences.
	 * @param jobParams The BackupServer.
	 * @param backupJobId The backup Job Id
	 * @param fileName file name
	 * @return the RestoreFile file object
	 *
	 * @throws IOException A read error occured during server transaction stream processing.
	 * @throws ParserConfigurationException Thrown by SAX library, configuration error.
	 * @throws SAXException Thrown by SAX library, parser error.
	 * @throws InterruptedException Thrown by functions called by method.
	 */
	public static RestoreFile getFileTreeInfo(
		ObcSession context,
		BackupServer jobParams,
		String backupJobId,  String fileName, String backupTime )
		throws IOException, InterruptedException, 
			   ParserConfigurationException,  SAXException
	{
		ServerInfo info = context.getServerInfo();

		String login = info.getLoginName();
		String password = info.getPassword();
		
		BackupBlock request = new FileTreeInfoRequest(
			login,
			password,
			jobParams.getBackupSetId(),
			backupJobId,
			context,
			fileName, 	   
			backupTime );

		RestoreFile file = new RestoreFile();
		InputStream responseStream = request.openStream();
		try
		{
			responseStream = new ResponseInputStream( responseStream );
			// The copy consumes the response, so the stream is opened again for parsing.
			if( INTERNAL_DEBUG )
			{
				File f = new File( fileName );
				System.out.println("----- RemoteListCmd.getFileTreeInfo(): " + f.getName() + "\t job:" + backupJobId );
				FileUtil.copyStreamToFile( responseStream, new File( jobParams.getOutputDir(), "fileTreeInfo--" + f.getName() + "__" + backupJobId + ".xml").getAbsolutePath() );
				responseStream.close();
				responseStream = request.openStream();
				responseStream = new ResponseInputStream( responseStream );
			}
			file.parseStream( responseStream );
		}
		finally
		{
			if ( responseStream != null )
			{
				responseStream.close();
			}
		}
		return file;
	}

	/**
	 * Method used to contain logic that builds the url for
	 * the proper request
	 * 
	 * @return Url for request
	 */
	@Override
	public String buildUrl()
	{
		// Each method here builds its own URL from the current backup set's base URL and does not
		// use this.
		return null;
	}
	
	/**
	 * Checks whether an item selects all entries or two items share the same name.
	 * @param itemList The items to be checked
	 * @return true if such an item is found, else return false.
	 */
	private static boolean hasConflictingItems( ArrayList itemList )
	{
		// Holds names seen so far; with names a, b, a, the third item returns true. An item with
		// operation ALL returns true at once.
		ArrayList backupSetList = new ArrayList( );
		Iterator subIter = itemList.iterator();
		while( subIter.hasNext() )
		{
			NodeData currentNodeData = (NodeData)subIter.next();
			if( currentNodeData.getOperation().equals("ALL") )
			{
				return true;
			}
				
			String targetName = currentNodeData.getName();
			if (backupSetList.contains( targetName ) )
			{
				return true;
			}
			backupSetList.add( targetName );	
		}
		return false;
	}
}
