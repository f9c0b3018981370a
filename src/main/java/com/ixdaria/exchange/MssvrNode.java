/*
 * Backup tree node that gives machine-type nodes the computer icon and creates MssvrNode children.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;

public class MssvrNode extends BackupTreeNode
{
    public MssvrNode(NodeData up)
    {
        super(up);

        applyMssvrIcon(up);
    }

    public MssvrNode(NodeData up, BackupServer fs, String sName)
    {
        super(up, fs, sName);

        applyMssvrIcon(up);
    }

    public MssvrNode(NodeData up, BackupServer fs, Icon icon, String sLabel, boolean isChecked, boolean isCheckedCurrentBackupSet, boolean isCheckedAllowable)
    {
        super(up, fs, icon, sLabel, isChecked, isCheckedCurrentBackupSet, isCheckedAllowable);

        applyMssvrIcon(up);
    }

    public MssvrNode(NodeData up, BackupServer fs, Icon icon, String sLabel, boolean isChecked, boolean isCheckedCurrentBackupSet, boolean isCheckedAllowable, boolean canCheckBySelected)
    {
        super(up, fs, icon, sLabel, isChecked, isCheckedCurrentBackupSet, isCheckedAllowable, canCheckBySelected);

        applyMssvrIcon(up);
    }

    /**
     * Runs after every base constructor, so it overrides the icon the base chose. Null data or any
     * other node type keeps that icon.
     */
    private void applyMssvrIcon(NodeData up)
    {
        if(up==null)
            return;

        String sType = up.getNodeType();
        if(sType!=null && "MSSVR08_NODE_MACHINE".equals(sType))
            icon = FileIconProvider.computerIcon;
    }

    @Override
    protected BackupTreeNode createChild(NodeData up)
    {
        String p = "";
        if(userObject instanceof NodeData)
            p = ((NodeData)userObject).getPath();

        // Each child is built with this node's path as its name prefix, or the empty string when
        // userObject is not NodeData, and it shares this node's session.
        return new MssvrNode(up, session, p);
    }
}
