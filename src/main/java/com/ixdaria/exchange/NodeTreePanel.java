/*
 * Tree loader whose node factory returns MssvrNode nodes, so machine nodes get the computer icon.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;

public class NodeTreePanel extends BackupServerTreeLoader
{
    @Override
    protected BackupTreeNode createNode(NodeData up, BackupServer fs, Icon icon, String label, boolean isChecked, boolean isCheckedCurrentBackupSet, boolean isCheckedAllowable, boolean canCheckBySelected)
    {
        return new MssvrNode(up, fs, icon, label, isChecked, isCheckedCurrentBackupSet, isCheckedAllowable, canCheckBySelected);
    }
}
