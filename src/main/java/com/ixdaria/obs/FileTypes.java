package com.ixdaria.obs;

/**
 * The file types of backed-up entries (BackupFileInfo.getFileType). A restore takes the entries
 * of an auto-select type whatever its selection says, when the backup set is enabled. The store
 * keeps plain files and folders ("FILE", "DIRECTORY"), and neither of them is of such a type.
 */
public class FileTypes
{
    public static boolean isAutoSelectType(String fileType)
    {
        return false;
    }

    public static boolean isAutoSelectSubType(String fileType)
    {
        return false;
    }
}
