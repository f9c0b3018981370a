/*
 * Supplies tooltip text, dimming flags, and size and date labels for tree and table rows. Labels
 * and lock flags come from BackupTreeNode accessors; other node types get empty labels and are
 * dimmed only when inaccessible.
 */
package com.ixdaria.exchange;

/**
 * An extension of the FileTableCellRenderer class which shows deleted labels and node
 * descriptions as tooltips and dims locked nodes.
 */
public class FileNodeRenderer
    extends FileTableCellRenderer
{
  @Override
  protected String getTooltipText(ExplorerTreeNode value)
  {
    // A nonblank deleted label on a PagedTreeNode wins, trimmed before use; otherwise the NodeData
    // description is tried next.
    String text = value != null && (value instanceof PagedTreeNode) ? ((PagedTreeNode)value).getDeletedLabel() : "";
    if (text != null && !"".equals((text = text.trim())))
      return text;

    // Check if data node contains description
    Object obj = value != null ? value.getUserObject() : null;
    if (obj != null && obj instanceof NodeData)
    {
      NodeData data = (NodeData)obj;
      String desc = "";
      // A NodeData without a description still gets a formatted label, with an empty description.
      if (data.hasDescription())
        desc = data.getDescription();

      return formatLabel(value.toString(), desc);
    }

    return super.getTooltipText(value);
  }

  @Override
  protected boolean isIconDimmed(ExplorerTreeNode element)
  {
    boolean dimmed = false;
    // An inaccessible node is dimmed whatever its type or lock state.
    boolean inaccessible = isNodeInaccessible(element);

    if (element instanceof BackupTreeNode)
    {
      dimmed = ((BackupTreeNode)element).isIconLocked();
    }

    return dimmed || inaccessible;
  }

  @Override
  protected boolean isTextDimmed(ExplorerTreeNode element)
  {
    boolean dimmed = false;
    boolean inaccessible = isNodeInaccessible(element);
    if (element instanceof BackupTreeNode)
    {
      dimmed = ((BackupTreeNode)element).isTextLocked();
    }

    return dimmed || inaccessible;
  }

  @Override
  protected String getSizeText(ExplorerTreeNode element)
  {
    String label = "";
    if (element instanceof BackupTreeNode)
    {
      label = ((BackupTreeNode)element).getSizeText();
    }
    return label;
  }

  @Override
  protected String getDateText(ExplorerTreeNode element)
  {
    String label = "";
    if (element instanceof BackupTreeNode)
    {
      label = ((BackupTreeNode)element).getDateText();
    }
    return label;
  }
}
