/*
 * Lets the user pick a path from a backup server's tree. setup stores the source and title, sets
 * the title, and builds the layout. Building the layout calls init, which chooses a tree panel
 * class from the source's backup set type. setup then preselects initialPath. Enter stores the
 * panel's selected value for getResult.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class RestoreSourceDialog extends OkCancelDialog
{

	public RestoreSourceDialog( Dialog owner, BackupServer source, String title, String initialPath )
	{
		super( owner );

		setup( source, title, initialPath );
	}

	public RestoreSourceDialog( Frame owner, BackupServer source, String title, String initialPath )
	{
		super( owner );

		setup( source, title, initialPath );
	}

	private void setup( BackupServer source, String title, String initialPath )
	{
		// source and title must be stored before layout: init reads source and applyTitle reads
		// title.
		this.source = source;
		this.title = title;
		try
		{
			applyTitle();
			initLayout();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		// panel stays null if building it threw, so preselection is skipped then.
		if( panel != null && initialPath != null && initialPath.length() > 0 )
			panel.selectPath( initialPath );
	}

	private void applyTitle()
	{
		setTitle( title );
	}

	protected BackupServer source = null;
	protected String title = null;

	private void initLayout()
	{
		buildLayout();
	}

	BackupServerTreeLoader panel = null;


	protected void init()
	{
		// A null source falls back to "FILE", which matches no special type and gets the default
		// BackupServerTreeLoader.
		String backupSetType = source != null ? source.getBackupSetType() : "FILE";
		if( "ShadowProtect Bare Metal".equals( backupSetType ) )
			panel = new ResourceNodeFactory();
		else if( "Microsoft Windows System Backup".equals( backupSetType ) )
			panel = new NodeTreePanel();
		else if( "VMware Virtualization".equals( backupSetType ) )
			panel = new FilteredTreeProvider();
		else
			panel = new BackupServerTreeLoader();

		panel.setServer( source);
	}

	protected void buildLayout()
	{
		init();

		JPanel mainPanel = getInnerPanel();
		if( mainPanel == null )
			return;

		Border border = mainPanel.getBorder();
		mainPanel.setBorder( new CompoundBorder( border, new EmptyBorder( 4, 4, 4, 4 ) ) );

		// Clears anything the base dialog placed there so the tree panel is the only content.
		mainPanel.removeAll();
		mainPanel.add( panel, BorderLayout.CENTER );
	}

	/**
	 * Null until Enter is handled, so after a cancel getResult returns null.
	 */
	protected String result = null;

	@Override
	protected void onEnter()
	{
		// Read before super.onEnter. getResult returns this value, which stays null unless Enter
		// was handled.
		result = panel.getSelectedValue();
		super.onEnter();
	}

	public String getResult()
	{
		return result;
	}
}
