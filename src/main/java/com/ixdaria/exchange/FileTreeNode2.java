package com.ixdaria.exchange;

import javax.swing.Icon;

/**
 * A BackupTreeNode that adjusts its label and icon by node type at the end of every constructor.
 */
public class FileTreeNode2
    extends BackupTreeNode
{
  /**
   * This constructor creates the FileTreeNode2 using the given data.
   * @param data the user object for this tree node
   */
  public FileTreeNode2(NodeData data)
  {
    super(data);
    applyNodeType(data);
  }

  /**
   * This constructor creates the node within the given backup set, using the supplied label.
   * @param data NodeData the user object for this tree node
   * @param server BackupServer the backup set
   * @param label String the label of this tree node
   */
  public FileTreeNode2(NodeData data, BackupServer server, String label)
  {
    super(data, server, label);
    applyNodeType(data);
  }

  public FileTreeNode2(NodeData data, BackupServer server, Icon icon, String label,
                     boolean expandable, boolean selectable, boolean loadable)
  {
    super(data, server, icon, label, expandable, selectable, loadable);
    applyNodeType(data);
  }

  public FileTreeNode2(NodeData data, BackupServer server, Icon icon, String label,
                       boolean expandable, boolean selectable, boolean loadable, boolean marked)
  {
    super(data, server, icon, label, expandable, selectable, loadable, marked);
    applyNodeType(data);
  }

  /**
   * Runs after the super constructor, so it overrides the label and icon set there. The root type
   * gets ":\" appended and the root icon. The machine type gets the computer icon. Null data, a
   * null type or any other type leaves both unchanged.
   */
  private void applyNodeType(NodeData data)
  {
    // Determine root and label here
    if (data == null)
      return;

    String type = data.getNodeType();
    if (type == null)
      return;

    if (ShadowProtectFiles.version.equals(type))
    {
      label += ":\\";
      icon = FileIconProvider.rootIcon;
    }
    else if ("SHADOW_PROTECT_NODE_MACHINE".equals(type))
    {
      icon = FileIconProvider.computerIcon;
    }

  }

  /**
   * Create a child tree node for the supplied data, labelled with this node's name.
   * @param data NodeData the user object of the child node
   */
  @Override
  protected BackupTreeNode createChild(NodeData data)
  {
    // The child is labelled with this node's name, or empty when the user object is not NodeData.
    // The child's own type may then change that label.
    String parentLabel = "";

    if (userObject instanceof NodeData)
    {
      parentLabel = ((NodeData)userObject).getName();
    }


    return new FileTreeNode2(data, session, parentLabel);

  }

}
