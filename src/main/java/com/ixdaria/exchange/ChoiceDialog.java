/*
 * Shows a message above a column of radio buttons and records which one the user picked.
 * handleEntries clears the previous choice, builds one LabeledRadioButton per ComboItem with the
 * item's value as its action command, and shows the dialog. onOk maps the selected button's
 * command back to its ComboItem through ComboItem.indexOf. getEntry returns that item, or null
 * after cancel or when no entries were given.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;

public class ChoiceDialog extends MessageDialog2 implements ExecutionCallback
{
	/**
	 * Stays null until onOk finds a match, so a null from getEntry means cancel or no usable
	 * selection.
	 */
	protected ComboItem selected = null;
	protected ComboItem[] choices = null;

	public ChoiceDialog( Frame owner )
	{
		super( owner );

		init();

	}

	public ChoiceDialog( Dialog owner )
	{
		super( owner );

		init();
	}

	public ChoiceDialog( Dialog owner, boolean compact )
	{
		super( owner, compact );

		init();
	}

	private void init()
	{
		try
		{
			buildLayout();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

	}

	/**
	 * Reused across handleEntries calls: it is emptied and refilled each time, and hidden when
	 * there are no entries.
	 */
	JPanel choicePanel = new JPanel();
	GridLayout choiceLayout = new GridLayout( 0, 1, 0, 2 );

	ButtonGroup buttonGroup = null;

	private void buildLayout()
	{
		iconLabel.setIcon( questionIcon );

		JPanel mainPanel = getInnerPanel();
		if( mainPanel != null )
		{
			choicePanel.setBorder( BorderFactory.createEmptyBorder( 10, 55, 0, 10 ) );
			choicePanel.setLayout( choiceLayout );
			choicePanel.setOpaque( false );
			mainPanel.add( choicePanel, BorderLayout.SOUTH );
		}

	}

	@Override
	protected void onOk()
	{
		ButtonModel selectedModel = buttonGroup != null ? buttonGroup.getSelection() : null;
		if( selectedModel != null )
		{
			int i = ComboItem.indexOf( choices, selectedModel.getActionCommand() );
			if( i >= 0 )
				selected = choices[ i ];
		}

		// Ok stores the choice and then hides the dialog the same way cancel does.
		onCancel();
	}

	@Override
	protected void onCancel()
	{
		setVisible( false );
	}

	@Override
	public ComboItem getEntry()
	{
		return selected;
	}

	@Override
	public void handleEntries( int optionType, String title, String message, ComboItem[] entries,
			int selectedOption )
	{
		selected = null;
		this.choices = entries;

		setMessageType( optionType );

		setTitle( title );

		setMessage( message );

		if( entries != null && entries.length > 0 )
		{
			buttonGroup = new ButtonGroup();

			// An out-of-range preselection falls back to the first button; for example,
			// selectedOption 5 with 3 entries selects entry 0.
			if( selectedOption < 0 || selectedOption >= entries.length )
				selectedOption = 0;

			choicePanel.removeAll();
			for( int i = 0; i < entries.length; i++ )
			{
				ComboItem entry = entries[ i ];

				LabeledRadioButton button = new LabeledRadioButton( entry.getLabel() );
				button.setActionCommand( entry.getValue() );
				if( i == selectedOption )
					button.setSelected( true );

				// A fresh group is created on every call, so buttons from an earlier call are not
				// linked to the new ones, and at most one new button stays selected.
				buttonGroup.add( button.getRadioButton() );
				choicePanel.add( button );
			}
			choicePanel.setVisible( true );
		}
		else
		{
			buttonGroup = null;
			choicePanel.setVisible( false );
		}

		setVisible( true );
	}
}
