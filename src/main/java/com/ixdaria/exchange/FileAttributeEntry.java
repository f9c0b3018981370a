package com.ixdaria.exchange;

/**
 * Saved attributes of a restored entry: the backed-up path, the path it was restored to and the
 * attribute data the backup recorded ("OS=WIN|LIN|MAC" and the platform's fields).
 */
public class FileAttributeEntry
{
	private final String path;
	private final String newPath;
	private final String attributeData;

	public FileAttributeEntry(String path, String newPath, String attributeData)
	{
		this.path = path;
		this.newPath = newPath;
		this.attributeData = attributeData;
	}

	public String getPath()
	{
		return path;
	}

	public String getNewPath()
	{
		return newPath;
	}

	public String getAttributeData()
	{
		return attributeData;
	}
}
