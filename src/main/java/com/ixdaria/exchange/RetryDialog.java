package com.ixdaria.exchange;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Warning dialog with a Retry button and a visible cancel button. result stays -1 until Enter sets
 * it to 1 or Escape sets it to 0, and both then hide the dialog.
 */
public class RetryDialog extends MessageDialog2 implements ValidatableMarker
{
	/**
	 * -1 means no key decision was made, 1 means Enter (retry), and 0 means Escape.
	 */
	protected int result = -1;

	public RetryDialog()
	{
		super();
		init();
	}

	public RetryDialog( Dialog owner )
	{
		// Type 2 gives the warning title and icon; the no-argument constructor skips this and
		// keeps the information look.
		super( owner, "", 2 );
		init();
	}

	public RetryDialog( Frame owner )
	{
		super( owner, "", 2 );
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

	private void buildLayout()
	{
		okButton.setCaption( UiText.resources.getString( "RETRY" ) );
		// Shows the cancel button again after MessageDialog2's applyTheme hid it.
		cancelButton.setVisible( true );
	}

	@Override
	protected void onEscape()
	{
		result = 0;
		onCancel();
	}

	@Override
	protected void onOk()
	{

	}

	@Override
	protected void onCancel()
	{
		setVisible( false );
	}

	@Override
	protected void onEnter()
	{
		result = 1;
		onCancel();
	}

}
