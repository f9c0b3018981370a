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
	protected AbstractCmd createTask(String fileRequest, String tabDelimitedPath, String localPath, String encodedCredential, AbstractEventSource source) throws CommandExpt, SessionExpt
	{
		return new SearchFileListCmd(fileRequest, tabDelimitedPath, localPath, encodedCredential, source);
	}
}
