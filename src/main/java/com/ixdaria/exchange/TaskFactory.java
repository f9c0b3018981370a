/*
 * Supplies a command factory that builds one search command per request, passing all five
 * arguments through unchanged.
 */
package com.ixdaria.exchange;

/**
 * Every task it creates is a SearchFileListCmd.
 */
public class TaskFactory extends AbstractTaskFactory
{
	public TaskFactory()
	{
		super(null, true);
	}

	@Override
	protected AbstractCmd createTask(String backupSet, String backupJob, String path, String target, AbstractEventSource source) throws CommandExpt, SessionExpt
	{
		return new SearchFileListCmd(backupSet, backupJob, path, target, source);
	}
}
