package com.ixdaria.exchange;

/**
 * A backup set whose sources are chosen in a tree (application sets); NodeUtils tells these apart.
 */
public class TreeBackupSet extends BackupSetInfo
{
    public TreeBackupSet(UserProfile profile, XmlNode node)
    {
        super(profile, node);
    }
}
