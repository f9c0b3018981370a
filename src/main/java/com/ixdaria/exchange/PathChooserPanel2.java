/*
 * Shows a read-only path with a change button and lets the user pick a new path through a file
 * chooser. A pick runs from openChooser through showDirectoryDialog and chooseDirectory into the
 * static showChooserDialog, and only an approved choice reaches setPath. All instances share one
 * lazily created JFileChooser, so every call sets its title, start directory and selection mode
 * afresh.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * this Panel allows to choose and show a path.
 */
public class PathChooserPanel2 extends JPanel
{
	private static final Icon	changeIcon	= new ImageIcon(PathChooserPanel2.class.getResource("/images/ico-b_change.png"));

	/**
	 * Shared by all instances and created on first use by getFileChooser.
	 */
	protected static JFileChooser fileChooser	= null;

	protected int			selectionMode	= JFileChooser.DIRECTORIES_ONLY;

	protected String		dialogTitle	= UiResources.resources.getString("CHANGE_PATH");


	BorderLayout	layout	= new BorderLayout(4, 0);

	PathTextField			pathField	= new PathTextField();

	IconTextButton	changeButton	= new PanelActionButton(this,UiResources.resources.getString("CHANGE"), changeIcon);

	/**
	 * Default constructor
	 */
	public PathChooserPanel2()
	{
		try
		{

			initComponents();
		}
		catch (Exception x)
		{

			x.printStackTrace();
		}
	}


	/**
	 * Conveniance constructor with dialog title
	 * 
	 * @param pDialogTitle
	 */
	public PathChooserPanel2(String pDialogTitle)
	{
		this();
		this.setDialogTitle(pDialogTitle);
	}

	private void initComponents()
	{

		setLayout(layout);
		setOpaque(false);

		// The field is not editable, so the path changes only through setPath.
		pathField.setEditable(false);

		add(changeButton, BorderLayout.EAST);

		add(pathField, BorderLayout.CENTER);

	}


	/**
	 * Listeners on the field's document are told of each path that setPath writes.
	 */
	public void addDocumentListener(DocumentListener pListener)
	{
		pathField.getDocument().addDocumentListener(pListener);
	}


	protected static JFileChooser createFileChooser()
	{
		return (new PathFileChooser());
	}

	final void openChooser()
	{
		showDirectoryDialog(this, dialogTitle, getPath(), selectionMode);
	}


	protected void showDirectoryDialog(final Component pParent, final String pTitle, final String pCurrentPathname, final int pSelectionMode)
	{

		try
		{
			// Cancelling, or any other failure including a null selection, throws here and is
			// swallowed below, so the shown path stays unchanged.
			final File chosenFile = chooseDirectory(pParent, pTitle, pCurrentPathname, pSelectionMode);
			setPath(chosenFile.getAbsolutePath());
		}
		catch (Exception x)
		{
			// no directory selected
		}
	}

	/**
	 * Synchronized so that concurrent first calls still create only one shared chooser.
	 */
	public static synchronized JFileChooser getFileChooser()
	{
		if (fileChooser == null)
		{
			fileChooser = createFileChooser();
		}
		
		return (fileChooser);
	}


	public String getPath()
	{
		return pathField.getText();
	}


	public void setPath(final String pPath)
	{
		pathField.setText(pPath);
		// Putting the caret at 0 keeps the start of a long path in view; the tooltip shows the
		// path in full.
		pathField.setCaretPosition(0);
		pathField.setToolTipText(pPath);
	}

	protected JFileChooser getChooser()
	{
		return PathChooserPanel2.getFileChooser();
	}
	
	public File chooseDirectory(final Component pParent, final String pTitle, final String pCurrentPathname, final int pSelectionMode)
	{
		return (PathChooserPanel2.showChooserDialog(pParent, getChooser(), pTitle, pCurrentPathname, pSelectionMode));
	}

	/**
	 * this method opens dialog to choose a directory or file.
	 * 
	 * @param pParent
	 * @param pDialogTitle
	 * @param pCurrentPathname
	 * @param pSelectionMode
	 */
	public static File showChooserDialog(final Component pParent, final JFileChooser pChooser, final String pDialogTitle, final String pCurrentPathname, final int pSelectionMode)
	{
		try
		{
			JFileChooser chooser = pChooser;

			chooser.setDialogTitle(pDialogTitle);

			File currentDirectory = null;
			// An empty or nonexistent path leaves null, which JFileChooser takes as the user's
			// default directory.
			if ((pCurrentPathname != null) && !("").equals(pCurrentPathname))
			{
				currentDirectory = new File(pCurrentPathname);
				if (!currentDirectory.exists())
					currentDirectory = null;
			}

			chooser.setCurrentDirectory(currentDirectory);
			chooser.setFileSelectionMode(pSelectionMode);
			// Any result other than approval, such as cancelling or closing the dialog, becomes an
			// exception rather than a null return.
			if (chooser.showDialog(pParent, UiResources.resources.getString("OK")) != JFileChooser.APPROVE_OPTION)
				throw new Exception(UiResources.resources.getString("SELECTED_DIRECTORY_IS_NOT_APPROVED"));
			return chooser.getSelectedFile();
		}
		catch (Throwable t)
		{
			// Checked exceptions leave this method unchecked and undeclared, so callers must catch
			// Exception or Throwable to handle them.
			throw sneakyThrow(t);
		}
	}


	public void setEnabled(boolean pIsEnable)
	{
		super.setEnabled(pIsEnable);
		pathField.setEnabled(pIsEnable);
		changeButton.setEnabled(pIsEnable);
	}


	public void setDialogTitle(final String pTitle)
	{
		this.dialogTitle = pTitle;
	}


	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
