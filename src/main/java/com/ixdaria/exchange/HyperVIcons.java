/*
 * Holds icons for Hyper-V and cluster tree nodes, each built from a GIF under /images on the
 * classpath. Hyper-V items load node_msvm_ images, and cluster resources and folders load
 * node_win_ images. Callers read the fields directly by name, and several names may refer to one
 * Icon object, so equal icons can mark different node kinds.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Interface fields are implicitly public static final and are created when the interface is first
 * initialized. The interface is package-private, so only this package can read them.
 */
interface HyperVIcons {
	/**
	 * Every path here must exist on the classpath. getResource returns null for a missing image,
	 * ImageIcon then throws, and the interface fails to initialize, so none of its icons can be
	 * read.
	 */
	Icon hyperVManagerIcon     = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_Hyper-VMgr.gif"));
	Icon virtualizationServerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_VirtualizationSvr.gif"));
	Icon clusterManagerIcon    = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_ClusterMgr.gif"));
	Icon clusterIcon           = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_Cluster.gif"));
	/**
	 * Declared before the fields that copy its reference, since interface fields are initialized
	 * in textual order.
	 */
	Icon vmIcon        = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_vm.gif"));
	/**
	 * Running VMs reuse the vmIcon instance itself; only offline VMs have a separate image.
	 */
	Icon runningVmIcon = vmIcon;
	Icon vmOfflineIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_vm-offline.gif"));
	Icon initialStoreIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_InitialStore.gif"));
    /**
     * From here through winsServerIcon the icons load node_win_ images. vhdIcon and csvIcon at the
     * end go back to node_msvm_ images.
     */
    Icon resourceFolderIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_fResource.gif"));
    Icon snapshotFolderIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_fSnapshot.gif"));
    /**
     * A different image from csvIcon below, so a CSV folder and a CSV item are drawn differently.
     */
    Icon csvFolderIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_fCSV.gif"));
    Icon vmFolderIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_fVM.gif"));

    Icon accessPointIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_CliAccessPoint.gif"));
    Icon genericAppIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_GenericApp.gif"));
    Icon genericScriptIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_GenericScript.gif"));
    Icon genericServiceIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_GenericService.gif"));
    Icon dhcpServerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_DHCPSvr.gif"));
    Icon diskIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_Disk.gif"));
    Icon dtcIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_DTC.gif"));
    Icon ipAddressIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_IPAddress.gif"));
    Icon iSnsServerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_iSNSSvr.gif"));
    Icon msgQueueTriggerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_MsgQueueTrigger.gif"));
    Icon msgQueuingIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_MsgQueuing.gif"));
    Icon nfsShareIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_NFSShare.gif"));
    Icon printServerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_PrintSvr.gif"));
    /**
     * The "Virtual Machine" cluster resource's icon: vmIcon itself, so an identity comparison
     * against either name matches the same object.
     */
    Icon vmResourceIcon = vmIcon;
    /**
     * Loads its own image; among the resource icons only vmResourceIcon shares an object with
     * vmIcon.
     */
    Icon vmConfigIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_VMConfig.gif"));
    Icon winsServerIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_win_WINSSvr.gif"));
    
    /**
     * Disk and CSV items use node_msvm_ images, unlike the cluster-resource icons above them.
     */
    Icon vhdIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_vhd.gif"));
    Icon csvIcon = new ImageIcon(HyperVIcons.class.getResource("/images/node_msvm_csv.gif"));
}
