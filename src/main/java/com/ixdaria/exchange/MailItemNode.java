package com.ixdaria.exchange;

import javax.swing.Icon;

/**
 * A node of the mail backup tree. itemType is the MAPI kind of its folder (the backup's target
 * type: 49 calendar, 50 contacts, 51 to 58 mail folders, 59 tasks), which picks the table columns.
 */
public class MailItemNode extends BackupTreeNode
{
    public byte itemType;

    public MailItemNode(ExchangeMailTreeRestorer tree, NodeData info, BackupServer server, Icon icon, String title,
        boolean expandable, boolean selectable, boolean loadable, boolean marked)
    {
        super(info, server, icon, title, expandable, selectable, loadable, marked);
        itemType = info != null ? info.getTargetType() : 0;
    }

    public String getSizeText()
    {
        return sizeText;
    }
}
