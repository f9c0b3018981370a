/*
 * Turns session events from the restore broadcaster into updates on the owning RestoreDialog. Each
 * handler checks the event's data type before casting and ignores any other data. onStart enables
 * closing. onConnect passes an Integer progress value, onDisconnect a TimeWindow as size info,
 * onTimeout a TimeRange as downloaded info, and onCancel a Long rate.
 */
package com.ixdaria.exchange;

class RestoreEventAdapter extends EventAdapter
{
	final RestoreDialog owner;

	RestoreEventAdapter(RestoreDialog owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onStart(SessionEvent e)
	{
		owner.enableClose();
	}

	@Override
	public void onPause(SessionEvent event)
	{
		// The dialog is finished first, so a pause ends the progress view whatever the data holds;
		// a log is opened only for "warn" or "erro".
		owner.finishBackup();
		Object o = event.getData();
		if (!(o instanceof String))
			return;

		String result = (String) o;
		if ("warn".equals(result) || "erro".equals(result))
		{
			owner.showLogFile(result);
		}
	}

	@Override
	public void onMessage(SessionEvent e)
	{
		Object o = e.getData();
		if (o instanceof MessageInfo)
		{
			owner.updateProgress(((MessageInfo) o).type, ((MessageInfo) o).message, ((MessageInfo) o).code);
		}
	}

	@Override
	public void onConnect(SessionEvent e)
	{
		Object o = e.getData();
		if (o instanceof Integer)
			owner.setProgressValue(((Integer) o).intValue());
	}

	@Override
	public void onDisconnect(SessionEvent e)
	{
		Object o = e.getData();
		if (o instanceof TimeWindow)
			owner.setSizeInfo(((TimeWindow) o).getStartTime(), ((TimeWindow) o).getEndTime());
	}

	@Override
	public void onTimeout(SessionEvent e)
	{
		Object o = e.getData();
		if (o instanceof TimeRange)
			owner.setUploadedInfo(((TimeRange) o).getStartTime(), ((TimeRange) o).getEndTime());
	}

	@Override
	public void onCancel(SessionEvent e)
	{
		Object o = e.getData();
		if (o instanceof Long)
			owner.setRateInfo(((Long) o).longValue());
	}
}
