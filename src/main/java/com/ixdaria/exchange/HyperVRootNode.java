/*
 * Tree browser panel for a Hyper-V backup set: it creates the HyperVManager2 that lists items,
 * builds a root HyperVTreeNode seeded with the set's included and excluded paths, and maps item
 * type strings to icons. createRootNode calls buildUi first, so clusterInfo is in place before the
 * root loads its children. The child HyperVTreeNodes later read clusterInfo and parentWindow
 * through their owner field. isChildNode tells those nodes which items were built from saved paths
 * rather than listed by the manager.
 */
package com.ixdaria.exchange;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

public class HyperVRootNode extends TreeBrowserPanel implements HyperVIcons
{
    /**
     * Progress listener handed to HyperVManager2.create.
     */
    protected ProgressListener hyperVConfig;
    /**
     * Set only by buildUi; stays null without a backup set or when creation fails, and then
     * createRootNode skips loading children.
     */
    protected HyperVManager2 clusterInfo;
    Window parentWindow;
    /**
     * On failure the message is shown and every component is removed from the panel, leaving
     * clusterInfo unset.
     */
    protected void buildUi()
    {
        if (backupSet == null)
            return;
        try {
            clusterInfo = HyperVManager2.create(backupSet, hyperVConfig);
        } catch (Exception ex) {
            ActionHandler.showInfo(parentWindow, ex.getMessage());
            removeAll();
            setOpaque(false);
        }
    }

    protected void expandAndSelect(ExplorerTreeNode node)
    {
        expandFirstChild(node);
        tree.setSelectionPath(new TreePath(node));
    }

    @Override
    protected ExplorerTreeNode createRootNode()
    {
        // Must run before the root node is built, since loadChildNodes below relies on
        // clusterInfo.
        buildUi();
        ArrayList includeExcludeList = null;
        if (backupSet != null) {
            // Included and excluded paths go into one list; each HyperVTreeNode uses it to add
            // saved items that no listed child already covers.
            includeExcludeList = new ArrayList(backupSet.getIncludedItems());
            includeExcludeList.addAll(backupSet.getExcludedItems());
        }
        String hyperVType = backupSet != null ? backupSet.getAppVersion() : "Microsoft Windows Virtualization";
        HyperVRootItem root = new HyperVRootItem(this, hyperVType);
        Icon icon = getIconForType("ROOT_TYPE", hyperVType);
        HyperVTreeNode node = new HyperVTreeNode(this, root, backupSet, icon, hyperVType, true, false, canSelect(), true, includeExcludeList);
        if (clusterInfo != null)
            node.loadChildNodes();
        return node;
    }

    /**
     * Chains string comparisons on sType; label matters only for "ROOT_TYPE", where the
     * failover-cluster label selects the cluster manager icon. Null or unknown types return null.
     */
    public static Icon getIconForType(String sType, String label)
    {
        if ("ROOT_TYPE".equals(sType))
            return "Microsoft Hyper-V Server R2 (Failover Cluster)".equals(label) ? clusterManagerIcon : hyperVManagerIcon;
        else if ("CLUSTER_TYPE".equals(sType))
            return clusterIcon;
        else if ("SERVER_TYPE".equals(sType))
            return virtualizationServerIcon;
        else if ("VM_TYPE".equals(sType))
            return vmIcon;
        else if ("T".equals(sType))
            return FileIconProvider.dirIcon;
        else if ("F".equals(sType))
            return vhdIcon;
        else if ("VM_RESOURCE_TYPE".equals(sType))
            return resourceFolderIcon;
        else if ("DHCP Service".equals(sType))
            return dhcpServerIcon;
        else if ("Distributed Transaction Coordinator".equals(sType))
            return dtcIcon;
        else if ("NFS Share".equals(sType))
            return nfsShareIcon;
        else if ("Generic Application".equals(sType))
            return genericAppIcon;
        else if ("Generic Script".equals(sType))
            return genericScriptIcon;
        else if ("Generic Service".equals(sType))
            return genericServiceIcon;
        else if ("IP Address".equals(sType) ||
                 "IPv6 Address".equals(sType) ||
                 "IPv6 Tunnel Address".equals(sType))
            return ipAddressIcon;
        else if ("iSNS Cluster Resource".equals(sType) ||
                 "Microsoft iSNS".equals(sType))
            return iSnsServerIcon;
        else if ("Message Queue Triggers".equals(sType) ||
                 "MSMQTriggers".equals(sType))
            return msgQueueTriggerIcon;
        else if ("Message Queuing".equals(sType) ||
                 "MSMQ".equals(sType))
            return msgQueuingIcon;
        else if ("Network Name".equals(sType))
            return accessPointIcon;
        else if ("Print Spooler".equals(sType))
            return printServerIcon;
        else if ("Physical Disk".equals(sType))
            return diskIcon;
        else if ("Virtual Machine".equals(sType))
            return vmResourceIcon;
        else if ("Virtual Machine Configuration".equals(sType))
            return vmConfigIcon;
        else if ("WINS Service".equals(sType))
            return winsServerIcon;
        else if ("VIRTUAL_HARD_DISK_DIR_TYPE".equals(sType))
            return csvFolderIcon;
        else if ("VM_DIR_TYPE".equals(sType))
            return vmFolderIcon;
        else if ("VM_SNAPSHOT_DIR_TYPE".equals(sType))
            return snapshotFolderIcon;
        else
            return null;
    }

    /**
     * Matches the four item classes that HyperVTreeNode.createChildItem builds from saved paths;
     * loadFiles skips the manager query for these.
     */
    protected static boolean isChildNode(Object userObject)
    {
        return userObject instanceof HyperVClusterNode ||
               userObject instanceof HyperVServerNode ||
               userObject instanceof HyperVGroupNode ||
               userObject instanceof HyperVResourceNode;
    }
}
