/*
 * Keeps three restore choices behind check boxes: the boolean fields hold the confirmed values,
 * and the boxes hold edits in progress. Confirming copies the boxes into the fields through
 * saveState, while onClose copies the fields back into the boxes through restoreState. showFor
 * picks which boxes are visible from a file selection panel and then shows the dialog.
 * buildOptions combines the confirmed values with the allowed flags into a new SyncOptions.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AdvancedRestoreDialog extends OkCancelDialog
{
	protected boolean deleteExtraFiles = false;
	protected boolean followLink = true;
	protected boolean resolveTarget = false;

	/**
	 * These flags gate buildOptions. deleteExtraAllowed and deleteExtraSupported are overwritten
	 * in applyFunctionAreas, and the other two stay true here.
	 */
	protected boolean deleteExtraSupported = true;
	protected boolean deleteExtraAllowed = true;
	protected boolean followLinkAllowed = true;
	protected boolean resolveTargetAllowed = true;

	JPanel panel = new JPanel();
	BorderLayout layout = new BorderLayout(0, 2);

	StyledCheckBox deleteExtraBox = new StyledCheckBox(UiResources.resources.getString("DELETE_EXTRA_FILES"));
	StyledCheckBox followLinkBox = new StyledCheckBox(UiResources.resources.getString("RESTORE_FOLLOW_LINK"));
	StyledCheckBox resolveTargetBox = new StyledCheckBox(UiResources.resources.getString("RESTORE_RESOLVE_TARGET"));

	public AdvancedRestoreDialog(Frame parent)
	{
		super(parent);
		initUi();
	}

	public AdvancedRestoreDialog(Dialog parent)
	{
		super(parent);
		initUi();
	}
	
	private void initUi()
	{
	    try 
      {
        layoutComponents();
        addPanel();
        addListeners();
        // Runs last so each box starts from its field default: delete unticked, follow link
        // ticked, resolve target unticked.
        restoreState();
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
	}

	private void layoutComponents()
	{
		setTitle(getDialogTitle());
		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		panel.setOpaque(false);

		panel.add(deleteExtraBox, BorderLayout.NORTH);
		panel.add(followLinkBox, BorderLayout.CENTER);
		panel.add(resolveTargetBox, BorderLayout.SOUTH);
	}

	protected String getDialogTitle()
	{
		return UiResources.resources.getString("ADVANCED_RESTORE_OPTIONS");
	}
	
	private void addPanel()
	{
		getInnerPanel().add(panel, BorderLayout.NORTH);

		applyFunctionAreas();
	}
	
	protected void applyFunctionAreas()
	{
		// The result becomes deleteExtraAllowed, which buildOptions ANDs into the delete option;
		// deleteExtraSupported instead decides in showFor whether the box is shown.
		deleteExtraAllowed = FunctionAreaUtil.applyFunctionArea(deleteExtraBox, getFunctionAreaId());
		deleteExtraSupported = FunctionAreaUtil.isFunctionAreaVisible(getFunctionAreaId());
	}
	
	protected String getFunctionAreaId()
	{
		return ServerContext.isObmMode()?"OBM-RD-10009":"ACB-RD-10009";
	}

	private void addListeners()
	{
		followLinkBox.addItemListener(new FollowLinkListener(this));
	}

	protected void setResolveTargetEnabled(boolean enabled)
	{
		resolveTargetBox.setEnabled(enabled);
		// Disabling also unticks the box, so a resolve choice cannot stay selected while link
		// following is off.
		if (!enabled)
			resolveTargetBox.setSelected(false);
	}

	// copies the check box states into the option fields
	protected void saveState()
	{
		// A hidden delete box is skipped, so its selection cannot overwrite the confirmed
		// deleteExtraFiles.
		if (deleteExtraBox.isVisible())
			deleteExtraFiles = deleteExtraBox.isSelected();

		followLink = followLinkBox.isSelected();
		resolveTarget = resolveTargetBox.isSelected();
	}
	
	protected void restoreState()
	{
		if (deleteExtraBox.isVisible())
			deleteExtraBox.setSelected(deleteExtraFiles);
		followLinkBox.setSelected(followLink);
		resolveTargetBox.setSelected(resolveTarget);
	}

	@Override
	protected void onConfirm()
	{
		saveState();
		super.onConfirm();
	}

	@Override
	protected void onClose()
	{
		restoreState();
		super.onClose();
	}

	@Override
	protected void onWindowClosing()
	{
		// Only hides the dialog; unlike onClose, it leaves the boxes as they were edited.
		setVisible(false);
	}

	public SyncOptions buildOptions(boolean sanitized)
	{
		SyncOptions options = SyncOptions.create();

		options.setDeleteForSync(deleteExtraAllowed && deleteExtraFiles);
		options.setFollowLink(followLinkAllowed && followLink);
		// Also needs sanitized and followLink: resolveTarget true with followLink false yields
		// false.
		options.setMarshalTargetPath(resolveTargetAllowed && sanitized && followLink && resolveTarget);

		return options;
	}

	public void showFor(FileSelectionPanel panel)
	{
		// A null panel gives displayAll false and displayFile true, so the delete box follows
		// deleteExtraSupported and the resolve box is hidden.
		boolean displayAll = (panel != null && panel.isShowAllFiles());
		boolean displayFile = (panel == null || panel.isShowFiles());

		deleteExtraBox.setVisible(deleteExtraSupported && !displayAll);
		resolveTargetBox.setVisible(!displayFile);

		if (!displayFile)
		{
			// Enables the resolve box from the confirmed followLink, not from the live follow-link
			// box.
			setResolveTargetEnabled(followLink);
		}
		setVisible(true);
	}
}
