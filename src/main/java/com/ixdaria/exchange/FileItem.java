package com.ixdaria.exchange;

/**
 * A backed-up item a request names: its folder path, file name, backup job and item type.
 */
public interface FileItem
{
    public String getPath();

    public String getFileName();

    public String getJobName();

    public String getItemType();

    /**
     * Whether an item of this type ends a set of items (DeltaType.FINISH).
     */
    public static boolean isFinishType(String itemType)
    {
        return DeltaType.FINISH.name().equals(itemType);
    }

    /**
     * A VMware restore hands a file item the text of a file restored for it (file name, text);
     * an item that keeps no file text ignores it.
     */
    public default void setContent(String name, String content)
    {
    }
}
