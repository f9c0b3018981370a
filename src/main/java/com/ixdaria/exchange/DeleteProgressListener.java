package com.ixdaria.exchange;

/**
 * Forwards background job events to a DeleteProgressDialog: KeyValue info content goes to
 * updateProgress, other info content is ignored, and any warning calls showFinished.
 */
class DeleteProgressListener extends EventAdapter
{
	final DeleteProgressDialog dialog;

	DeleteProgressListener( DeleteProgressDialog deleteProgressDialog )
	{
		dialog = deleteProgressDialog;
	}

	@Override
	public void onInfo( SessionEvent e )
	{
		Object content = e.getContent();
		if( content instanceof KeyValue )
			dialog.updateProgress( (KeyValue) content );
	}

	@Override
	public void onWarning( SessionEvent e )
	{
		dialog.showFinished();
	}
}
