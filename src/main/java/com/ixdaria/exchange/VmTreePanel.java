/*
 * Explorer tree of VmNode nodes that all share one restore Status. It hides hidden-folder nodes at
 * the top level and offers static helpers for alias names and icons.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VmTreePanel extends BackupServerTreeExplorer implements DateFormats
{
    // ==================================================================
    // Constants
    protected static final Icon vddkVmIcon = new ImageIcon(VmTreePanel.class.getResource("/images/node_vmware_vddkVM.gif"));

    protected Status mProvider;

    public VmTreePanel(Status provider)
    {
        super();
        mProvider = provider;
    }

    /**
     * Builds the child through the server node's createChild, so the VmNode typing rules apply,
     * and adds the placeholder before attaching it.
     */
    @Override
    protected void addBackupNode(NodeData subNode)
    {
        if(serverNode==null || subNode==null)
            return;

        BackupTreeNode newNode = serverNode.createChild(subNode);
        if(newNode==null)
            return;

        // prepare the new node before adding it
        newNode.addPlaceholder();

        serverNode.add(newNode);
    }

    @Override
    protected BackupTreeNode createNode(NodeData up, BackupServer data, Icon icon, String sLabel, boolean isChecked, boolean isCheckedCurrentBackupSet, boolean isCheckedAllowable, boolean canCheckBySelected)
    {
        return new VmNode(up, data, mProvider, icon, sLabel, isChecked, isCheckedCurrentBackupSet, isCheckedAllowable, canCheckBySelected);
    }

    /**
     * Hidden folders are gathered in a first pass and removed in a second, so the collection is
     * not changed while it is being iterated.
     */
    @Override
    protected Collection listTopItems()
    {
        Collection subVmNodes = super.listTopItems();
        if(subVmNodes == null)
            return null;

        List excludedNodes = new ArrayList();
        // pick up hidden folder nodes
        for(Iterator iter = subVmNodes.iterator(); iter.hasNext();)
        {
            NodeData node = (NodeData) iter.next();

            if(VmNodeType.VmHiddenFolder.toString().equals(node.getNodeType()))
                excludedNodes.add(node);
        }

        // remove hidden folder nodes
        for(Iterator iter = excludedNodes.iterator(); iter.hasNext();)
        {
            NodeData node = (NodeData) iter.next();
            subVmNodes.remove(node);
        }

        return subVmNodes;
    }

    /**
     * When the node has a non-blank alias, the alias becomes the name and the name type is set to
     * 0; otherwise the node is left as it is.
     */
    public static void normalizeNode(NodeData node)
    {
        if(!node.hasAlias())
            return;

        String sLabel = node.getAlias();
        if(sLabel==null || "".equals(sLabel.trim()))
            return;

        node.setNameType((byte) 0);
        node.setName(sLabel);
    }

    /**
     * VDDK VMs get their own icon; every other type is resolved by VmwareRootNode.
     */
    public static Icon getIconFor(String sLabel, String sType)
    {
        if(VmNodeType.VddkVm.toString().equals(sType))
            return vddkVmIcon;
        else
        {
            return VmwareRootNode.getIconForType(sLabel, sType);
        }
    }
}
