/*
 * Reports Exchange database dismount, mount, suspend and resume events to the owning manager's
 * broadcaster. Each handler looks up its own message and wraps it with BS_GENERAL_MSG_WITH_SYMBOL
 * to get a state text. It then builds a full message from that state and the event text in double
 * quotes. The full message goes out as a completion notice, and the state and the event text go
 * out separately through fireMessage with -1 as the third argument.
 */
package com.ixdaria.exchange;

class DatabaseStateListener extends ExchangeDatabaseAdapter
{
	final ExchangeDatabaseManager owner;

	DatabaseStateListener(ExchangeDatabaseManager argOwner)
	{
		owner = argOwner;
	} // DatabaseStateListener

	@Override
	public void onDismountSuccessful(BackupSetEvent event)
	{
		// Texts come from the manager's static resources, and only the first lookup key differs
		// between the four handlers.
		String s = ExchangeDatabaseManager.resources.getMessage("BS_DISMOUNT_EXCHANGE_DATABASE");

		//get state
		String state = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", s);
		String eventStr = event.toString();
		String message = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG", state, "\"" + eventStr + "\"");

		// Completion is fired before the message, and the other three handlers keep the same
		// order.
		owner.logger.fireComplete(message);
		owner.logger.fireMessage(state, eventStr, -1);
	} // onDismountSuccessful

	@Override
	public void onMountSuccess(BackupSetEvent event)
	{
		String s = ExchangeDatabaseManager.resources.getMessage("BS_MOUNT_EXCHANGE_DATABASE");

		//get state
		String state = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", s);
		String eventStr = event.toString();
		String message = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG", state, "\"" + eventStr + "\"");

		owner.logger.fireComplete(message);
		owner.logger.fireMessage(state, eventStr, -1);
	} // onMountSuccess

	@Override
	public void onDatabaseSuspended(BackupSetEvent event)
	{
		String s = ExchangeDatabaseManager.resources.getMessage("SUSPEND_DATABASE");
		//get state
		String state = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", s);
		String eventStr = event.toString();
		String message = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG", state, "\"" + eventStr + "\"");
		owner.logger.fireComplete(message);
		owner.logger.fireMessage(state, eventStr, -1);
	} // onDatabaseSuspended

	@Override
	public void onDatabaseResumed(BackupSetEvent event)
	{
		String s = ExchangeDatabaseManager.resources.getMessage("RESUME_DATABASE");
		//get state
		String state = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", s);
		String eventStr = event.toString();
		String message = ExchangeDatabaseManager.resources.formatMessage("BS_GENERAL_MSG", state, "\"" + eventStr + "\"");
		owner.logger.fireComplete(message);
		owner.logger.fireMessage(state, eventStr, -1);
	} // onDatabaseResumed
} // DatabaseStateListener
