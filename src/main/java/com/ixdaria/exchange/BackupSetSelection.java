package com.ixdaria.exchange;

/**
 * What a backup set backs up: a path is in the set when the set's source selection holds it.
 */
public class BackupSetSelection
{
	private final BackupSetInfo info;

	public BackupSetSelection(BackupSetInfo info)
	{
		this.info = info;
	}

	public boolean containsPath(String path)
	{
		return info.containsFile(path) || info.containsFolder(path);
	}
}
