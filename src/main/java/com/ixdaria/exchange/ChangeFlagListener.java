/*
 * Sets the owning manager's changed flag when a backup set is interrupted by the user, by quota or
 * by the scheduler, and the manager clears that flag again at the start of refreshDatabase.
 */
package com.ixdaria.exchange;

class ChangeFlagListener extends BackupSetEventAdapter
{
	final ExchangeDatabaseManager owner;

	ChangeFlagListener(ExchangeDatabaseManager argOwner)
	{
		owner = argOwner;
	} // ChangeFlagListener

	@Override
	public void onInterruptedByUser(BackupSetEvent event)
	{
		owner.changed = true;
	} // onInterruptedByUser

	@Override
	public void onInterruptedByQuota(BackupSetEvent event)
	{
		owner.changed = true;
	} // onInterruptedByQuota

	@Override
	public void onInterruptedByScheduler(BackupSetEvent event)
	{
		owner.changed = true;
	} // onInterruptedByScheduler
} // ChangeFlagListener
