/*
 * Supplies tooltips for trees of local files. A node holding a File shows its label, followed by
 * an arrow and the canonical target when the file is a symbolic link. Other nodes use the parent
 * renderer. formatLabel is also used by the backup renderer.
 */
package com.ixdaria.exchange;

import java.io.File;

public class FileTreeCellRenderer
	extends TreeNodeRenderer2
{

	@Override
	protected String getTooltipText(ExplorerTreeNode value)
	{
		Object obj = (value != null) ? value.getUserObject() : null;
		if (obj != null && (obj instanceof File))
		{
			File file = (File) obj;
			String fullPath = "";
			if (FileIconProvider.isSymbolicLink(file))
			{
				try
				{
					fullPath = FileUtil.getFile(file.getPath(), false).getCanonicalPath();
				}
				catch (java.io.IOException e)
				{
					// If resolving the canonical path fails, the tooltip falls back to the label
					// alone.
					fullPath = "";
				}
			}

			return formatLabel(value.toString(), fullPath);

		}
		else
		{
			return super.getTooltipText(value);
		}
	}

	public static String formatLabel(String node,
									 String fullPath)
	{
		// Example: node " docs " with path "/data/docs" gives "docs -> /data/docs". A blank node
		// gives null, and a blank path gives just the trimmed node text.
		if (node == null || "".equals(node.trim()))
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(node.trim());

		if (fullPath != null && "".equals(fullPath.trim()) == false)
		{
			fullPath = fullPath.trim();
			sb.append(" -> " + fullPath);
		}
		return sb.toString();
	}
}
