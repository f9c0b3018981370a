/*
 * A File whose path, name and directory flag are fixed when it is constructed rather than read
 * from disk, used for roots and children that exist only as paths in the backup set.
 */
package com.ixdaria.exchange;

import java.io.File;

import javax.swing.Icon;

public class PathFile
	extends File
{
	private boolean directory = false;

	private String path = null;

	public PathFile(String path,
					boolean isDirectory)
	{
		super(path);

		directory = isDirectory;

		this.path = path;
	}

	@Override
	public boolean isDirectory()
	{
		return directory;
	}

	@Override
	public boolean isFile()
	{
		return !directory;
	}

	@Override
	public String getPath()
	{
		return path;
	}

	@Override
	public String getName()
	{
		// A UNC path names itself by its last token, or as "share on server" when it has exactly
		// four tokens.
		if (path.startsWith("\\\\"))
		{
			String[] tokens = StringUtil.split(path, "\\");

			int len = tokens.length;
			if (len > 4)
			{
				return tokens[len - 1];
			}
			else if (len == 4)
			{
				return tokens[3] + " on " + tokens[2];
			}
			else
			{
				return path;
			}

		}
		else
		{
			String name = FileUtil.getFileName(path);
			if ("".equals(name))
			{
				return getPath();
			}
			return name;
		}
	}

	public Icon getIcon()
	{
		return directory ? FileIconProvider.getPathIconOrDefault(path) :
				FileIconProvider.getPathOrExtensionIcon(path);
	}
}
