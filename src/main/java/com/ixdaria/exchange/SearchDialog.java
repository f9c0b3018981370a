/*
 * Lets the user edit a clone of a BackupServer's selections, exclusions and filters through a
 * FileSearchPanel, and copies them back to the original only in onEnter. initialize builds the
 * panel first because setSource and search both use it.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;

public class SearchDialog extends OkCancelDialog
{
	protected BackupServer workingCopy = null;
	protected BackupServer original = null;

	protected FileSearchPanel resultsPanel = null;

	private SearchDialog()
	{
		super();
		initialize(null, null);
	}
	
	public SearchDialog(Frame parent, BackupServer source, String path)
	{
		super(parent);
		initialize(source, path);
	}

	public SearchDialog(Dialog parent, BackupServer source, String path)
	{
		super(parent);
		initialize(source, path);
	}
	
	private void initialize(BackupServer source, String path)
	{
		try
		{
			buildLayout();
			applyTheme();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		setSource(source);
		search(path);
	}
	
	private void buildLayout()
	{
		setTitle(UiResources.resources.getString("SEARCH"));
	}
	
	private void applyTheme()
	{
		setResizable(true);
		init();
	}

	protected void init()
	{
		resultsPanel = new FileSearchPanel(this);
		getInnerPanel().add(resultsPanel, BorderLayout.CENTER);
	}
	
	public void setSource(BackupServer source)
	{
		original = source;
		// The panel works on the clone, so edits leave the original untouched until onEnter.
		workingCopy = (BackupServer) source.clone();
    resultsPanel.setRootResource(workingCopy);
	}

	public void search(String path)
	{
		resultsPanel.setPath(path);
	}

	protected static void copyCriteria(BackupServer source, BackupServer target)
	{
		// New ArrayLists keep the original from sharing list objects with the working copy.
		target.setSelections(new ArrayList(source.getSelections()));
		target.setExclusions(new ArrayList(source.getExclusions()));
		target.setFilters(new ArrayList(source.getFilters()));
	}
	
	@Override
	protected void onEnter()
	{
		// The criteria are copied before the superclass handles Enter.
		copyCriteria(workingCopy, original);
		super.onEnter();
	}
}
