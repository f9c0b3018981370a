package com.ixdaria.exchange;

/**
 * Index key of a listed mail item: the listing it belongs to ("Current") and the item's path.
 */
public class ItemChange implements Comparable
{
    private String listing;
    private FilePath path;

    public ItemChange(String listing, FileRecord record)
    {
        this.listing = listing;
        this.path = record.getFilePath();
    }

    public int compareTo(Object o)
    {
        ItemChange other = (ItemChange) o;
        int c = listing.compareTo(other.listing);
        return c != 0 ? c : path.compareTo(other.path);
    }
}
