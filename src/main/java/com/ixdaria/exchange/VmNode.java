/*
 * Backup tree node for a VMware-style inventory whose selectability depends on a shared restore
 * Status. isAccessible and validateSelection decide what may be selected. createChild types a VM's
 * untyped leaf children as floppy or disk by probing one of their children. fetchNodes lists
 * nothing under floppy drives, keeps only the newest .vddk file under a VDDK hard disk, and
 * applies aliases to everything else. Every child is built with the same session and status.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class VmNode extends BackupTreeNode
{
    /**
     * Restore status shared with every child created here; it may be null, which lifts the extra
     * selection rules.
     */
    protected Status mProvider;

    public VmNode(NodeData up, BackupServer fs, Status prov, String sName)
    {
        super(up, fs, sName);
        mProvider = prov;
    }

    public VmNode(NodeData up, BackupServer fs, Status prov, Icon icon, String sLabel, boolean isChecked, boolean isCheckedCurrentBackupSet, boolean isCheckedAllowable, boolean canCheckBySelected)
    {
        super(up, fs, icon, sLabel, isChecked, isCheckedCurrentBackupSet, isCheckedAllowable, canCheckBySelected);
        mProvider = prov;
    }

    /**
     * Example: with vmA already selected in the session, choosing vmB throws, while choosing vmA
     * again passes because containsVm finds it. A missing session or node returns early and skips
     * all validation, the base checks included.
     */
    @Override
    protected void validateSelection() throws ExplorerException
    {
        // These checks apply only while a provider exists and the restore is not to the original location.
        if(mProvider != null && !mProvider.isDone())
        {
            NodeData selectedNode = getNodeData();

            if(session == null || selectedNode == null)
            {
                return;
            }

            ArrayList selectedVMs = session.getSelectedVms();

            // alternate restore allows only one VM to be selected
            if(selectedVMs != null && !selectedVMs.isEmpty() && !session.containsVm(selectedNode))
            {
                throw new ExplorerException(UiResources.resources.getString("VMWARE_RESTORE_ALTERNATE_ALLOW_ONE_VM_ONLY_MSG"));
            }
        }

        // super validation
        super.validateSelection();
    }

    /**
     * buildLabel
     * 
     * @param up NodeData
     * @param label String
     * @return String
     */
    @Override
    protected String buildLabel(NodeData up, String label)
    {
        String sName = up.getDisplayName();
        if(sName==null || "".equals(sName.trim()))
            return super.buildLabel(up, label);
        else
            return sName;
    }

    /**
     * Hypervisor nodes pick their icon by the session's server type and all others by their path;
     * null data gets the plain file icon.
     */
    @Override
    protected Icon chooseIcon(NodeData up, String label)
    {
        if(up==null)
            return FileIconProvider.fileIcon;

        String sType = up.getNodeType();

        if (session != null && "HYPERVISOR_NODE".equals(sType))
        {
            return VmTreePanel.getIconFor(session.getServerType(), sType);
        }   
        else
        {
            return VmTreePanel.getIconFor(up.getPath(), sType);
        }
    }

    /**
     * hasPathPrefix holds when this node's path ends with the VM name extracted from it. Only then
     * are leaf children not yet typed as floppy or disk probed.
     */
    @Override
    protected BackupTreeNode createChild(NodeData up)
    {
        String sPathPrefix = "";
        boolean hasPathPrefix = false;
        boolean vddkChild = false;
        if (userObject instanceof NodeData)
        {
            sPathPrefix = ((NodeData)userObject).getPath();
            String sDisplayName = AbstractVm.extractVmName(sPathPrefix);
            if (sDisplayName != null && ! "".equals(sDisplayName))
            {
                hasPathPrefix = sPathPrefix.endsWith(sDisplayName);
                vddkChild = VmNodeType.VddkVm.toString().equals(((NodeData)userObject).getNodeType());
            }
        }

        // if it is a leaf node that is not yet typed as a disk, decide its disk type.
        String type = up.getNodeType();
        if (hasPathPrefix && (up.isLeafNode()) && ! VmNodeType.VmFloppyDrive.toString().equals(type)
                                      && ! VmNodeType.VmHardDisk.toString().equals(type)
                                      && ! VmNodeType.VddkVmHardDisk.toString().equals(type))
        {
            List nodes    = new ArrayList();
            // Fetches a single child starting at index 1 through the overriding fetchNodes, whose
            // branch follows this node's own type. A .flp path makes up a floppy; otherwise up
            // becomes a VDDK hard disk under a VDDK VM, or a plain hard disk. With no child found,
            // the type stays unchanged.
            fetchNodes(session, nodes, up.getDisplayPath(), up.getContentPath(), 1, 1, null, up.getUsername());
            if (nodes.size() > 0)
            {
                if (((NodeData)nodes.get(0)).getPath().endsWith(".flp"))
                {
                    up.setNodeType(VmNodeType.VmFloppyDrive.toString());
                }
                else if (vddkChild)
                {
                    up.setNodeType(VmNodeType.VddkVmHardDisk.toString());
                }
                else
                {
                    up.setNodeType(VmNodeType.VmHardDisk.toString());
                }
            }
        }

        // up is retyped in place before the child is built, so the child sees the new type.
        return new VmNode(up, session, mProvider, sPathPrefix);
    }

    /**
     * Only NodeData nodes that are not floppy or disk typed get the base placeholder.
     */
    @Override
    public void addPlaceholder()
    {
        NodeData ui = userObject instanceof NodeData ? (NodeData) userObject : null;

        if(ui != null && !VmNodeType.VmFloppyDrive.toString().equals(ui.getNodeType()) &&
                !VmNodeType.VmHardDisk.toString().equals(ui.getNodeType()) && !VmNodeType.VddkVmHardDisk.toString().equals(ui.getNodeType()))
        {
            super.addPlaceholder();
        }
    }

    /**
     * Checks run in this order: a non-VMware server always passes, and a VDDK file never does.
     * With no status or an original-location restore, everything passes. Otherwise only VM nodes pass, plus VDDK
     * VM nodes for an alternate-location restore.
     */
    public static boolean isAccessible(BackupServer server, Status status, Object node)
    {
        if(server == null || !VmwareConnection.isVmwareType(server.getServerType()))
        {
            return true;
        }

        if (node instanceof NodeData
            && VmNodeType.VddkFile.toString().equals(((NodeData) node).getNodeType())) {
            return false;
        }

        // every node is accessible if there is no status or the restore goes to the original location
        if(status == null || status.isDone())
        {
            return true;
        }

        // Nodes that are not NodeData have no type and are refused here.
        String nodeType = ((node instanceof NodeData) ? ((NodeData) node).getNodeType() : null);

        if(nodeType == null)
        {
            return false;
        }

        // only allow Vm to be selectable, instead of Vm leaf node which include disks
        if(VmNodeType.Vm.toString().equals(nodeType))
        {
            return true;
        }

        // VDDK VM nodes additionally need the status to report running.
        if(status.isRunning() && VmNodeType.VddkVm.toString().equals(nodeType))
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSelectable()
    {
        // selectable only if the base node allows it and the node is accessible
        return super.isSelectable() && isAccessible(session, mProvider, userObject);
    }

    /**
     * Normalizes each item's name and sets its parent to up, in place, and returns the same
     * collection; returns null for a null argument.
     */
    public static Collection adoptChildren(NodeData up, Collection subItems)
    {
        if(up==null || subItems==null)
            return null;

        for(Iterator iter = subItems.iterator(); iter.hasNext();)
        {
            NodeData subNode = (NodeData)iter.next();
            VmTreePanel.normalizeNode(subNode);
            subNode.setParent(up);
        }

        return subItems;
    }

    @Override
    public Collection getChildNodes(NodeData up)
    {
        if(up==null)
            return null;

        return adoptChildren(up, super.getChildNodes(up));
    }

    /**
     * Keeps one .vddk file node of VddkFile type, the one with the latest lastModified, with ties
     * going to the later one in the list, and lowers numOfNode by one per removal. Each i-- makes
     * the loop revisit the slot a removal shifted. Example: a.vddk at 5, b.vddk at 9 and c.vddk at
     * 3 leave only b and return numOfNode minus 2.
     */
    protected static int removeDuplicateVddk(List l, int numOfNode)
    {
        if (l == null || l.isEmpty())
        {
            return numOfNode;
        }

        NodeData firstVddk = null;

        for (int i = 0; i < l.size(); i ++)
        {
            NodeData childNode = (NodeData)l.get(i);
            if (VmNodeType.VddkFile.toString().equals(childNode.getNodeType()) &&
                childNode.getName().toLowerCase().endsWith(".vddk"))
            {
                if (firstVddk == null)
                {
                    firstVddk = childNode;
                    continue;
                }

                if (childNode.getLastModified() >= firstVddk.getLastModified())
                {
                    if (l.remove(firstVddk))
                    {
                        i --;
                        numOfNode --;
                    }
                    firstVddk = childNode;
                }
                else
                {
                    if (l.remove(childNode))
                    {
                        i --;
                        numOfNode --;
                    }
                }
            }
        }

        return numOfNode;
    }

    protected int collectVddk(BackupServer fs, List l, String parentDisplayPath, String parentContentPath, CollectOptions options, String username)
    {
        // Fetches all children from index 0 with no limit, ignoring the caller's paging, before
        // the duplicates are dropped.
        return removeDuplicateVddk(l, super.fetchNodes(fs, l, parentDisplayPath, parentContentPath, 0, -1, options, username));
    }

    /**
     * Applies aliases to every node in place; the count passes through unchanged.
     */
    protected static int normalizeAll(List l, int numOfNode)
    {
        if(l == null || l.isEmpty())
        {
            return numOfNode;
        }

        for(Iterator iter = l.iterator(); iter.hasNext();)
        {
            NodeData node = (NodeData) iter.next();

            VmTreePanel.normalizeNode(node);
        }

        return numOfNode;
    }

    /**
     * Dispatches on this node's type: nothing for floppies or non-NodeData objects, the
     * deduplicated full listing for VDDK hard disks, and the normal paged listing with aliases
     * applied otherwise.
     */
    @Override
    protected int fetchNodes(BackupServer fs, List l, String parentDisplayPath, String parentContentPath, int nFrom, int nMaxCount, CollectOptions options, String username)
    {
        // floppy drives have no child nodes

        if (userObject == null 
            || ! (userObject instanceof NodeData) 
            || VmNodeType.VmFloppyDrive.toString().equals(((NodeData)userObject).getNodeType()))
        {
            return 0;
        }
        else if (VmNodeType.VddkVmHardDisk.toString().equals(((NodeData)userObject).getNodeType()))
        {
            return collectVddk(fs, l, parentDisplayPath, parentContentPath, options, username);
        }
        else
        {
            return normalizeAll(l, super.fetchNodes(fs, l, parentDisplayPath, parentContentPath, nFrom, nMaxCount, options, username));
        }
    }
}
