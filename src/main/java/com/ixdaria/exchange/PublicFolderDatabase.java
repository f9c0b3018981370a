package com.ixdaria.exchange;

/**
 * Information regarding Exchange Public Folder Database
 */
public class PublicFolderDatabase extends MailboxDatabase
{
    /**
     * Its distinct type lets loadDatabases route it into the public folder lists.
     */
    public PublicFolderDatabase()
    {
    }
}
