/*
 * Builds the retention browsing page for the receiver held in the session. For each home mapping
 * of that receiver it lists the non-timestamp folders under the mapped RPS directory, limited to
 * folders not modified after a chosen retention timestamp when one is given. It fills
 * ShowRecvRetentionForm with those folders, a breadcrumb list and an up link. The "dir" request
 * parameter arrives encoded, so execute decodes it with StringCodec and UTF-8 and passes both
 * forms on. Without a system logon or a session receiver, the request goes to "system-logon".
 */
package com.ixdaria.ars.www.system.recv;

import com.ixdaria.afc.net.rps.ReplicationSystem;
import com.ixdaria.afc.net.rps.Receiver;
import com.ixdaria.afc.net.rps.RpsSettings;
import com.ixdaria.ani.fsutil.FolderIterator;
import com.ixdaria.ars.PathStackImpl;
import com.ixdaria.ars.StringCodec;
import com.ixdaria.ars.Logger;
import com.ixdaria.ars.DateUtil;
import com.ixdaria.ars.FileUtil;
import com.ixdaria.ars.PathUtil;
import com.ixdaria.ars.SystemAction;
import com.ixdaria.ars.ReceiverManager;
import com.ixdaria.ars.www.StrutsAction;
import com.ixdaria.ars.SortedList;
import com.ixdaria.ars.PathStack;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditRecvRetention extends StrutsAction implements SystemAction
{
	/**
	 * Execute this action.
	 * 
	 * @param mapping The ActionMapping used to select this instance.
	 * @param form The optional ActionForm bean for this request (if any).
	 * @param req The HTTP request we are processing.
	 * @param res The HTTP response we are creating.
	 * 
	 * @return The forward to which control should be directed.
	 */
	public ActionForward execute( ActionMapping mapping, ActionForm form,
		HttpServletRequest req, HttpServletResponse res )
	{
		HttpSession session = req.getSession();

		if( session.getAttribute( "SYSTEM_SESSION_KEY" ) == null )
			return getForward( mapping, "system-logon", req, res );

		Receiver receiver = ( Receiver )session.getAttribute( "RECEIVER_SESSION_KEY" );

		if( receiver == null )
			return getForward( mapping, "system-logon", req, res );

		Logger logger = ReceiverManager.getInstance().getLogger();

		try
		{
			ShowRecvRetentionForm editForm = ( ShowRecvRetentionForm )form;

			String dir = req.getParameter( "dir" );
			// The decoded text decides whether a retention timestamp was chosen, while the encoded
			// form is what the form and the breadcrumbs keep.
			String decodedDir = new String( StringCodec.decode( dir ), "UTF8" );

			populateRetentionForm( receiver, editForm, dir, decodedDir );
			// This is set after populateRetentionForm because that method starts by resetting the
			// form.
			editForm.setRetentionPath( decodedDir );
			return getForward( mapping, "success", req, res );
		}
		catch( Exception e )
		{
			// Any exception raised while decoding or listing is logged and the request is sent to
			// "failure".
			logger.logException( e );
			return getForward( mapping, "failure", req, res );
		}
	}

	private void populateRetentionForm( Receiver receiver, ShowRecvRetentionForm editForm, String dir, String decodedDir )
	{
		editForm.reset();

		editForm.setDirectory( dir );
		if( dir.length() == 0 )
			editForm.setHomeDir( "" );

		// One sorted list gathers the folders of every home mapping, so entries from different
		// mappings are merged in RecvUtil.DIR_ORDER.
		SortedList dirs = new SortedList( RecvUtil.DIR_ORDER );
		ArrayList<ReplicationSystem.HomeMappingBean> homeMappings = receiver.getHomeMappings();

		Iterator<ReplicationSystem.HomeMappingBean> i = homeMappings.iterator();
		while ( i.hasNext() )
		{
			ReplicationSystem.HomeMappingBean mapping = i.next();

			String homeDir = PathUtil.stripTrailing( mapping.getRPSDir(), File.separator );

			// The retention matches the RPS timestamp format.
			if ( decodedDir.matches( "\\d{4}(-\\d{2}){5}" ) )
			{
				// A value in yyyy-MM-dd-HH-mm-ss form becomes a cutoff, and folders are read both
				// at the top of the home directory and inside the timestamp folder of that name.
				Date retentionTime = DateUtil.parse( decodedDir, "yyyy-MM-dd-HH-mm-ss" );

				collectDirs( dirs, homeDir, "", retentionTime.getTime() );
				collectDirs( dirs, homeDir, decodedDir, retentionTime.getTime() );
			}
			else
			{
				// With no timestamp the cutoff is Long.MAX_VALUE, which no lastModified value
				// exceeds, so every non-timestamp folder is listed.
				collectDirs( dirs, homeDir, "", Long.MAX_VALUE );
			}

		}

		editForm.setDirs( new ArrayList( dirs ) );
		editForm.setParentList( getParentList( dir ) );
		// The up link points at the parent of the encoded dir and carries the dir's own name as
		// its label.
		String updir = FileUtil.getParent( dir );
		String upname = FileUtil.getName( dir );
		editForm.setUp( new ShowRecvRetentionForm.ParentBean( updir, upname ) );
	}

	private void collectDirs( SortedList dirs, String homeDir, String decodedDir, long retention )
	{
		// parentDir keeps the home directory before the timestamp folder is appended. Folders read
		// from inside a timestamp folder are therefore listed as home + separator + folder, as if
		// they sat directly under the home directory.
		String parentDir = homeDir;

		if( decodedDir.length() > 0 )
			homeDir += File.separator + decodedDir;

		FolderIterator iterator = FolderIterator.getInstance( homeDir );

		while( iterator.hasNext() )
		{
			String folderEncodedPath = (( String )iterator.next() );

			// Skip folders in the RPS timestamp format.
			if ( folderEncodedPath.matches( "\\d{4}(-\\d{2}){5}" ) )
			{
				continue;
			}

			File dirFile = new File( homeDir, folderEncodedPath );

			if( RpsSettings.debugEnabled )
			{
				ReceiverManager.getInstance().getLogger().info( "directory " + dirFile.getName() + ", last modified = " + dirFile.lastModified() + " in string = " + DateUtil.format( new Date( dirFile.lastModified() ), "yyyy-MM-dd-HH-mm-ss" ) + ", retention time = " + retention );
			}

			// Folders changed after the cutoff are left out.
			if( dirFile.lastModified() > retention )
				continue;

			String dirEncodedPath = parentDir + File.separator + folderEncodedPath;

			String encodedPath = dirFile.getName();
			String decodedPath = RecvUtil.decodePath( encodedPath );
			// When the folder name does not decode to non-empty text, the full encoded path is
			// shown instead.
			if( decodedPath == null || decodedPath.equals( "" ) )
				decodedPath = dirEncodedPath;

			dirs.add( new ShowRecvRetentionForm.DirBean( dirEncodedPath, decodedPath ) );
		}
	}

	/**
	 * return an arrayList of the parent folder for the dir passed in.
	 * @param dir the requested dir
	 * @return arrayList of the parent folder
	 */
	private ArrayList getParentList( String dir )
	{
		ArrayList parentList = new ArrayList();
		if( dir != null && !dir.equals( "" ) )
		{
			if( dir.length() == 2 && dir.charAt( 1 ) == ':' )
				dir = dir + "\\"; // Handle drive letter.
			PathStack ps = new PathStackImpl();
			ps.push( dir );
			// This pushes dir and then each ancestor returned by FileUtil.getParent, stopping when
			// it yields null.
			String path = FileUtil.getParent( dir );
			while( path != null )
			{
				ps.push( path );
				path = FileUtil.getParent( path );
			}

			String encodedPath = null;
			String decodedPath = null;
			ShowRecvRetentionForm.ParentBean pb = null;
			int offset = 0;
			while( (encodedPath = (String)ps.pop()) != null )
			{
				// Each label is the part of the path past the previously popped one. The offset
				// skips that previous path plus one separator, unless it already ended in a
				// separator. For example, after "C:\" (length 3, ends in a backslash) the path
				// "C:\data" gives "data". After "C:\data" (offset 8) the path "C:\data\x" gives
				// "x".
				decodedPath = encodedPath.substring( offset );
				pb = new ShowRecvRetentionForm.ParentBean( encodedPath, decodedPath );
				parentList.add( pb );
				offset = encodedPath.length();
				if( !encodedPath.endsWith( "/" ) && !encodedPath.endsWith( "\\" ) )
					offset += 1;
			}

		}
		return parentList;
	}
}
