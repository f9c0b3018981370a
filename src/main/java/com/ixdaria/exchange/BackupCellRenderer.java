/*
 * Builds tooltips for backup tree entries. A non-blank deleted label on a paged node takes
 * priority. Otherwise an entry backed by node data shows its label, plus its link target when it
 * is a symbolic link. Any other node falls back to the file renderer.
 */
package com.ixdaria.exchange;

public class BackupCellRenderer
	extends FileTreeCellRenderer
{
	protected BackupCellRenderer()
	{

	}

	// get tool tip text from the node, used for displaying message in the tree.
	@Override
	protected String getTooltipText(ExplorerTreeNode value)
	{
		String tooltip = (value != null) && (value instanceof PagedTreeNode) ?
				( (PagedTreeNode) value).getDeletedLabel() : "";
		// A null label or one of only whitespace counts as no deleted label.
		if (tooltip != null && "".equals(tooltip.trim()) == false)
		{
			return tooltip.trim();
		}

		Object obj = (value != null) ? value.getUserObject() : null;
		if (obj == null || (obj instanceof NodeData) == false)
		{
			return super.getTooltipText(value);
		}

		NodeData nodeData = (NodeData) obj;

		String fullPath = "";
		if (nodeData.isSymbolicLink())
		{
			fullPath = nodeData.getLinkTarget();
		}

		return formatLabel(value.toString(), fullPath);

	}
}
